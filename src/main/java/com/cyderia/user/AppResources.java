/*
 * Maps names to fixed int identifiers in three independent tables: images and backgrounds, screen
 * layouts, and individual views inside those layouts. There are no methods and no mutable state;
 * every member is a static final int with a literal value. Java therefore treats each one as a
 * compile-time constant, copies its value into any class that reads it, and allows it as a switch
 * case label. Each table has its own shared upper 16 bits, and within a table the values rise down
 * the list, so no two names in one table share a value.
 */
package com.cyderia.user;

/**
 * Outer holder with no fields of its own; constants are always reached through one of the nested
 * classes, for example AppResources.ViewIds.title. The class is final, so it cannot be subclassed
 * to add or shadow entries.
 */
public final class AppResources {
    /**
     * Image and background identifiers. Every value here starts with 0x7f07, running from
     * 0x7f070000 to 0x7f0702c8. The runs are not continuous: many values in that span belong to no
     * name, so code must not step through the range expecting every value to exist.
     */
    public static final class DrawableIds {
        /**
         * First and lowest drawable value, 0x7f070000, which is 2131165184 in decimal. Logs and
         * debuggers usually print the decimal form, so add the low hex digits of an entry to this
         * number to match a printed value back to a name here.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070000;
        public static final int abc_action_bar_item_background_material = 0x7f070001;
        public static final int abc_btn_borderless_material = 0x7f070002;
        public static final int abc_btn_check_material = 0x7f070003;
        /**
         * This pair and the radio and switch pairs below are consecutive values. For example,
         * 0x7f070004 and 0x7f070005 differ by one. That holds only for these specific entries, not
         * as a general rule of the table.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070004;
        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070005;
        public static final int abc_btn_colored_material = 0x7f070006;
        public static final int abc_btn_default_mtrl_shape = 0x7f070007;
        public static final int abc_btn_radio_material = 0x7f070008;
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070009;
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07000a;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07000b;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07000c;
        public static final int abc_cab_background_internal_bg = 0x7f07000d;
        public static final int abc_cab_background_top_material = 0x7f07000e;
        public static final int abc_cab_background_top_mtrl_alpha = 0x7f07000f;
        public static final int abc_control_background_material = 0x7f070010;
        public static final int abc_dialog_material_background = 0x7f070011;
        public static final int abc_edit_text_material = 0x7f070012;
        public static final int abc_ic_ab_back_material = 0x7f070013;
        public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070014;
        public static final int abc_ic_clear_material = 0x7f070015;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070016;
        public static final int abc_ic_go_search_api_material = 0x7f070017;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070018;
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070019;
        public static final int abc_ic_menu_overflow_material = 0x7f07001a;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07001b;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07001c;
        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07001d;
        public static final int abc_ic_search_api_material = 0x7f07001e;
        public static final int abc_ic_star_black_16dp = 0x7f07001f;
        public static final int abc_ic_star_black_36dp = 0x7f070020;
        public static final int abc_ic_star_black_48dp = 0x7f070021;
        public static final int abc_ic_star_half_black_16dp = 0x7f070022;
        public static final int abc_ic_star_half_black_36dp = 0x7f070023;
        public static final int abc_ic_star_half_black_48dp = 0x7f070024;
        public static final int abc_ic_voice_search_api_material = 0x7f070025;
        public static final int abc_item_background_holo_dark = 0x7f070026;
        public static final int abc_item_background_holo_light = 0x7f070027;
        public static final int abc_list_divider_mtrl_alpha = 0x7f070028;
        public static final int abc_list_focused_holo = 0x7f070029;
        public static final int abc_list_longpressed_holo = 0x7f07002a;
        public static final int abc_list_pressed_holo_dark = 0x7f07002b;
        public static final int abc_list_pressed_holo_light = 0x7f07002c;
        public static final int abc_list_selector_background_transition_holo_dark = 0x7f07002d;
        public static final int abc_list_selector_background_transition_holo_light = 0x7f07002e;
        public static final int abc_list_selector_disabled_holo_dark = 0x7f07002f;
        public static final int abc_list_selector_disabled_holo_light = 0x7f070030;
        public static final int abc_list_selector_holo_dark = 0x7f070031;
        public static final int abc_list_selector_holo_light = 0x7f070032;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070033;
        public static final int abc_popup_background_mtrl_mult = 0x7f070034;
        public static final int abc_ratingbar_indicator_material = 0x7f070035;
        public static final int abc_ratingbar_material = 0x7f070036;
        public static final int abc_ratingbar_small_material = 0x7f070037;
        public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070038;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070039;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003a;
        public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003b;
        public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003c;
        public static final int abc_seekbar_thumb_material = 0x7f07003d;
        public static final int abc_seekbar_tick_mark_material = 0x7f07003e;
        public static final int abc_seekbar_track_material = 0x7f07003f;
        public static final int abc_spinner_mtrl_am_alpha = 0x7f070040;
        public static final int abc_spinner_textfield_background_material = 0x7f070041;
        public static final int abc_switch_thumb_material = 0x7f070042;
        public static final int abc_switch_track_mtrl_alpha = 0x7f070043;
        public static final int abc_tab_indicator_material = 0x7f070044;
        public static final int abc_tab_indicator_mtrl_alpha = 0x7f070045;
        public static final int abc_text_cursor_material = 0x7f070046;
        public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070047;
        public static final int abc_text_select_handle_left_mtrl_light = 0x7f070048;
        public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070049;
        public static final int abc_text_select_handle_middle_mtrl_light = 0x7f07004a;
        public static final int abc_text_select_handle_right_mtrl_dark = 0x7f07004b;
        public static final int abc_text_select_handle_right_mtrl_light = 0x7f07004c;
        public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004d;
        public static final int abc_textfield_default_mtrl_alpha = 0x7f07004e;
        public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f07004f;
        public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070050;
        public static final int abc_textfield_search_material = 0x7f070051;
        /**
         * Because this is a compile-time constant, changing its value here does not update classes
         * compiled earlier. They keep the old number inlined until they are recompiled too, and
         * the same applies to every field in this file.
         */
        public static final int abc_vector_test = 0x7f070052;
        public static final int action_bar_text_background = 0x7f070053;
        public static final int add_icon = 0x7f070054;
        public static final int add_picture_layout_background = 0x7f070055;
        /**
         * Gap example: add_picture_layout_background is 0x7f070055 and this entry is 0x7f070059.
         * The three values in between are held by no name in this table.
         */
        public static final int back = 0x7f070059;
        public static final int backspace = 0x7f07005a;
        public static final int button_bg = 0x7f07005c;
        public static final int button_negative_background = 0x7f07005d;
        public static final int button_negative_background_normal = 0x7f07005e;
        public static final int button_negative_background_pressed = 0x7f07005f;
        public static final int button_positive_background = 0x7f070060;
        public static final int button_positive_background_normal = 0x7f070061;
        public static final int button_positive_background_pressed = 0x7f070062;
        public static final int button_positive_background_unable = 0x7f070063;
        public static final int check_code_button = 0x7f07006b;
        public static final int check_code_button_enable = 0x7f07006c;
        public static final int check_code_button_unable = 0x7f07006d;
        public static final int checkbox_checked = 0x7f07006f;
        public static final int checkbox_normal = 0x7f070070;
        public static final int close = 0x7f070072;
        public static final int crop__divider = 0x7f070073;
        public static final int crop__ic_cancel = 0x7f070074;
        public static final int crop__ic_done = 0x7f070075;
        public static final int crop__selectable_background = 0x7f070076;
        public static final int crop__texture = 0x7f070077;
        public static final int crop__tile = 0x7f070078;
        public static final int custom_checkbox = 0x7f070079;
        public static final int custom_progressbar_circle = 0x7f07007a;
        public static final int default_ptr_flip = 0x7f07007b;
        public static final int default_ptr_rotate = 0x7f07007c;
        public static final int delete_icon = 0x7f07007d;
        public static final int dialog_background = 0x7f07007e;
        public static final int dialog_close = 0x7f07007f;
        /**
         * example_1 to example_3 occupy 0x7f070085 to 0x7f070087 with no gap. Within this table,
         * example_1 + n equals example_(n+1) for n from 0 to 2, and no further.
         */
        public static final int example_1 = 0x7f070085;
        public static final int example_2 = 0x7f070086;
        public static final int example_3 = 0x7f070087;
        public static final int folder_list_drop = 0x7f07008c;
        public static final int folder_list_dropdown = 0x7f07008d;
        public static final int folder_list_dropup = 0x7f07008e;
        /**
         * Large jump: the next entry, icon_clicked_car_mark, is 0x7f0700b2, and icon_location_mark
         * after it is 0x7f070127. Neighbours in the list can therefore be far apart in value.
         */
        public static final int icon_car_mark = 0x7f0700a8;
        public static final int icon_clicked_car_mark = 0x7f0700b2;
        public static final int icon_location_mark = 0x7f070127;
        public static final int img_example_driver = 0x7f0701db;
        public static final int img_example_id = 0x7f0701dc;
        public static final int img_example_id_2 = 0x7f0701dd;
        public static final int img_example_people_driver = 0x7f0701de;
        public static final int img_example_people_id = 0x7f0701df;
        public static final int indicator_arrow = 0x7f0701e0;
        public static final int indicator_bg_bottom = 0x7f0701e1;
        public static final int indicator_bg_top = 0x7f0701e2;
        public static final int information_icon = 0x7f0701e3;
        public static final int input_editor_active = 0x7f0701e4;
        public static final int input_editor_background = 0x7f0701e5;
        public static final int input_editor_normal = 0x7f0701e6;
        public static final int item_next = 0x7f0701e7;
        /**
         * The same name, login_more, also appears in ViewIds with a different value, 0x7f08014e
         * instead of 0x7f0701ea. A reference to the wrong nested class still compiles but yields a
         * number from the other table.
         */
        public static final int login_more = 0x7f0701ea;
        public static final int login_more_down = 0x7f0701eb;
        public static final int login_more_up = 0x7f0701ec;
        public static final int logo_djb = 0x7f0701ed;
        public static final int logo_gct = 0x7f0701ee;
        public static final int logo_llb = 0x7f0701ef;
        public static final int logo_mtt = 0x7f0701f0;
        public static final int logo_ydt = 0x7f0701f1;
        /**
         * The me_ names from here through me_upgrade reappear in ViewIds with values starting
         * 0x7f08. For example, me_money is 0x7f0701fc here and 0x7f080179 there, so always pick
         * the table that matches the kind of resource being looked up.
         */
        public static final int me_bind_mobile = 0x7f0701f6;
        public static final int me_guide = 0x7f0701f7;
        public static final int me_help = 0x7f0701f8;
        public static final int me_invitation = 0x7f0701f9;
        public static final int me_location = 0x7f0701fa;
        public static final int me_mini = 0x7f0701fb;
        public static final int me_money = 0x7f0701fc;
        public static final int me_operation_button_background = 0x7f0701fd;
        public static final int me_privacy = 0x7f0701fe;
        public static final int me_qr_code = 0x7f0701ff;
        public static final int me_suggest = 0x7f070200;
        public static final int me_switch = 0x7f070201;
        public static final int me_upgrade = 0x7f070202;
        /**
         * The menu checkbox pair sits at 0x7f070204 and 0x7f070205. That is separate from
         * checkbox_checked and checkbox_normal above at 0x7f07006f and 0x7f070070, which are
         * different entries with different values.
         */
        public static final int menu_checkbox_checked = 0x7f070204;
        public static final int menu_checkbox_normal = 0x7f070205;
        public static final int mini_program = 0x7f070218;
        /**
         * The notification_ entries from here to notify_panel_notification_icon_bg form one
         * unbroken run, 0x7f07022e to 0x7f070239, twelve values in all.
         */
        public static final int notification_action_background = 0x7f07022e;
        public static final int notification_bg = 0x7f07022f;
        public static final int notification_bg_low = 0x7f070230;
        public static final int notification_bg_low_normal = 0x7f070231;
        public static final int notification_bg_low_pressed = 0x7f070232;
        public static final int notification_bg_normal = 0x7f070233;
        public static final int notification_bg_normal_pressed = 0x7f070234;
        public static final int notification_icon_background = 0x7f070235;
        public static final int notification_template_icon_bg = 0x7f070236;
        public static final int notification_template_icon_low_bg = 0x7f070237;
        public static final int notification_tile_bg = 0x7f070238;
        public static final int notify_panel_notification_icon_bg = 0x7f070239;
        public static final int now_location = 0x7f07023a;
        public static final int option_item_background = 0x7f070245;
        public static final int option_item_background_normal = 0x7f070246;
        public static final int option_item_background_pressed = 0x7f070247;
        public static final int person_info_block_background = 0x7f070248;
        public static final int person_info_button_background = 0x7f070249;
        public static final int picture_default = 0x7f07024a;
        public static final int qr_code = 0x7f070252;
        public static final int register_mode_background = 0x7f070258;
        public static final int save_icon = 0x7f07025c;
        /**
         * The scan_ entries run without a gap from 0x7f07025d to 0x7f07026b. Each of the
         * flashlight, history and photo groups has a base, a _normal and a _pressed name on three
         * consecutive values.
         */
        public static final int scan_corner_bottom_left = 0x7f07025d;
        public static final int scan_corner_bottom_right = 0x7f07025e;
        public static final int scan_corner_top_left = 0x7f07025f;
        public static final int scan_corner_top_right = 0x7f070260;
        public static final int scan_fail = 0x7f070261;
        public static final int scan_flashlight = 0x7f070262;
        public static final int scan_flashlight_normal = 0x7f070263;
        public static final int scan_flashlight_pressed = 0x7f070264;
        public static final int scan_history = 0x7f070265;
        public static final int scan_history_normal = 0x7f070266;
        public static final int scan_history_pressed = 0x7f070267;
        public static final int scan_laser = 0x7f070268;
        public static final int scan_photo = 0x7f070269;
        public static final int scan_photo_normal = 0x7f07026a;
        public static final int scan_photo_pressed = 0x7f07026b;
        public static final int seekbar_bg = 0x7f07026c;
        public static final int seekbar_style = 0x7f07026d;
        public static final int select_dialog_item_background = 0x7f070270;
        public static final int select_dialog_item_background_normal = 0x7f070271;
        public static final int select_dialog_item_background_pressed = 0x7f070272;
        public static final int select_dialog_item_background_selected = 0x7f070273;
        public static final int select_dialog_item_text_color = 0x7f070274;
        public static final int take_picture_icon = 0x7f07029d;
        public static final int thumb_unfocus = 0x7f07029f;
        public static final int title_option_background = 0x7f0702a0;
        public static final int title_option_background_normal = 0x7f0702a1;
        public static final int title_option_background_pressed = 0x7f0702a2;
        public static final int toast_background = 0x7f0702a3;
        public static final int tooltip_frame_dark = 0x7f0702ae;
        public static final int tooltip_frame_light = 0x7f0702af;
        public static final int unit_button_background = 0x7f0702b0;
        public static final int unit_button_background_normal = 0x7f0702b1;
        public static final int unit_button_background_pressed = 0x7f0702b2;
        public static final int user_checked_background = 0x7f0702b3;
        public static final int user_head = 0x7f0702b4;
        /**
         * volume_0 to volume_9 are ten consecutive values, 0x7f0702b5 to 0x7f0702be. So within
         * this table volume_0 + n equals volume_n for n from 0 to 9. Worked example: volume_0 + 3
         * = 0x7f0702b8, which is volume_3. Going past 9 gives 0x7f0702bf, which is waiting, not
         * another volume entry.
         */
        public static final int volume_0 = 0x7f0702b5;
        public static final int volume_1 = 0x7f0702b6;
        public static final int volume_2 = 0x7f0702b7;
        public static final int volume_3 = 0x7f0702b8;
        public static final int volume_4 = 0x7f0702b9;
        public static final int volume_5 = 0x7f0702ba;
        public static final int volume_6 = 0x7f0702bb;
        public static final int volume_7 = 0x7f0702bc;
        public static final int volume_8 = 0x7f0702bd;
        public static final int volume_9 = 0x7f0702be;
        public static final int waiting = 0x7f0702bf;
        public static final int waiting_dialog_background = 0x7f0702c0;
        /**
         * Last and highest drawable value, 0x7f0702c8. The six values after
         * waiting_dialog_background at 0x7f0702c0 have no name here.
         */
        public static final int ydt_qr_code_img = 0x7f0702c8;
    }

    /**
     * Whole-screen and item layout identifiers. Every value starts with 0x7f0a, from 0x7f0a0000 to
     * 0x7f0a00b0, rising down the list with gaps. These values belong to a different table from
     * ViewIds, even where names look related, such as capture here and the capture_ entries there.
     */
    public static final class LayoutIds {
        /**
         * Lowest layout value, 0x7f0a0000, which is 2131361792 in decimal. The abc_ entries that
         * follow run continuously up to 0x7f0a001a.
         */
        public static final int abc_action_bar_title_item = 0x7f0a0000;
        public static final int abc_action_bar_up_container = 0x7f0a0001;
        public static final int abc_action_bar_view_list_nav_layout = 0x7f0a0002;
        public static final int abc_action_menu_item_layout = 0x7f0a0003;
        public static final int abc_action_menu_layout = 0x7f0a0004;
        public static final int abc_action_mode_bar = 0x7f0a0005;
        public static final int abc_action_mode_close_item_material = 0x7f0a0006;
        public static final int abc_activity_chooser_view = 0x7f0a0007;
        public static final int abc_activity_chooser_view_list_item = 0x7f0a0008;
        public static final int abc_alert_dialog_button_bar_material = 0x7f0a0009;
        public static final int abc_alert_dialog_material = 0x7f0a000a;
        public static final int abc_alert_dialog_title_material = 0x7f0a000b;
        public static final int abc_dialog_title_material = 0x7f0a000c;
        public static final int abc_expanded_menu_layout = 0x7f0a000d;
        public static final int abc_list_menu_item_checkbox = 0x7f0a000e;
        public static final int abc_list_menu_item_icon = 0x7f0a000f;
        public static final int abc_list_menu_item_layout = 0x7f0a0010;
        public static final int abc_list_menu_item_radio = 0x7f0a0011;
        public static final int abc_popup_menu_header_item_layout = 0x7f0a0012;
        public static final int abc_popup_menu_item_layout = 0x7f0a0013;
        public static final int abc_screen_content_include = 0x7f0a0014;
        public static final int abc_screen_simple = 0x7f0a0015;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f0a0016;
        public static final int abc_screen_toolbar = 0x7f0a0017;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f0a0018;
        public static final int abc_search_view = 0x7f0a0019;
        public static final int abc_select_dialog_material = 0x7f0a001a;
        /**
         * The activity_ entries are not continuous: activity_bind_mobile is 0x7f0a001c and the
         * next, activity_image_picker, is 0x7f0a0026. Nothing should count on the activity layouts
         * forming a block.
         */
        public static final int activity_authenticate = 0x7f0a001b;
        public static final int activity_bind_mobile = 0x7f0a001c;
        public static final int activity_image_picker = 0x7f0a0026;
        public static final int activity_invitation = 0x7f0a0027;
        public static final int activity_login = 0x7f0a0028;
        public static final int activity_person_info = 0x7f0a003b;
        public static final int activity_register = 0x7f0a0040;
        public static final int activity_reset_password = 0x7f0a0041;
        public static final int activity_suggest = 0x7f0a004b;
        public static final int activity_web = 0x7f0a004f;
        /**
         * Single-word layout name whose value, 0x7f0a0052, is distinct from every ViewIds entry
         * starting with capture_. Those all begin with 0x7f08, for example capture_back at
         * 0x7f080051.
         */
        public static final int capture = 0x7f0a0052;
        public static final int crop__activity_crop = 0x7f0a0053;
        public static final int crop__layout_done_cancel = 0x7f0a0054;
        /**
         * The dialog_ layouts are not continuous: there are gaps between dialog_ex_nearby_info at
         * 0x7f0a0057 and dialog_local_notification at 0x7f0a005a, and between
         * dialog_select_location at 0x7f0a005e and dialog_tip at 0x7f0a0063.
         */
        public static final int dialog_ex_nearby_info = 0x7f0a0057;
        public static final int dialog_local_notification = 0x7f0a005a;
        public static final int dialog_option = 0x7f0a005b;
        public static final int dialog_select_car_no = 0x7f0a005c;
        public static final int dialog_select_date = 0x7f0a005d;
        public static final int dialog_select_location = 0x7f0a005e;
        public static final int dialog_tip = 0x7f0a0063;
        public static final int dialog_waiting = 0x7f0a0064;
        public static final int fragment_me = 0x7f0a0065;
        public static final int item_folder_list = 0x7f0a0070;
        public static final int item_image_picker = 0x7f0a0072;
        public static final int item_invitation = 0x7f0a0073;
        public static final int item_menu = 0x7f0a0074;
        public static final int item_nearby = 0x7f0a0079;
        public static final int item_option_grid = 0x7f0a007a;
        public static final int item_option_list = 0x7f0a007b;
        public static final int item_select = 0x7f0a0083;
        public static final int item_select_dialog = 0x7f0a0084;
        public static final int item_tab = 0x7f0a0087;
        public static final int layout_action_bar_primary = 0x7f0a0089;
        public static final int layout_empty_tip = 0x7f0a008a;
        /**
         * layout_select_user_type and layout_select_users_type differ by one letter and sit on
         * adjacent values, 0x7f0a008d and 0x7f0a008e. The ViewIds entries select_user_type_ and
         * select_users_type_ follow the same naming split, so a typo picks the other constant
         * rather than failing to compile.
         */
        public static final int layout_select_user_type = 0x7f0a008d;
        public static final int layout_select_users_type = 0x7f0a008e;
        public static final int layout_toast = 0x7f0a008f;
        public static final int line_horizontal = 0x7f0a0090;
        public static final int line_vertical = 0x7f0a0091;
        /**
         * The notification_ layouts here run without a gap from 0x7f0a0092 to 0x7f0a00a0, fifteen
         * values. notification_action is a layout; the similarly named
         * notification_action_background is a drawable at 0x7f07022e.
         */
        public static final int notification_action = 0x7f0a0092;
        public static final int notification_action_tombstone = 0x7f0a0093;
        public static final int notification_media_action = 0x7f0a0094;
        public static final int notification_media_cancel_action = 0x7f0a0095;
        public static final int notification_template_big_media = 0x7f0a0096;
        public static final int notification_template_big_media_custom = 0x7f0a0097;
        public static final int notification_template_big_media_narrow = 0x7f0a0098;
        public static final int notification_template_big_media_narrow_custom = 0x7f0a0099;
        public static final int notification_template_custom_big = 0x7f0a009a;
        public static final int notification_template_icon_group = 0x7f0a009b;
        public static final int notification_template_lines_media = 0x7f0a009c;
        public static final int notification_template_media = 0x7f0a009d;
        public static final int notification_template_media_custom = 0x7f0a009e;
        public static final int notification_template_part_chronometer = 0x7f0a009f;
        public static final int notification_template_part_time = 0x7f0a00a0;
        public static final int pull_to_refresh_header_horizontal = 0x7f0a00a1;
        public static final int pull_to_refresh_header_vertical = 0x7f0a00a2;
        public static final int select_dialog_item_material = 0x7f0a00a3;
        public static final int select_dialog_multichoice_material = 0x7f0a00a4;
        public static final int select_dialog_singlechoice_material = 0x7f0a00a5;
        public static final int support_simple_spinner_dropdown_item = 0x7f0a00a6;
        /**
         * tooltip as a layout, at 0x7f0a00a7, is a separate entry from the drawables
         * tooltip_frame_dark and tooltip_frame_light.
         */
        public static final int tooltip = 0x7f0a00a7;
        public static final int window_folder_list = 0x7f0a00a9;
        public static final int window_menu = 0x7f0a00ad;
        public static final int window_show_image = 0x7f0a00af;
        /**
         * Highest layout value, 0x7f0a00b0. window_show_image and this entry are two apart, with
         * 0x7f0a00af between them unnamed.
         */
        public static final int window_show_qr_code = 0x7f0a00b0;
    }

    /**
     * Identifiers for individual views found inside layouts. Every value starts with 0x7f08, from
     * 0x7f080006 to 0x7f0803e2, rising down the list. Several names here match DrawableIds names,
     * but the values always differ because the upper 16 bits differ.
     */
    public static final class ViewIds {
        /**
         * Lowest view value, 0x7f080006. The table does not start at 0x7f080000, so the first six
         * values of the range have no name here.
         */
        public static final int action0 = 0x7f080006;
        public static final int action_bar = 0x7f080007;
        public static final int action_bar_activity_content = 0x7f080008;
        public static final int action_bar_back = 0x7f080009;
        public static final int action_bar_back_line = 0x7f08000a;
        public static final int action_bar_container = 0x7f08000b;
        public static final int action_bar_layout = 0x7f08000c;
        public static final int action_bar_logo = 0x7f08000d;
        public static final int action_bar_root = 0x7f08000e;
        public static final int action_bar_spinner = 0x7f08000f;
        public static final int action_bar_subtitle = 0x7f080010;
        public static final int action_bar_title = 0x7f080011;
        public static final int action_container = 0x7f080012;
        public static final int action_context_bar = 0x7f080013;
        public static final int action_divider = 0x7f080014;
        public static final int action_image = 0x7f080015;
        public static final int action_menu_divider = 0x7f080016;
        public static final int action_menu_presenter = 0x7f080017;
        public static final int action_mode_bar = 0x7f080018;
        public static final int action_mode_bar_stub = 0x7f080019;
        public static final int action_mode_close_button = 0x7f08001a;
        public static final int action_text = 0x7f08001b;
        public static final int actions = 0x7f08001c;
        public static final int activity_chooser_view_content = 0x7f08001d;
        public static final int add = 0x7f08001e;
        /**
         * alertTitle uses mixed case while most names use underscores. Java names are
         * case-sensitive, so references must match the spelling exactly as declared.
         */
        public static final int alertTitle = 0x7f080024;
        public static final int always = 0x7f080025;
        public static final int async = 0x7f080028;
        public static final int authenticate_car_len = 0x7f080029;
        public static final int authenticate_car_load = 0x7f08002a;
        public static final int authenticate_car_no = 0x7f08002b;
        public static final int authenticate_car_type = 0x7f08002c;
        public static final int authenticate_driver_layout = 0x7f08002d;
        /**
         * authenticate_example_1 to _3 are consecutive, 0x7f08002e to 0x7f080030. By contrast,
         * authenticate_picture_1 to _3 below step by two, at 0x7f080034, 0x7f080036 and
         * 0x7f080038, because each _layout entry sits between them.
         */
        public static final int authenticate_example_1 = 0x7f08002e;
        public static final int authenticate_example_2 = 0x7f08002f;
        public static final int authenticate_example_3 = 0x7f080030;
        public static final int authenticate_id = 0x7f080031;
        public static final int authenticate_info = 0x7f080032;
        public static final int authenticate_layout = 0x7f080033;
        /**
         * Worked contrast with the example entries: authenticate_picture_1 + 1 is 0x7f080035,
         * which is authenticate_picture_1_layout, not authenticate_picture_2. Any arithmetic
         * across this group must step by two.
         */
        public static final int authenticate_picture_1 = 0x7f080034;
        public static final int authenticate_picture_1_layout = 0x7f080035;
        public static final int authenticate_picture_2 = 0x7f080036;
        public static final int authenticate_picture_2_layout = 0x7f080037;
        public static final int authenticate_picture_3 = 0x7f080038;
        public static final int authenticate_picture_3_layout = 0x7f080039;
        /**
         * authenticate_picture_tip_1 to _3 are consecutive again, 0x7f08003a to 0x7f08003c, so
         * each numbered group in this area has its own spacing.
         */
        public static final int authenticate_picture_tip_1 = 0x7f08003a;
        public static final int authenticate_picture_tip_2 = 0x7f08003b;
        public static final int authenticate_picture_tip_3 = 0x7f08003c;
        public static final int authenticate_real_name = 0x7f08003d;
        public static final int authenticate_submit = 0x7f08003e;
        public static final int authenticate_tip = 0x7f08003f;
        public static final int auto_focus = 0x7f080040;
        public static final int bind_mobile_check_code = 0x7f080042;
        public static final int bind_mobile_get_check_code = 0x7f080043;
        public static final int bind_mobile_mobile = 0x7f080044;
        public static final int blocking = 0x7f080045;
        public static final int btn_cancel = 0x7f080049;
        public static final int btn_done = 0x7f08004a;
        public static final int buttonPanel = 0x7f08004b;
        public static final int cancel_action = 0x7f080050;
        public static final int capture_back = 0x7f080051;
        public static final int capture_flashlight = 0x7f080052;
        public static final int capture_frame = 0x7f080053;
        public static final int capture_preview_view = 0x7f080054;
        public static final int capture_scan_photo = 0x7f080055;
        public static final int capture_top_hint = 0x7f080056;
        public static final int capture_viewfinder_view = 0x7f080057;
        public static final int changing = 0x7f08005f;
        public static final int checkbox = 0x7f080075;
        public static final int chronometer = 0x7f080076;
        public static final int contentPanel = 0x7f080078;
        public static final int crop_image = 0x7f080079;
        public static final int custom = 0x7f08007a;
        public static final int customPanel = 0x7f08007b;
        public static final int decode = 0x7f08007c;
        public static final int decode_failed = 0x7f08007d;
        public static final int decode_succeeded = 0x7f08007e;
        public static final int decor_content_parent = 0x7f08007f;
        public static final int default_activity_button = 0x7f080080;
        public static final int done_cancel_bar = 0x7f080083;
        public static final int edit_query = 0x7f080084;
        public static final int empty_tip = 0x7f080085;
        public static final int empty_tip_content = 0x7f080086;
        public static final int end_padder = 0x7f080088;
        /**
         * The ex_nearby_info_ views run without a gap from 0x7f08009b to 0x7f0800a0. They match
         * the dialog_ex_nearby_info layout by name only; that layout's value is in LayoutIds.
         */
        public static final int ex_nearby_info_call = 0x7f08009b;
        public static final int ex_nearby_info_mobile = 0x7f08009c;
        public static final int ex_nearby_info_title = 0x7f08009d;
        public static final int ex_nearby_info_top_content = 0x7f08009e;
        public static final int ex_nearby_info_top_tip = 0x7f08009f;
        public static final int ex_nearby_info_user_content = 0x7f0800a0;
        public static final int expand_activities_button = 0x7f0800a1;
        public static final int expanded_menu = 0x7f0800a2;
        public static final int fl_inner = 0x7f0800a7;
        public static final int folder_list = 0x7f0800a9;
        public static final int forever = 0x7f0800aa;
        public static final int get_audio_check_code = 0x7f0800ab;
        public static final int gridview = 0x7f0800b2;
        public static final int home = 0x7f0800b5;
        public static final int icon = 0x7f0800b7;
        public static final int icon_group = 0x7f0800b8;
        public static final int image = 0x7f0800ba;
        public static final int image_picker_folder_count = 0x7f0800bb;
        public static final int image_picker_folder_drop = 0x7f0800bc;
        public static final int image_picker_folder_layout = 0x7f0800bd;
        public static final int image_picker_folder_name = 0x7f0800be;
        public static final int image_picker_grid_view = 0x7f0800bf;
        public static final int image_picker_waiting = 0x7f0800c0;
        public static final int info = 0x7f0800c1;
        public static final int invitation_checked = 0x7f0800d4;
        public static final int invitation_list = 0x7f0800d8;
        public static final int invitation_total = 0x7f0800de;
        public static final int italic = 0x7f0800df;
        public static final int item_folder_list_icon = 0x7f0800ea;
        public static final int item_folder_list_name = 0x7f0800eb;
        public static final int item_image_picker_img = 0x7f0800ef;
        public static final int item_invitation_checked = 0x7f0800f0;
        public static final int item_invitation_create_time = 0x7f0800f1;
        public static final int item_invitation_last_loc = 0x7f0800f2;
        public static final int item_invitation_last_loc_time = 0x7f0800f3;
        public static final int item_invitation_last_login_time = 0x7f0800f4;
        public static final int item_invitation_phone = 0x7f0800f5;
        public static final int item_menu_icon = 0x7f0800f6;
        public static final int item_menu_title = 0x7f0800f7;
        /**
         * The item_nearby_ entries form an unbroken run, 0x7f080103 to 0x7f08010d, eleven values,
         * listed in name order rather than in any screen order.
         */
        public static final int item_nearby_car_auth = 0x7f080103;
        public static final int item_nearby_car_info = 0x7f080104;
        public static final int item_nearby_distance = 0x7f080105;
        public static final int item_nearby_ext_dir = 0x7f080106;
        public static final int item_nearby_head = 0x7f080107;
        public static final int item_nearby_len = 0x7f080108;
        public static final int item_nearby_load = 0x7f080109;
        public static final int item_nearby_loc = 0x7f08010a;
        public static final int item_nearby_name = 0x7f08010b;
        public static final int item_nearby_status = 0x7f08010c;
        public static final int item_nearby_time = 0x7f08010d;
        public static final int item_option_content = 0x7f08010e;
        public static final int item_option_layout = 0x7f08010f;
        public static final int item_select_content = 0x7f080136;
        public static final int item_select_delete = 0x7f080137;
        public static final int item_select_dialog_name = 0x7f080138;
        public static final int launch_product_query = 0x7f08013f;
        public static final int line1 = 0x7f080140;
        public static final int line3 = 0x7f080141;
        public static final int listMode = 0x7f080142;
        public static final int list_item = 0x7f080143;
        /**
         * The local_notification_ views run from 0x7f080144 to 0x7f080149 with no gap, six values.
         */
        public static final int local_notification_close = 0x7f080144;
        public static final int local_notification_content = 0x7f080145;
        public static final int local_notification_last = 0x7f080146;
        public static final int local_notification_link = 0x7f080147;
        public static final int local_notification_next = 0x7f080148;
        public static final int local_notification_title = 0x7f080149;
        /**
         * The login_ views run continuously from 0x7f08014a to 0x7f080158. login_more at
         * 0x7f08014e is the view counterpart of the drawable of the same name at 0x7f0701ea.
         */
        public static final int login_app_name = 0x7f08014a;
        public static final int login_authorize = 0x7f08014b;
        public static final int login_help = 0x7f08014c;
        public static final int login_logo = 0x7f08014d;
        public static final int login_more = 0x7f08014e;
        public static final int login_ok = 0x7f08014f;
        public static final int login_password = 0x7f080150;
        public static final int login_register = 0x7f080151;
        public static final int login_reset_password = 0x7f080152;
        public static final int login_server = 0x7f080153;
        public static final int login_suggest = 0x7f080154;
        public static final int login_upgrade = 0x7f080155;
        public static final int login_username = 0x7f080156;
        public static final int login_version = 0x7f080157;
        public static final int login_version_time = 0x7f080158;
        /**
         * From here, the me_ views reuse names that also exist in DrawableIds. For example,
         * me_bind_mobile is 0x7f08016a here and 0x7f0701f6 there. A view lookup given the drawable
         * constant gets a number outside this table's range.
         */
        public static final int me_bind_mobile = 0x7f08016a;
        public static final int me_go_user_check = 0x7f08016b;
        public static final int me_go_user_upgrade = 0x7f08016c;
        public static final int me_guide = 0x7f08016d;
        public static final int me_help = 0x7f08016e;
        public static final int me_icon = 0x7f08016f;
        public static final int me_invitation = 0x7f080170;
        public static final int me_invitation_code = 0x7f080171;
        public static final int me_invitation_code_line = 0x7f080172;
        public static final int me_invitation_line = 0x7f080173;
        public static final int me_invitation_tip = 0x7f080174;
        public static final int me_location = 0x7f080175;
        public static final int me_location_tip = 0x7f080176;
        public static final int me_logout = 0x7f080177;
        public static final int me_mini = 0x7f080178;
        public static final int me_money = 0x7f080179;
        public static final int me_name = 0x7f08017a;
        public static final int me_privacy = 0x7f08017b;
        public static final int me_suggest = 0x7f08017c;
        public static final int me_switch = 0x7f08017d;
        public static final int me_switch_line = 0x7f08017e;
        public static final int me_type = 0x7f08017f;
        public static final int me_upgrade = 0x7f080180;
        public static final int me_upgrade_tip = 0x7f080181;
        public static final int me_user_checked = 0x7f080182;
        public static final int me_user_days = 0x7f080183;
        public static final int me_user_limit = 0x7f080184;
        public static final int me_user_register_site = 0x7f080185;
        public static final int media_actions = 0x7f080186;
        public static final int menu_list_view = 0x7f080187;
        public static final int message = 0x7f080188;
        /**
         * Large jump: multiply is 0x7f0801fe while message just above is 0x7f080188. The next
         * entry, never, is 0x7f080218.
         */
        public static final int multiply = 0x7f0801fe;
        public static final int never = 0x7f080218;
        public static final int none = 0x7f080219;
        public static final int normal = 0x7f08021a;
        public static final int notification_background = 0x7f08021b;
        public static final int notification_main_column = 0x7f08021c;
        public static final int notification_main_column_container = 0x7f08021d;
        public static final int option_close = 0x7f08021e;
        public static final int option_grid_view = 0x7f08021f;
        public static final int option_list_view = 0x7f080220;
        public static final int option_recent_grid_view = 0x7f080221;
        public static final int option_recent_layout = 0x7f080222;
        public static final int option_title = 0x7f080223;
        public static final int parentPanel = 0x7f080224;
        /**
         * The person_info_ views run continuously from 0x7f08022f to 0x7f08023f, seventeen values.
         */
        public static final int person_info_agent_site = 0x7f08022f;
        public static final int person_info_agent_tel = 0x7f080230;
        public static final int person_info_layout = 0x7f080231;
        public static final int person_info_location_name = 0x7f080232;
        public static final int person_info_location_stay_time = 0x7f080233;
        public static final int person_info_location_stay_time_layout = 0x7f080234;
        public static final int person_info_location_update_time = 0x7f080235;
        public static final int person_info_logout = 0x7f080236;
        public static final int person_info_operation_button = 0x7f080237;
        public static final int person_info_user_check = 0x7f080238;
        public static final int person_info_user_days = 0x7f080239;
        public static final int person_info_user_limit = 0x7f08023a;
        public static final int person_info_user_name = 0x7f08023b;
        public static final int person_info_user_no_check = 0x7f08023c;
        public static final int person_info_user_site_name = 0x7f08023d;
        public static final int person_info_user_type = 0x7f08023e;
        public static final int person_info_user_update = 0x7f08023f;
        public static final int progress_circular = 0x7f080240;
        public static final int progress_horizontal = 0x7f080241;
        public static final int pull_to_refresh_image = 0x7f08029d;
        public static final int pull_to_refresh_progress = 0x7f08029e;
        public static final int pull_to_refresh_sub_text = 0x7f08029f;
        public static final int pull_to_refresh_text = 0x7f0802a0;
        public static final int quit = 0x7f0802a1;
        public static final int radio = 0x7f0802a2;
        /**
         * The register_ and reset_password_ views together form one unbroken run, 0x7f0802aa to
         * 0x7f0802bd.
         */
        public static final int register_check_button = 0x7f0802aa;
        public static final int register_check_code = 0x7f0802ab;
        public static final int register_city = 0x7f0802ac;
        public static final int register_fast_button = 0x7f0802ad;
        public static final int register_fast_tip_layout = 0x7f0802ae;
        public static final int register_goods = 0x7f0802af;
        public static final int register_goods_address = 0x7f0802b0;
        public static final int register_goods_company = 0x7f0802b1;
        public static final int register_invitation = 0x7f0802b2;
        public static final int register_mobile = 0x7f0802b3;
        public static final int register_password = 0x7f0802b4;
        public static final int register_password_layout = 0x7f0802b5;
        public static final int reset_password_check_button = 0x7f0802b6;
        public static final int reset_password_check_code = 0x7f0802b7;
        public static final int reset_password_id = 0x7f0802b8;
        public static final int reset_password_mobile = 0x7f0802b9;
        public static final int reset_password_new_password = 0x7f0802ba;
        public static final int reset_password_next = 0x7f0802bb;
        public static final int reset_password_reset = 0x7f0802bc;
        public static final int reset_password_username = 0x7f0802bd;
        public static final int restart_preview = 0x7f0802be;
        public static final int return_scan_result = 0x7f0802bf;
        public static final int right_icon = 0x7f0802c0;
        public static final int right_side = 0x7f0802c1;
        public static final int screen = 0x7f0802c3;
        public static final int scrollIndicatorDown = 0x7f0802c4;
        public static final int scrollIndicatorUp = 0x7f0802c5;
        /**
         * scrollView and scrollview are two distinct constants that differ only in case, at
         * 0x7f0802c6 and 0x7f0802c7. Choosing the wrong one still compiles and silently yields the
         * neighbouring value.
         */
        public static final int scrollView = 0x7f0802c6;
        public static final int scrollview = 0x7f0802c7;
        public static final int search_badge = 0x7f0802d7;
        public static final int search_bar = 0x7f0802d8;
        public static final int search_book_contents_failed = 0x7f0802d9;
        public static final int search_book_contents_succeeded = 0x7f0802da;
        public static final int search_button = 0x7f0802db;
        public static final int search_close_btn = 0x7f0802dc;
        public static final int search_edit_frame = 0x7f0802dd;
        public static final int search_go_btn = 0x7f0802f6;
        public static final int search_mag_icon = 0x7f0802fa;
        public static final int search_plate = 0x7f0802fb;
        public static final int search_src_text = 0x7f0802fc;
        public static final int search_voice_btn = 0x7f0802fd;
        /**
         * select_car_no_1 to _3 are consecutive, 0x7f080304 to 0x7f080306, so select_car_no_1 + n
         * gives select_car_no_(n+1) for n from 0 to 2. Adding 3 reaches select_car_no_cancel at
         * 0x7f080307.
         */
        public static final int select_car_no_1 = 0x7f080304;
        public static final int select_car_no_2 = 0x7f080305;
        public static final int select_car_no_3 = 0x7f080306;
        public static final int select_car_no_cancel = 0x7f080307;
        public static final int select_car_no_delete = 0x7f080308;
        public static final int select_car_no_grid_view = 0x7f080309;
        public static final int select_car_no_ok = 0x7f08030a;
        public static final int select_city_title = 0x7f08030b;
        /**
         * The select_date_ views occupy 0x7f080316 to 0x7f08031a, in alphabetical rather than
         * calendar order: button_cancel, button_ok, day, month, year.
         */
        public static final int select_date_button_cancel = 0x7f080316;
        public static final int select_date_button_ok = 0x7f080317;
        public static final int select_date_day = 0x7f080318;
        public static final int select_date_month = 0x7f080319;
        public static final int select_date_year = 0x7f08031a;
        public static final int select_dialog_listview = 0x7f08031b;
        /**
         * The select_location_ entries are not continuous: 0x7f080321, 0x7f080324, 0x7f080329 and
         * 0x7f08032a fall between listed values but carry no name here.
         */
        public static final int select_location_cancel = 0x7f08031f;
        public static final int select_location_city = 0x7f080320;
        public static final int select_location_county = 0x7f080322;
        public static final int select_location_grid_view = 0x7f080323;
        public static final int select_location_ok = 0x7f080325;
        public static final int select_location_province = 0x7f080326;
        public static final int select_location_recent_grid_view = 0x7f080327;
        public static final int select_location_recent_layout = 0x7f080328;
        public static final int select_location_title = 0x7f08032b;
        /**
         * select_user_type_1 to _4 are consecutive, 0x7f08035d to 0x7f080360, followed directly by
         * select_user_type_close at 0x7f080361. select_users_type_1 and _2 continue at 0x7f080362
         * and 0x7f080363, so adding past 4 crosses into the other group.
         */
        public static final int select_user_type_1 = 0x7f08035d;
        public static final int select_user_type_2 = 0x7f08035e;
        public static final int select_user_type_3 = 0x7f08035f;
        public static final int select_user_type_4 = 0x7f080360;
        public static final int select_user_type_close = 0x7f080361;
        public static final int select_users_type_1 = 0x7f080362;
        public static final int select_users_type_2 = 0x7f080363;
        public static final int select_users_type_close = 0x7f080364;
        public static final int shortcut = 0x7f080383;
        /**
         * The show_ views run from 0x7f080387 to 0x7f08038a. show_qr_code_img is a view, while
         * ydt_qr_code_img and qr_code are drawables with values starting 0x7f07.
         */
        public static final int show_image_place = 0x7f080387;
        public static final int show_qr_code_img = 0x7f080388;
        public static final int show_qr_code_tip = 0x7f080389;
        public static final int show_qr_code_title = 0x7f08038a;
        public static final int spacer = 0x7f08038d;
        public static final int split_action_bar = 0x7f08039a;
        public static final int src_atop = 0x7f08039b;
        public static final int src_in = 0x7f08039c;
        public static final int src_over = 0x7f08039d;
        public static final int status_bar_latest_event_content = 0x7f08039e;
        public static final int submenuarrow = 0x7f08039f;
        public static final int submit_area = 0x7f0803a0;
        public static final int suggest_content = 0x7f0803aa;
        public static final int suggest_mobile = 0x7f0803ab;
        public static final int suggest_remain = 0x7f0803ac;
        public static final int suggest_title = 0x7f0803ad;
        public static final int suggest_username = 0x7f0803ae;
        public static final int tabMode = 0x7f0803af;
        public static final int tab_icon = 0x7f0803b0;
        public static final int tab_title = 0x7f0803b1;
        public static final int text = 0x7f0803b2;
        public static final int text2 = 0x7f0803b3;
        public static final int textSpacerNoButtons = 0x7f0803b4;
        public static final int textSpacerNoTitle = 0x7f0803b5;
        public static final int time = 0x7f0803b6;
        /**
         * The tip_ views run continuously from 0x7f0803b7 to 0x7f0803bb, listed alphabetically, so
         * the cancel button comes before the ok button in both name and value.
         */
        public static final int tip_button_cancel = 0x7f0803b7;
        public static final int tip_button_ok = 0x7f0803b8;
        public static final int tip_content = 0x7f0803b9;
        public static final int tip_line = 0x7f0803ba;
        public static final int tip_title = 0x7f0803bb;
        public static final int title = 0x7f0803bc;
        public static final int titleDividerNoCustom = 0x7f0803bd;
        public static final int title_template = 0x7f0803be;
        public static final int toast_content = 0x7f0803bf;
        public static final int topPanel = 0x7f0803c6;
        public static final int uniform = 0x7f0803c7;
        public static final int up = 0x7f0803c8;
        public static final int waiting_icon = 0x7f0803d1;
        /**
         * web_view and webview are distinct adjacent constants, 0x7f0803de and 0x7f0803df, that
         * differ only by the underscore.
         */
        public static final int web_view = 0x7f0803de;
        public static final int webview = 0x7f0803df;
        /**
         * Last and highest view value, 0x7f0803e2. Like every constant in this file, it is inlined
         * into compiled callers, so renumbering it requires recompiling every class that reads it.
         */
        public static final int wrap_content = 0x7f0803e2;
    }
}
