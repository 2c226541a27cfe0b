/*
 * Groups this module's resource ids into three nested holder classes, one per resource type. Each
 * field copies the matching value from R in this same package, so callers write, for example,
 * MessageResources.MessageViewIds.call_close instead of using R directly. The nested names match
 * top-level classes in the res and resource subpackages, but those classes hold different ids, so
 * the import decides which set a caller sees.
 */
package com.cyderia.message;

/** Resource ids of the message module, taken from the generated R. */
public final class MessageResources {

    /**
     * Holds only the two checkbox states. The module's other drawables are in the res package
     * classes.
     */
    public static final class MessageDrawableIds {
        public static final int checkbox_checked = R.drawable.checkbox_checked;
        public static final int checkbox_normal = R.drawable.checkbox_normal;
    }

    /**
     * Holds the goods-manager and car-info activity layouts, the add-mobile and call dialogs, and
     * three list-row layouts.
     */
    public static final class MessageLayoutIds {
        public static final int activity_goods_manager = R.layout.activity_goods_manager;
        public static final int activity_modify_car_info = R.layout.activity_modify_car_info;
        public static final int dialog_add_mobile = R.layout.dialog_add_mobile;
        public static final int dialog_call = R.layout.dialog_call;
        public static final int item_option_list = R.layout.item_option_list;
        public static final int item_search_history = R.layout.item_search_history;
        public static final int item_selected = R.layout.item_selected;
    }

    /**
     * Listed alphabetically. Each constant repeats its R.id name exactly, so if a layout renames a
     * view id, it must be renamed here too or the module no longer compiles.
     */
    public static final class MessageViewIds {
        public static final int add_mobile_cancel = R.id.add_mobile_cancel;
        public static final int add_mobile_check_code = R.id.add_mobile_check_code;
        public static final int add_mobile_get_check = R.id.add_mobile_get_check;
        public static final int add_mobile_mobile = R.id.add_mobile_mobile;
        public static final int add_mobile_ok = R.id.add_mobile_ok;
        public static final int call_close = R.id.call_close;
        public static final int call_content = R.id.call_content;
        public static final int call_list_view = R.id.call_list_view;
        public static final int call_location = R.id.call_location;
        public static final int goods_manager_define = R.id.goods_manager_define;
        public static final int goods_manager_layout = R.id.goods_manager_layout;
        public static final int goods_manager_selected = R.id.goods_manager_selected;
        public static final int goods_manager_unselected = R.id.goods_manager_unselected;
        public static final int item_option_content = R.id.item_option_content;
        public static final int item_option_layout = R.id.item_option_layout;
        public static final int item_search_history_content = R.id.item_search_history_content;
        public static final int item_search_history_img = R.id.item_search_history_img;
        public static final int item_selected_content = R.id.item_selected_content;
        public static final int modify_car_info_car_len = R.id.modify_car_info_car_len;
        public static final int modify_car_info_car_load = R.id.modify_car_info_car_load;
        public static final int modify_car_info_car_name = R.id.modify_car_info_car_name;
        public static final int modify_car_info_car_no = R.id.modify_car_info_car_no;
        public static final int modify_car_info_mobile = R.id.modify_car_info_mobile;
        public static final int modify_car_info_name = R.id.modify_car_info_name;
        public static final int modify_car_info_old_car_len = R.id.modify_car_info_old_car_len;
        public static final int modify_car_info_old_car_name = R.id.modify_car_info_old_car_name;
        public static final int modify_car_info_old_car_no = R.id.modify_car_info_old_car_no;
        public static final int modify_car_info_old_carload = R.id.modify_car_info_old_carload;
    }
}
