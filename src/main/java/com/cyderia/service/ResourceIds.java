/*
 * Holds fixed integer identifiers in three groups, one nested class each for layouts, views and
 * drawables, so other code can name a value instead of writing the raw number. Nothing here runs
 * or keeps state: every member is a public static final int with a literal initializer, which Java
 * treats as a compile-time constant and copies into each class that reads it. As a result, editing
 * a value here leaves already-compiled readers holding the old number until they are rebuilt.
 * Within each group the values rise in the same order as the field names sort by character code,
 * and the three groups occupy separate ranges that do not overlap.
 */
package com.cyderia.service;

/**
 * Acts only as a namespace: it declares no fields or methods of its own, so every lookup names one
 * of the nested classes, as in ResourceIds.ViewIds.title. Because the fields are compile-time
 * constants, they can serve as case labels in a switch. All values are distinct, both within a
 * group and across groups, so a switch that mixes members of different groups still has no
 * duplicate labels.
 */
public  final class ResourceIds {
    /**
     * Highest of the three ranges, from 2131361792 (abc_action_bar_title_item) to 2131361968
     * (window_show_qr_code). Values increase strictly down the list, in the same order as the
     * names sort by character code. They are not contiguous, so adding an offset to one field does
     * not in general land on another field of this class.
     */
    public final static class LayoutIds {
        /**
         * The abc_ entries from here through abc_select_dialog_material are contiguous, running
         * 2131361792 to 2131361818 with no gaps. That makes 27 values, so for example
         * abc_search_view equals abc_action_bar_title_item plus 25.
         */
        public static final int abc_action_bar_title_item = 2131361792;
        public static final int abc_action_bar_up_container = 2131361793;
        public static final int abc_action_bar_view_list_nav_layout = 2131361794;
        public static final int abc_action_menu_item_layout = 2131361795;
        public static final int abc_action_menu_layout = 2131361796;
        public static final int abc_action_mode_bar = 2131361797;
        public static final int abc_action_mode_close_item_material = 2131361798;
        public static final int abc_activity_chooser_view = 2131361799;
        public static final int abc_activity_chooser_view_list_item = 2131361800;
        public static final int abc_alert_dialog_button_bar_material = 2131361801;
        public static final int abc_alert_dialog_material = 2131361802;
        public static final int abc_alert_dialog_title_material = 2131361803;
        public static final int abc_dialog_title_material = 2131361804;
        public static final int abc_expanded_menu_layout = 2131361805;
        public static final int abc_list_menu_item_checkbox = 2131361806;
        public static final int abc_list_menu_item_icon = 2131361807;
        public static final int abc_list_menu_item_layout = 2131361808;
        public static final int abc_list_menu_item_radio = 2131361809;
        public static final int abc_popup_menu_header_item_layout = 2131361810;
        public static final int abc_popup_menu_item_layout = 2131361811;
        public static final int abc_screen_content_include = 2131361812;
        public static final int abc_screen_simple = 2131361813;
        public static final int abc_screen_simple_overlay_action_mode = 2131361814;
        public static final int abc_screen_toolbar = 2131361815;
        public static final int abc_search_dropdown_item_icons_2line = 2131361816;
        public static final int abc_search_view = 2131361817;
        public static final int abc_select_dialog_material = 2131361818;
        /**
         * The first gap in this class: 2131361822 is 4 above abc_select_dialog_material
         * (2131361818), so 2131361819 through 2131361821 belong to no field here.
         * activity_check_km (2131361824) skips 2131361823 the same way, and activity_check_route
         * and activity_check_user follow one apart.
         */
        public static final int activity_check_id = 2131361822;
        public static final int activity_check_km = 2131361824;
        public static final int activity_check_route = 2131361825;
        public static final int activity_check_user = 2131361826;
        public static final int activity_find_car = 2131361828;
        public static final int activity_image_picker = 2131361830;
        /**
         * Jumps 19 above activity_image_picker (2131361830 to 2131361849). The next two activity_
         * entries also jump, by 17 to 2131361867 and by 3 to 2131361870, so this block cannot be
         * walked by counting up from one field.
         */
        public static final int activity_park = 2131361849;
        public static final int activity_park_detail = 2131361850;
        public static final int activity_suggest = 2131361867;
        public static final int activity_tools = 2131361868;
        public static final int activity_weather = 2131361870;
        public static final int activity_web = 2131361871;
        /**
         * capture, crop__activity_crop and crop__layout_done_cancel are consecutive (2131361874 to
         * 2131361876). The double underscore after crop is part of each name as written, in this
         * group and in the drawable group.
         */
        public static final int capture = 2131361874;
        public static final int crop__activity_crop = 2131361875;
        public static final int crop__layout_done_cancel = 2131361876;
        /**
         * The dialog_ entries are 2131361879, 2131361882 and then 2131361883 through 2131361886,
         * followed by 2131361891 and 2131361892. Their order is alphabetical by name, not grouped
         * by purpose, so dialog_tip and dialog_waiting end the block.
         */
        public static final int dialog_ex_nearby_info = 2131361879;
        public static final int dialog_local_notification = 2131361882;
        public static final int dialog_option = 2131361883;
        public static final int dialog_select_car_no = 2131361884;
        public static final int dialog_select_date = 2131361885;
        public static final int dialog_select_location = 2131361886;
        public static final int dialog_tip = 2131361891;
        public static final int dialog_waiting = 2131361892;
        /**
         * fragment_service (2131361899) is followed by the item_ block, which starts at 2131361904
         * and runs to 2131361928 with gaps. For example, item_nearby is 2131361913 while item_menu
         * is 2131361908.
         */
        public static final int fragment_service = 2131361899;
        public static final int item_folder_list = 2131361904;
        public static final int item_image_picker = 2131361906;
        public static final int item_menu = 2131361908;
        public static final int item_nearby = 2131361913;
        public static final int item_option_grid = 2131361914;
        public static final int item_option_list = 2131361915;
        public static final int item_park = 2131361916;
        public static final int item_select = 2131361923;
        public static final int item_select_dialog = 2131361924;
        public static final int item_service = 2131361926;
        public static final int item_tab = 2131361927;
        /**
         * The name reads item_weatcher exactly as written, and code must use that spelling. A text
         * search for "item_weather" finds the ViewIds fields item_weather_cond,
         * item_weather_temperature and item_weather_time instead. Those are separate constants
         * with unrelated values in another range.
         */
        public static final int item_weatcher = 2131361928;
        /**
         * layout_ and line_ entries: 2131361929, 2131361930, then 2131361935 through 2131361937.
         * The three values 2131361931 to 2131361934 between layout_empty_tip and layout_toast
         * match no field here.
         */
        public static final int layout_action_bar_primary = 2131361929;
        public static final int layout_empty_tip = 2131361930;
        public static final int layout_toast = 2131361935;
        public static final int line_horizontal = 2131361936;
        public static final int line_vertical = 2131361937;
        /**
         * From here through tooltip the values are contiguous, 2131361938 to 2131361959, so every
         * integer in that span belongs to a field in this class. For example,
         * notification_template_part_time (2131361952) is notification_action plus 14.
         */
        public static final int notification_action = 2131361938;
        public static final int notification_action_tombstone = 2131361939;
        public static final int notification_media_action = 2131361940;
        public static final int notification_media_cancel_action = 2131361941;
        public static final int notification_template_big_media = 2131361942;
        public static final int notification_template_big_media_custom = 2131361943;
        public static final int notification_template_big_media_narrow = 2131361944;
        public static final int notification_template_big_media_narrow_custom = 2131361945;
        public static final int notification_template_custom_big = 2131361946;
        public static final int notification_template_icon_group = 2131361947;
        public static final int notification_template_lines_media = 2131361948;
        public static final int notification_template_media = 2131361949;
        public static final int notification_template_media_custom = 2131361950;
        public static final int notification_template_part_chronometer = 2131361951;
        public static final int notification_template_part_time = 2131361952;
        /**
         * pull_to_refresh_header_horizontal sorts before pull_to_refresh_header_vertical because
         * 'h' precedes 'v'. That is why it receives the lower value (2131361953 versus
         * 2131361954).
         */
        public static final int pull_to_refresh_header_horizontal = 2131361953;
        public static final int pull_to_refresh_header_vertical = 2131361954;
        public static final int select_dialog_item_material = 2131361955;
        public static final int select_dialog_multichoice_material = 2131361956;
        public static final int select_dialog_singlechoice_material = 2131361957;
        public static final int support_simple_spinner_dropdown_item = 2131361958;
        public static final int tooltip = 2131361959;
        /**
         * The window_ entries are spaced irregularly: 2131361961, 2131361965, 2131361967 and
         * 2131361968. window_show_qr_code is the largest value in the whole file.
         */
        public static final int window_folder_list = 2131361961;
        public static final int window_menu = 2131361965;
        public static final int window_show_image = 2131361967;
        public static final int window_show_qr_code = 2131361968;
    }

    /**
     * Middle range, from 2131230726 (action0) to 2131231714 (wrap_content). The smallest value is
     * 64830 above the largest drawable value (2131165896), and the largest is 130078 below the
     * smallest layout value (2131361792). A number alone therefore tells which of the three
     * classes it came from. Every value is below Integer.MAX_VALUE (2147483647), so all are
     * positive, and subtracting any two of them stays within int.
     */
    public final static class ViewIds {
        /**
         * action0 precedes action_bar because '0' (code 48) sorts before '_' (code 95). Entries
         * from action0 through add are contiguous, 2131230726 to 2131230750, and actions
         * (2131230748) comes after action_text because '_' sorts before 's'.
         */
        public static final int action0 = 2131230726;
        public static final int action_bar = 2131230727;
        public static final int action_bar_activity_content = 2131230728;
        public static final int action_bar_back = 2131230729;
        public static final int action_bar_back_line = 2131230730;
        public static final int action_bar_container = 2131230731;
        public static final int action_bar_layout = 2131230732;
        public static final int action_bar_logo = 2131230733;
        public static final int action_bar_root = 2131230734;
        public static final int action_bar_spinner = 2131230735;
        public static final int action_bar_subtitle = 2131230736;
        public static final int action_bar_title = 2131230737;
        public static final int action_container = 2131230738;
        public static final int action_context_bar = 2131230739;
        public static final int action_divider = 2131230740;
        public static final int action_image = 2131230741;
        public static final int action_menu_divider = 2131230742;
        public static final int action_menu_presenter = 2131230743;
        public static final int action_mode_bar = 2131230744;
        public static final int action_mode_bar_stub = 2131230745;
        public static final int action_mode_close_button = 2131230746;
        public static final int action_text = 2131230747;
        public static final int actions = 2131230748;
        public static final int activity_chooser_view_content = 2131230749;
        public static final int add = 2131230750;
        /**
         * alertTitle (2131230756) sits 6 above add. Names with capitals sort by character code, so
         * uppercase letters come before '_', which comes before lowercase. The same rule places
         * buttonPanel after btn_done and the Panel entries among lowercase neighbours.
         */
        public static final int alertTitle = 2131230756;
        public static final int always = 2131230757;
        public static final int async = 2131230760;
        /**
         * auto_focus (2131230784) is 24 above async (2131230760). This is one of several wide gaps
         * in this class, so the count of fields here is far smaller than the width of the range.
         */
        public static final int auto_focus = 2131230784;
        public static final int blocking = 2131230789;
        public static final int btn_cancel = 2131230793;
        public static final int btn_done = 2131230794;
        public static final int buttonPanel = 2131230795;
        public static final int cancel_action = 2131230800;
        /**
         * capture_back through capture_viewfinder_view are contiguous (2131230801 to 2131230807).
         * changing (2131230815) then follows after a gap of 8.
         */
        public static final int capture_back = 2131230801;
        public static final int capture_flashlight = 2131230802;
        public static final int capture_frame = 2131230803;
        public static final int capture_preview_view = 2131230804;
        public static final int capture_scan_photo = 2131230805;
        public static final int capture_top_hint = 2131230806;
        public static final int capture_viewfinder_view = 2131230807;
        public static final int changing = 2131230815;
        /**
         * The check_ entries run from 2131230816 to 2131230836 with one gap. check_id_result is
         * 2131230820 and check_km_from is 2131230824, so 2131230821 to 2131230823 are unused here.
         * checkbox (2131230837) comes after check_user_result because '_' sorts before 'b'.
         */
        public static final int check_distance = 2131230816;
        public static final int check_distance_motorway = 2131230817;
        public static final int check_id_id = 2131230818;
        public static final int check_id_real_name = 2131230819;
        public static final int check_id_result = 2131230820;
        /**
         * The three check_km_ values are ordered from, more, to (2131230824 to 2131230826) by
         * name, not by any left-to-right or logical sequence implied by the words.
         */
        public static final int check_km_from = 2131230824;
        public static final int check_km_more = 2131230825;
        public static final int check_km_to = 2131230826;
        public static final int check_route_begin_address = 2131230827;
        public static final int check_route_begin_location = 2131230828;
        public static final int check_route_end_address = 2131230829;
        public static final int check_route_end_location = 2131230830;
        public static final int check_route_result = 2131230831;
        public static final int check_route_search = 2131230832;
        public static final int check_route_wait = 2131230833;
        public static final int check_user_check = 2131230834;
        public static final int check_user_mobile = 2131230835;
        public static final int check_user_result = 2131230836;
        public static final int checkbox = 2131230837;
        public static final int chronometer = 2131230838;
        public static final int contentPanel = 2131230840;
        public static final int crop_image = 2131230841;
        public static final int custom = 2131230842;
        public static final int customPanel = 2131230843;
        /**
         * decode, decode_failed and decode_succeeded are consecutive (2131230844 to 2131230846).
         * decor_content_parent (2131230847) follows them because "decod" sorts before "decor".
         */
        public static final int decode = 2131230844;
        public static final int decode_failed = 2131230845;
        public static final int decode_succeeded = 2131230846;
        public static final int decor_content_parent = 2131230847;
        public static final int default_activity_button = 2131230848;
        public static final int done_cancel_bar = 2131230851;
        public static final int edit_query = 2131230852;
        public static final int empty_tip = 2131230853;
        public static final int empty_tip_content = 2131230854;
        public static final int end_padder = 2131230856;
        /**
         * The ex_nearby_info_ entries are contiguous, 2131230875 to 2131230880.
         * expand_activities_button (2131230881) follows directly because '_' sorts before 'p',
         * which is why the ex_ and exp names interleave this way.
         */
        public static final int ex_nearby_info_call = 2131230875;
        public static final int ex_nearby_info_mobile = 2131230876;
        public static final int ex_nearby_info_title = 2131230877;
        public static final int ex_nearby_info_top_content = 2131230878;
        public static final int ex_nearby_info_top_tip = 2131230879;
        public static final int ex_nearby_info_user_content = 2131230880;
        public static final int expand_activities_button = 2131230881;
        public static final int expanded_menu = 2131230882;
        /**
         * The find_car_ entries are consecutive (2131230883 to 2131230886) and are ordered length,
         * map_view, to, type by name. fl_inner (2131230887) immediately follows.
         */
        public static final int find_car_length = 2131230883;
        public static final int find_car_map_view = 2131230884;
        public static final int find_car_to = 2131230885;
        public static final int find_car_type = 2131230886;
        public static final int fl_inner = 2131230887;
        public static final int folder_list = 2131230889;
        public static final int forever = 2131230890;
        public static final int gridview = 2131230898;
        public static final int home = 2131230901;
        public static final int icon = 2131230903;
        public static final int icon_group = 2131230904;
        public static final int image = 2131230906;
        /**
         * image_picker_folder_count through image_picker_waiting are contiguous, 2131230907 to
         * 2131230912. They sort after image (2131230906) because the longer name shares its
         * prefix.
         */
        public static final int image_picker_folder_count = 2131230907;
        public static final int image_picker_folder_drop = 2131230908;
        public static final int image_picker_folder_layout = 2131230909;
        public static final int image_picker_folder_name = 2131230910;
        public static final int image_picker_grid_view = 2131230911;
        public static final int image_picker_waiting = 2131230912;
        public static final int info = 2131230913;
        public static final int italic = 2131230943;
        public static final int item_folder_list_icon = 2131230954;
        public static final int item_folder_list_name = 2131230955;
        public static final int item_image_picker_img = 2131230959;
        public static final int item_menu_icon = 2131230966;
        public static final int item_menu_title = 2131230967;
        /**
         * item_nearby_car_auth through item_nearby_time form a contiguous run of 11 values,
         * 2131230979 to 2131230989. The item_option_ and item_park_ entries then continue the run
         * up to 2131230994.
         */
        public static final int item_nearby_car_auth = 2131230979;
        public static final int item_nearby_car_info = 2131230980;
        public static final int item_nearby_distance = 2131230981;
        public static final int item_nearby_ext_dir = 2131230982;
        public static final int item_nearby_head = 2131230983;
        public static final int item_nearby_len = 2131230984;
        public static final int item_nearby_load = 2131230985;
        public static final int item_nearby_loc = 2131230986;
        public static final int item_nearby_name = 2131230987;
        public static final int item_nearby_status = 2131230988;
        public static final int item_nearby_time = 2131230989;
        public static final int item_option_content = 2131230990;
        public static final int item_option_layout = 2131230991;
        public static final int item_park_company = 2131230992;
        public static final int item_park_hits = 2131230993;
        public static final int item_park_name = 2131230994;
        /**
         * After item_park_name (2131230994) the values jump by 36 to item_select_content
         * (2131231030). Neighbours in this list can therefore be far apart numerically.
         */
        public static final int item_select_content = 2131231030;
        public static final int item_select_delete = 2131231031;
        public static final int item_select_dialog_name = 2131231032;
        public static final int item_service_icon = 2131231034;
        public static final int item_service_title = 2131231035;
        public static final int item_weather_cond = 2131231036;
        public static final int item_weather_temperature = 2131231037;
        public static final int item_weather_time = 2131231038;
        public static final int launch_product_query = 2131231039;
        public static final int line1 = 2131231040;
        public static final int line3 = 2131231041;
        /**
         * listMode (2131231042) comes before list_item (2131231043) because 'M' (code 77) sorts
         * before '_' (code 95).
         */
        public static final int listMode = 2131231042;
        public static final int list_item = 2131231043;
        /**
         * The local_notification_ entries are contiguous, 2131231044 to 2131231049, ordered close,
         * content, last, link, next, title by name.
         */
        public static final int local_notification_close = 2131231044;
        public static final int local_notification_content = 2131231045;
        public static final int local_notification_last = 2131231046;
        public static final int local_notification_link = 2131231047;
        public static final int local_notification_next = 2131231048;
        public static final int local_notification_title = 2131231049;
        public static final int media_actions = 2131231110;
        public static final int menu_list_view = 2131231111;
        public static final int message = 2131231112;
        /**
         * multiply (2131231230) is 118 above message (2131231112), the widest gap among the
         * ViewIds values. never, none, normal and the notification_ entries then run consecutively
         * from 2131231256 to 2131231261.
         */
        public static final int multiply = 2131231230;
        public static final int never = 2131231256;
        public static final int none = 2131231257;
        public static final int normal = 2131231258;
        public static final int notification_background = 2131231259;
        public static final int notification_main_column = 2131231260;
        public static final int notification_main_column_container = 2131231261;
        /**
         * The option_ entries are contiguous, 2131231262 to 2131231267, and parentPanel and the
         * park_ entries continue the run without gaps through park_search (2131231278).
         */
        public static final int option_close = 2131231262;
        public static final int option_grid_view = 2131231263;
        public static final int option_list_view = 2131231264;
        public static final int option_recent_grid_view = 2131231265;
        public static final int option_recent_layout = 2131231266;
        public static final int option_title = 2131231267;
        public static final int parentPanel = 2131231268;
        public static final int park_city = 2131231269;
        public static final int park_detail_address = 2131231270;
        public static final int park_detail_company_content = 2131231271;
        public static final int park_detail_company_name = 2131231272;
        public static final int park_detail_park_name = 2131231273;
        public static final int park_detail_router = 2131231274;
        public static final int park_detail_tel = 2131231275;
        public static final int park_key = 2131231276;
        public static final int park_list_view = 2131231277;
        public static final int park_search = 2131231278;
        public static final int progress_circular = 2131231296;
        public static final int progress_horizontal = 2131231297;
        /**
         * pull_to_refresh_image (2131231389) is 92 above progress_horizontal (2131231297). The
         * four pull_to_refresh_ entries, quit and radio then run consecutively to 2131231394.
         */
        public static final int pull_to_refresh_image = 2131231389;
        public static final int pull_to_refresh_progress = 2131231390;
        public static final int pull_to_refresh_sub_text = 2131231391;
        public static final int pull_to_refresh_text = 2131231392;
        public static final int quit = 2131231393;
        public static final int radio = 2131231394;
        public static final int restart_preview = 2131231422;
        public static final int return_scan_result = 2131231423;
        public static final int right_icon = 2131231424;
        public static final int right_side = 2131231425;
        public static final int screen = 2131231427;
        public static final int scrollIndicatorDown = 2131231428;
        public static final int scrollIndicatorUp = 2131231429;
        /**
         * scrollView (2131231430) and scrollview (2131231431) are distinct fields because Java
         * names are case-sensitive. Picking the wrong one still compiles but yields the other
         * number.
         */
        public static final int scrollView = 2131231430;
        public static final int scrollview = 2131231431;
        /**
         * search_badge through search_edit_frame are contiguous (2131231447 to 2131231453).
         * search_go_btn then jumps 25 to 2131231478, and search_mag_icon through search_voice_btn
         * run from 2131231482 to 2131231485.
         */
        public static final int search_badge = 2131231447;
        public static final int search_bar = 2131231448;
        public static final int search_book_contents_failed = 2131231449;
        public static final int search_book_contents_succeeded = 2131231450;
        public static final int search_button = 2131231451;
        public static final int search_close_btn = 2131231452;
        public static final int search_edit_frame = 2131231453;
        public static final int search_go_btn = 2131231478;
        public static final int search_mag_icon = 2131231482;
        public static final int search_plate = 2131231483;
        public static final int search_src_text = 2131231484;
        public static final int search_voice_btn = 2131231485;
        /**
         * select_car_no_1, _2 and _3 are consecutive (2131231492 to 2131231494), so
         * select_car_no_1 plus k gives the k-th following field for k from 0 to 2. The cancel,
         * delete, grid_view and ok entries continue to 2131231498.
         */
        public static final int select_car_no_1 = 2131231492;
        public static final int select_car_no_2 = 2131231493;
        public static final int select_car_no_3 = 2131231494;
        public static final int select_car_no_cancel = 2131231495;
        public static final int select_car_no_delete = 2131231496;
        public static final int select_car_no_grid_view = 2131231497;
        public static final int select_car_no_ok = 2131231498;
        public static final int select_city_title = 2131231499;
        /**
         * The select_date_ entries are contiguous, 2131231510 to 2131231514. Their order is
         * button_cancel, button_ok, day, month, year by name, so the value order does not follow
         * year, month, day.
         */
        public static final int select_date_button_cancel = 2131231510;
        public static final int select_date_button_ok = 2131231511;
        public static final int select_date_day = 2131231512;
        public static final int select_date_month = 2131231513;
        public static final int select_date_year = 2131231514;
        public static final int select_dialog_listview = 2131231515;
        /**
         * The select_location_ entries have holes: city is 2131231520 but county is 2131231522, ok
         * is 2131231525 after grid_view 2131231523, and title is 2131231531 after recent_layout
         * 2131231528.
         */
        public static final int select_location_cancel = 2131231519;
        public static final int select_location_city = 2131231520;
        public static final int select_location_county = 2131231522;
        public static final int select_location_grid_view = 2131231523;
        public static final int select_location_ok = 2131231525;
        public static final int select_location_province = 2131231526;
        public static final int select_location_recent_grid_view = 2131231527;
        public static final int select_location_recent_layout = 2131231528;
        public static final int select_location_title = 2131231531;
        public static final int service_grid = 2131231589;
        public static final int shortcut = 2131231619;
        public static final int show_image_place = 2131231623;
        public static final int show_qr_code_img = 2131231624;
        public static final int show_qr_code_tip = 2131231625;
        public static final int show_qr_code_title = 2131231626;
        public static final int spacer = 2131231629;
        public static final int split_action_bar = 2131231642;
        public static final int src_atop = 2131231643;
        public static final int src_in = 2131231644;
        public static final int src_over = 2131231645;
        public static final int status_bar_latest_event_content = 2131231646;
        public static final int submenuarrow = 2131231647;
        public static final int submit_area = 2131231648;
        public static final int suggest_content = 2131231658;
        public static final int suggest_mobile = 2131231659;
        public static final int suggest_remain = 2131231660;
        public static final int suggest_title = 2131231661;
        public static final int suggest_username = 2131231662;
        /**
         * tabMode (2131231663) precedes tab_icon and tab_title (2131231664 and 2131231665) because
         * 'M' sorts before '_'. text, text2 and textSpacerNoButtons then follow consecutively.
         */
        public static final int tabMode = 2131231663;
        public static final int tab_icon = 2131231664;
        public static final int tab_title = 2131231665;
        public static final int text = 2131231666;
        public static final int text2 = 2131231667;
        public static final int textSpacerNoButtons = 2131231668;
        public static final int textSpacerNoTitle = 2131231669;
        public static final int time = 2131231670;
        /**
         * The tip_ entries are contiguous, 2131231671 to 2131231675, ordered button_cancel,
         * button_ok, content, line, title by name.
         */
        public static final int tip_button_cancel = 2131231671;
        public static final int tip_button_ok = 2131231672;
        public static final int tip_content = 2131231673;
        public static final int tip_line = 2131231674;
        public static final int tip_title = 2131231675;
        public static final int title = 2131231676;
        public static final int titleDividerNoCustom = 2131231677;
        public static final int title_template = 2131231678;
        public static final int toast_content = 2131231679;
        /**
         * The tools_ entries run from 2131231680 to 2131231684. topPanel (2131231686) comes after
         * them because "too" sorts before "top".
         */
        public static final int tools_font_size_tip = 2131231680;
        public static final int tools_forum_layout = 2131231681;
        public static final int tools_insurance_layout = 2131231682;
        public static final int tools_money_layout = 2131231683;
        public static final int tools_upgrade_tip = 2131231684;
        public static final int topPanel = 2131231686;
        public static final int uniform = 2131231687;
        public static final int up = 2131231688;
        public static final int waiting_icon = 2131231697;
        /**
         * The weather_ entries are contiguous, 2131231698 to 2131231709. weather_temperature_0 and
         * weather_temperature_1 are adjacent (2131231704 and 2131231705), after
         * weather_temperature and before weather_temperature_unit.
         */
        public static final int weather_city = 2131231698;
        public static final int weather_cond = 2131231699;
        public static final int weather_daily_forecast_list = 2131231700;
        public static final int weather_hourly_forecast_list = 2131231701;
        public static final int weather_humidity = 2131231702;
        public static final int weather_temperature = 2131231703;
        public static final int weather_temperature_0 = 2131231704;
        public static final int weather_temperature_1 = 2131231705;
        public static final int weather_temperature_unit = 2131231706;
        public static final int weather_update = 2131231707;
        public static final int weather_update_time = 2131231708;
        public static final int weather_wind = 2131231709;
        /**
         * web_view (2131231710) and webview (2131231711) are separate fields with different
         * values. web_view sorts first because '_' precedes 'v'.
         */
        public static final int web_view = 2131231710;
        public static final int webview = 2131231711;
        public static final int wrap_content = 2131231714;
    }

    /**
     * Lowest of the three ranges, from 2131165184 (abc_ab_share_pack_mtrl_alpha) to 2131165896
     * (ydt_qr_code_img). As in the other groups, values rise strictly with the names'
     * character-code order and contain gaps.
     */
    public final static class DrawableIds {
        /**
         * The abc_ entries through abc_vector_test are contiguous, 2131165184 to 2131165266, for
         * 83 values. For example, abc_seekbar_thumb_material (2131165245) is this field plus 61.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131165184;
        public static final int abc_action_bar_item_background_material = 2131165185;
        public static final int abc_btn_borderless_material = 2131165186;
        public static final int abc_btn_check_material = 2131165187;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131165188;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131165189;
        public static final int abc_btn_colored_material = 2131165190;
        public static final int abc_btn_default_mtrl_shape = 2131165191;
        public static final int abc_btn_radio_material = 2131165192;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131165193;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131165194;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165195;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165196;
        public static final int abc_cab_background_internal_bg = 2131165197;
        public static final int abc_cab_background_top_material = 2131165198;
        public static final int abc_cab_background_top_mtrl_alpha = 2131165199;
        public static final int abc_control_background_material = 2131165200;
        public static final int abc_dialog_material_background = 2131165201;
        public static final int abc_edit_text_material = 2131165202;
        public static final int abc_ic_ab_back_material = 2131165203;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131165204;
        public static final int abc_ic_clear_material = 2131165205;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165206;
        public static final int abc_ic_go_search_api_material = 2131165207;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165208;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131165209;
        public static final int abc_ic_menu_overflow_material = 2131165210;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165211;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165212;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131165213;
        public static final int abc_ic_search_api_material = 2131165214;
        public static final int abc_ic_star_black_16dp = 2131165215;
        public static final int abc_ic_star_black_36dp = 2131165216;
        public static final int abc_ic_star_black_48dp = 2131165217;
        public static final int abc_ic_star_half_black_16dp = 2131165218;
        public static final int abc_ic_star_half_black_36dp = 2131165219;
        public static final int abc_ic_star_half_black_48dp = 2131165220;
        public static final int abc_ic_voice_search_api_material = 2131165221;
        public static final int abc_item_background_holo_dark = 2131165222;
        public static final int abc_item_background_holo_light = 2131165223;
        public static final int abc_list_divider_mtrl_alpha = 2131165224;
        public static final int abc_list_focused_holo = 2131165225;
        public static final int abc_list_longpressed_holo = 2131165226;
        public static final int abc_list_pressed_holo_dark = 2131165227;
        public static final int abc_list_pressed_holo_light = 2131165228;
        public static final int abc_list_selector_background_transition_holo_dark = 2131165229;
        public static final int abc_list_selector_background_transition_holo_light = 2131165230;
        public static final int abc_list_selector_disabled_holo_dark = 2131165231;
        public static final int abc_list_selector_disabled_holo_light = 2131165232;
        public static final int abc_list_selector_holo_dark = 2131165233;
        public static final int abc_list_selector_holo_light = 2131165234;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165235;
        public static final int abc_popup_background_mtrl_mult = 2131165236;
        public static final int abc_ratingbar_indicator_material = 2131165237;
        public static final int abc_ratingbar_material = 2131165238;
        public static final int abc_ratingbar_small_material = 2131165239;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131165240;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165241;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165242;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131165243;
        public static final int abc_scrubber_track_mtrl_alpha = 2131165244;
        public static final int abc_seekbar_thumb_material = 2131165245;
        public static final int abc_seekbar_tick_mark_material = 2131165246;
        public static final int abc_seekbar_track_material = 2131165247;
        public static final int abc_spinner_mtrl_am_alpha = 2131165248;
        public static final int abc_spinner_textfield_background_material = 2131165249;
        public static final int abc_switch_thumb_material = 2131165250;
        public static final int abc_switch_track_mtrl_alpha = 2131165251;
        public static final int abc_tab_indicator_material = 2131165252;
        public static final int abc_tab_indicator_mtrl_alpha = 2131165253;
        public static final int abc_text_cursor_material = 2131165254;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131165255;
        public static final int abc_text_select_handle_left_mtrl_light = 2131165256;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131165257;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131165258;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131165259;
        public static final int abc_text_select_handle_right_mtrl_light = 2131165260;
        public static final int abc_textfield_activated_mtrl_alpha = 2131165261;
        public static final int abc_textfield_default_mtrl_alpha = 2131165262;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131165263;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131165264;
        public static final int abc_textfield_search_material = 2131165265;
        public static final int abc_vector_test = 2131165266;
        /**
         * After action_bar_text_background (2131165267), back jumps to 2131165273, leaving
         * 2131165268 to 2131165272 unused in this class.
         */
        public static final int action_bar_text_background = 2131165267;
        public static final int back = 2131165273;
        public static final int backspace = 2131165274;
        /**
         * The button_ entries run from 2131165276 to 2131165283, skipping 2131165275 before
         * button_bg. The order is bg, the negative trio, then the positive entries, with unable
         * last because it sorts after pressed.
         */
        public static final int button_bg = 2131165276;
        public static final int button_negative_background = 2131165277;
        public static final int button_negative_background_normal = 2131165278;
        public static final int button_negative_background_pressed = 2131165279;
        public static final int button_positive_background = 2131165280;
        public static final int button_positive_background_normal = 2131165281;
        public static final int button_positive_background_pressed = 2131165282;
        public static final int button_positive_background_unable = 2131165283;
        /**
         * From check_code_button (2131165291) the values run to 2131165296, then skip to close
         * (2131165298). From there through dialog_close (2131165311) they are contiguous.
         */
        public static final int check_code_button = 2131165291;
        public static final int check_code_button_enable = 2131165292;
        public static final int check_code_button_unable = 2131165293;
        public static final int check_km_distance_background = 2131165294;
        public static final int checkbox_checked = 2131165295;
        public static final int checkbox_normal = 2131165296;
        public static final int close = 2131165298;
        public static final int crop__divider = 2131165299;
        public static final int crop__ic_cancel = 2131165300;
        public static final int crop__ic_done = 2131165301;
        public static final int crop__selectable_background = 2131165302;
        public static final int crop__texture = 2131165303;
        public static final int crop__tile = 2131165304;
        public static final int custom_checkbox = 2131165305;
        public static final int custom_progressbar_circle = 2131165306;
        public static final int default_ptr_flip = 2131165307;
        public static final int default_ptr_rotate = 2131165308;
        public static final int delete_icon = 2131165309;
        public static final int dialog_background = 2131165310;
        public static final int dialog_close = 2131165311;
        /**
         * The folder_list_ entries are 2131165324 to 2131165326, ordered drop, dropdown, dropup
         * because the shorter name sorts first.
         */
        public static final int folder_list_drop = 2131165324;
        public static final int folder_list_dropdown = 2131165325;
        public static final int folder_list_dropup = 2131165326;
        /**
         * The icon_ and img_ values are widely spaced: 2131165352, 2131165362, 2131165479 and then
         * 2131165658. The jump to img_default_car is 179, the widest gap in this class.
         */
        public static final int icon_car_mark = 2131165352;
        public static final int icon_clicked_car_mark = 2131165362;
        public static final int icon_location_mark = 2131165479;
        public static final int img_default_car = 2131165658;
        public static final int indicator_arrow = 2131165664;
        public static final int indicator_bg_bottom = 2131165665;
        public static final int indicator_bg_top = 2131165666;
        public static final int information_icon = 2131165667;
        public static final int input_editor_active = 2131165668;
        public static final int input_editor_background = 2131165669;
        public static final int input_editor_normal = 2131165670;
        public static final int item_next = 2131165671;
        /**
         * The logo_ entries are contiguous, 2131165677 to 2131165681. Their short suffixes are
         * used exactly as written.
         */
        public static final int logo_djb = 2131165677;
        public static final int logo_gct = 2131165678;
        public static final int logo_llb = 2131165679;
        public static final int logo_mtt = 2131165680;
        public static final int logo_ydt = 2131165681;
        /**
         * menu_checkbox_checked and menu_checkbox_normal are adjacent (2131165700 and 2131165701).
         * mini_program then jumps 19 to 2131165720.
         */
        public static final int menu_checkbox_checked = 2131165700;
        public static final int menu_checkbox_normal = 2131165701;
        public static final int mini_program = 2131165720;
        /**
         * From notification_action_background (2131165742) through number_9 (2131165764) the
         * values are contiguous, so notify_panel_notification_icon_bg and now_location fall
         * between the notification_ block and the digits.
         */
        public static final int notification_action_background = 2131165742;
        public static final int notification_bg = 2131165743;
        public static final int notification_bg_low = 2131165744;
        public static final int notification_bg_low_normal = 2131165745;
        public static final int notification_bg_low_pressed = 2131165746;
        public static final int notification_bg_normal = 2131165747;
        public static final int notification_bg_normal_pressed = 2131165748;
        public static final int notification_icon_background = 2131165749;
        public static final int notification_template_icon_bg = 2131165750;
        public static final int notification_template_icon_low_bg = 2131165751;
        public static final int notification_tile_bg = 2131165752;
        public static final int notify_panel_notification_icon_bg = 2131165753;
        public static final int now_location = 2131165754;
        /**
         * number_0 through number_9 are consecutive, so number_0 plus a digit d from 0 to 9 equals
         * number_d. For example, 2131165755 plus 7 is 2131165762, which is number_7.
         */
        public static final int number_0 = 2131165755;
        public static final int number_1 = 2131165756;
        public static final int number_2 = 2131165757;
        public static final int number_3 = 2131165758;
        public static final int number_4 = 2131165759;
        public static final int number_5 = 2131165760;
        public static final int number_6 = 2131165761;
        public static final int number_7 = 2131165762;
        public static final int number_8 = 2131165763;
        public static final int number_9 = 2131165764;
        /**
         * The option_item_background entries are 2131165765 to 2131165767. picture_default
         * (2131165770) follows after a gap of 3.
         */
        public static final int option_item_background = 2131165765;
        public static final int option_item_background_normal = 2131165766;
        public static final int option_item_background_pressed = 2131165767;
        public static final int picture_default = 2131165770;
        /**
         * The scan_ entries are contiguous, 2131165789 to 2131165803. Each of flashlight, history
         * and photo comes as a base name followed by its normal and pressed variants.
         */
        public static final int scan_corner_bottom_left = 2131165789;
        public static final int scan_corner_bottom_right = 2131165790;
        public static final int scan_corner_top_left = 2131165791;
        public static final int scan_corner_top_right = 2131165792;
        public static final int scan_fail = 2131165793;
        public static final int scan_flashlight = 2131165794;
        public static final int scan_flashlight_normal = 2131165795;
        public static final int scan_flashlight_pressed = 2131165796;
        public static final int scan_history = 2131165797;
        public static final int scan_history_normal = 2131165798;
        public static final int scan_history_pressed = 2131165799;
        public static final int scan_laser = 2131165800;
        public static final int scan_photo = 2131165801;
        public static final int scan_photo_normal = 2131165802;
        public static final int scan_photo_pressed = 2131165803;
        /**
         * The seekbar_ pair (2131165804 and 2131165805) is followed, after a gap of 2, by the
         * select_dialog_item_ entries at 2131165808 to 2131165812.
         */
        public static final int seekbar_bg = 2131165804;
        public static final int seekbar_style = 2131165805;
        public static final int select_dialog_item_background = 2131165808;
        public static final int select_dialog_item_background_normal = 2131165809;
        public static final int select_dialog_item_background_pressed = 2131165810;
        public static final int select_dialog_item_background_selected = 2131165811;
        public static final int select_dialog_item_text_color = 2131165812;
        /**
         * The service_ entries are contiguous, 2131165813 to 2131165824. service_item_background
         * sits among them at 2131165819 because it sorts between insurance and loan.
         */
        public static final int service_check_id = 2131165813;
        public static final int service_check_user = 2131165814;
        public static final int service_distance = 2131165815;
        public static final int service_find_car = 2131165816;
        public static final int service_forum = 2131165817;
        public static final int service_insurance = 2131165818;
        public static final int service_item_background = 2131165819;
        public static final int service_loan = 2131165820;
        public static final int service_notification = 2131165821;
        public static final int service_park = 2131165822;
        public static final int service_site = 2131165823;
        public static final int service_weather = 2131165824;
        /**
         * From take_picture_icon (2131165853) to toast_background (2131165859) the values are
         * consecutive. tools_check_id then starts at 2131165861, leaving 2131165860 unused.
         */
        public static final int take_picture_icon = 2131165853;
        public static final int temperature_unit = 2131165854;
        public static final int thumb_unfocus = 2131165855;
        public static final int title_option_background = 2131165856;
        public static final int title_option_background_normal = 2131165857;
        public static final int title_option_background_pressed = 2131165858;
        public static final int toast_background = 2131165859;
        /**
         * The tools_ entries run 2131165861 to 2131165869. tooltip_frame_dark and
         * tooltip_frame_light follow at 2131165870 and 2131165871 because 's' sorts before 't'.
         */
        public static final int tools_check_id = 2131165861;
        public static final int tools_check_user = 2131165862;
        public static final int tools_font_size = 2131165863;
        public static final int tools_insurance = 2131165864;
        public static final int tools_km = 2131165865;
        public static final int tools_money = 2131165866;
        public static final int tools_notification = 2131165867;
        public static final int tools_switch = 2131165868;
        public static final int tools_upgrade = 2131165869;
        public static final int tooltip_frame_dark = 2131165870;
        public static final int tooltip_frame_light = 2131165871;
        public static final int unit_button_background = 2131165872;
        public static final int unit_button_background_normal = 2131165873;
        public static final int unit_button_background_pressed = 2131165874;
        public static final int user_checked_background = 2131165875;
        public static final int user_head = 2131165876;
        /**
         * volume_0 through volume_9 are consecutive (2131165877 to 2131165886), so volume_0 plus a
         * digit d gives volume_d. For example, volume_0 plus 9 is 2131165886, which is volume_9.
         */
        public static final int volume_0 = 2131165877;
        public static final int volume_1 = 2131165878;
        public static final int volume_2 = 2131165879;
        public static final int volume_3 = 2131165880;
        public static final int volume_4 = 2131165881;
        public static final int volume_5 = 2131165882;
        public static final int volume_6 = 2131165883;
        public static final int volume_7 = 2131165884;
        public static final int volume_8 = 2131165885;
        public static final int volume_9 = 2131165886;
        public static final int waiting = 2131165887;
        public static final int waiting_dialog_background = 2131165888;
        /**
         * This is the largest drawable value, 8 above waiting_dialog_background (2131165888). It
         * is still 64830 below the smallest ViewIds value.
         */
        public static final int ydt_qr_code_img = 2131165896;
    }
}
