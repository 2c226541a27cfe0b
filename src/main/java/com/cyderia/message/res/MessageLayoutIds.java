/*
 * Exposes the module's activity, dialog, fragment, row and window layout ids as constants copied
 * from R. It shares its simple name with MessageResources.MessageLayoutIds and with the same-named
 * class in the resource package. Each of those lists different layouts, so callers must import
 * from the right package to find a given layout.
 */
package com.cyderia.message.res;

import com.cyderia.message.R;

/** layout resource ids of the message module, taken from the generated R. */
public final class MessageLayoutIds {
    /**
     * Entries are kept in alphabetical order. Each right-hand side must exist as an R.layout name,
     * or the class does not compile.
     */
    public static final int activity_browse_record = R.layout.activity_browse_record;
    public static final int activity_nearby = R.layout.activity_nearby;
    public static final int activity_nearby_car = R.layout.activity_nearby_car;
    public static final int activity_publish = R.layout.activity_publish;
    public static final int activity_publish_list = R.layout.activity_publish_list;
    public static final int activity_publish_mt = R.layout.activity_publish_mt;
    public static final int activity_search_accurate = R.layout.activity_search_accurate;
    public static final int activity_search_fuzzy = R.layout.activity_search_fuzzy;
    public static final int activity_set_route = R.layout.activity_set_route;
    public static final int activity_setting_car_state = R.layout.activity_setting_car_state;
    public static final int activity_site = R.layout.activity_site;
    public static final int activity_subscribe = R.layout.activity_subscribe;
    public static final int dialog_select_quick_condition = R.layout.dialog_select_quick_condition;
    public static final int dialog_select_quick_from = R.layout.dialog_select_quick_from;
    public static final int dialog_select_quick_to = R.layout.dialog_select_quick_to;
    /**
     * This is the only fragment layout. Every other entry is an activity, dialog, item-row or
     * window layout.
     */
    public static final int fragment_nearby = R.layout.fragment_nearby;
    public static final int item_auto_complete = R.layout.item_auto_complete;
    public static final int item_browse_record = R.layout.item_browse_record;
    public static final int item_goods_manager = R.layout.item_goods_manager;
    public static final int item_publish_list = R.layout.item_publish_list;
    public static final int item_publish_list_mobile = R.layout.item_publish_list_mobile;
    public static final int item_publish_visited = R.layout.item_publish_visited;
    public static final int item_search = R.layout.item_search;
    public static final int window_guide = R.layout.window_guide;
}
