/*
 * Gives fixed int numbers to names for five kinds of item: strings, styles, layouts, view ids and
 * drawables. Each kind sits in its own nested class, so a caller names the group and then the
 * entry, as in AppResources.Ids.money_draw_ok. Nothing here runs, holds mutable state or needs
 * calling in any order; every entry is a public static final int set from a literal, which Java
 * treats as a constant and copies into each class that reads it. The five groups use number bands
 * that do not overlap, so a number from this file fits only one group.
 */
package com.cyderia.money;

/**
 * Plain holder whose only members are the five nested classes. With no constructor declared, Java
 * supplies a public no-argument one, but an instance would carry nothing, so callers read the
 * fields statically. Because every field is a compile-time constant, the compiler writes its
 * number straight into each class that uses it. Editing a number here therefore reaches another
 * class only after that class is also recompiled; a build that recompiles just this file leaves
 * the old numbers in its callers.
 */
public final class AppResources {
    /**
     * Strings group, with values from 2131558400 for abc_action_bar_home_description up to
     * 2131558457 for wx_app_id. Each field is only an int key, not the text it names, so showing
     * the words needs a lookup by this key elsewhere. Read top to bottom, the values rise by one
     * per line, apart from the single skip noted at create. No two names here share a number, so
     * they can serve together as case labels in one switch.
     */
    public static final class Strings {
        public static final int abc_action_bar_home_description = 2131558400;
        public static final int abc_action_bar_home_description_format = 2131558401;
        public static final int abc_action_bar_home_subtitle_description_format = 2131558402;
        public static final int abc_action_bar_up_description = 2131558403;
        public static final int abc_action_menu_overflow_description = 2131558404;
        public static final int abc_action_mode_done = 2131558405;
        public static final int abc_activity_chooser_view_see_all = 2131558406;
        public static final int abc_activitychooserview_choose_application = 2131558407;
        public static final int abc_capital_off = 2131558408;
        public static final int abc_capital_on = 2131558409;
        /**
         * The twelve abc_font_family_* keys run from 2131558410 to 2131558421 without a gap.
         * Despite their font-like names they sit in the Strings group, so the entry each one keys
         * is looked up as a string entry, not as a style or drawable.
         */
        public static final int abc_font_family_body_1_material = 2131558410;
        public static final int abc_font_family_body_2_material = 2131558411;
        public static final int abc_font_family_button_material = 2131558412;
        public static final int abc_font_family_caption_material = 2131558413;
        public static final int abc_font_family_display_1_material = 2131558414;
        public static final int abc_font_family_display_2_material = 2131558415;
        public static final int abc_font_family_display_3_material = 2131558416;
        public static final int abc_font_family_display_4_material = 2131558417;
        public static final int abc_font_family_headline_material = 2131558418;
        public static final int abc_font_family_menu_material = 2131558419;
        public static final int abc_font_family_subhead_material = 2131558420;
        public static final int abc_font_family_title_material = 2131558421;
        /**
         * The search and share keys run on unbroken from 2131558422 for abc_search_hint through
         * 2131558430 for abc_toolbar_collapse_description; the next line, app_name at 2131558431,
         * ends the run of abc_ names in this group.
         */
        public static final int abc_search_hint = 2131558422;
        public static final int abc_searchview_description_clear = 2131558423;
        public static final int abc_searchview_description_query = 2131558424;
        public static final int abc_searchview_description_search = 2131558425;
        public static final int abc_searchview_description_submit = 2131558426;
        public static final int abc_searchview_description_voice = 2131558427;
        public static final int abc_shareactionprovider_share_with = 2131558428;
        public static final int abc_shareactionprovider_share_with_application = 2131558429;
        public static final int abc_toolbar_collapse_description = 2131558430;
        /**
         * app_name, 2131558431, is a key like its neighbours; it sits in plain name order among
         * the other keys and carries no special place in the numbering.
         */
        public static final int app_name = 2131558431;
        public static final int bottom_hint = 2131558432;
        public static final int button_ok = 2131558433;
        /**
         * cancel holds 2131558434 and is separate from crop__cancel further down at 2131558437;
         * both are cancel-related keys, so passing one where the other is meant picks up a
         * different entry without any compile error.
         */
        public static final int cancel = 2131558434;
        /**
         * create holds 2131558436 while cancel on the line above holds 2131558434, so 2131558435
         * has no name in this group. Code that walks this group's band as a range meets that
         * unnamed number between the two.
         */
        public static final int create = 2131558436;
        /**
         * The five crop__ keys (cancel, done, pick_error, saving, wait) take the consecutive
         * values 2131558437 to 2131558441. The double underscore is part of each Java name, so a
         * lookup must spell it exactly as shown.
         */
        public static final int crop__cancel = 2131558437;
        public static final int crop__done = 2131558438;
        public static final int crop__pick_error = 2131558439;
        public static final int crop__saving = 2131558440;
        public static final int crop__wait = 2131558441;
        /**
         * msg_camera_framework_bug at 2131558442 directly follows crop__wait; like every key here
         * it names a text entry, and the number tells nothing of the wording.
         */
        public static final int msg_camera_framework_bug = 2131558442;
        /**
         * partner_id is an int key, 2131558443, not the partner id text; code that needs the id
         * itself has to resolve this key, since the number bears no relation to the stored value.
         */
        public static final int partner_id = 2131558443;
        /**
         * placeHolder uses a capital H, and Java names are case-sensitive, so placeholder spelt in
         * lower case would not compile against this field.
         */
        public static final int placeHolder = 2131558444;
        /**
         * The six pull_to_refresh_* labels form two matching sets of three. The from_bottom set
         * holds 2131558445 to 2131558447 and the plain set 2131558448 to 2131558450, and both list
         * pull, refreshing and release in that order.
         */
        public static final int pull_to_refresh_from_bottom_pull_label = 2131558445;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131558446;
        public static final int pull_to_refresh_from_bottom_release_label = 2131558447;
        public static final int pull_to_refresh_pull_label = 2131558448;
        public static final int pull_to_refresh_refreshing_label = 2131558449;
        public static final int pull_to_refresh_release_label = 2131558450;
        /**
         * scan_failed at 2131558451 and search_menu_title at 2131558452 follow the pull labels
         * with no gap.
         */
        public static final int scan_failed = 2131558451;
        public static final int search_menu_title = 2131558452;
        /**
         * seekbar_add at 2131558453 and seekbar_minus at 2131558454 are adjacent keys; they are
         * distinct entries, so swapping them changes which text each control shows.
         */
        public static final int seekbar_add = 2131558453;
        public static final int seekbar_minus = 2131558454;
        /**
         * status_bar_notification_info_overflow at 2131558455 and top_hint at 2131558456 lead into
         * the last key of the group.
         */
        public static final int status_bar_notification_info_overflow = 2131558455;
        public static final int top_hint = 2131558456;
        /**
         * wx_app_id is the last and highest key here, 2131558457. As with partner_id, the field is
         * a key to a string entry, and the app id text must be fetched through it rather than
         * taken from this number.
         */
        public static final int wx_app_id = 2131558457;
    }

    /**
     * Style group, with values from 2131623936 to 2131624339. Fields are listed in plain character
     * order of their names, where a capital letter sorts before an underscore, but the numbers
     * follow another order. So reading down, values mostly climb by one yet jump back at several
     * points, and nearby lines do not always hold nearby numbers.
     */
    public static final class Style {
        /**
         * The five ActionBar* entries hold 2131623936 to 2131623940, and ActionBarTitleLayout
         * follows at 2131623941; these are the lowest values in the Style group.
         */
        public static final int ActionBarMenuIcon = 2131623936;
        public static final int ActionBarMenuLayout = 2131623937;
        public static final int ActionBarMenuText = 2131623938;
        public static final int ActionBarStyle = 2131623939;
        public static final int ActionBarTitle = 2131623940;
        public static final int ActionBarTitleLayout = 2131623941;
        /**
         * AlertDialog_AppCompat and its Light form hold 2131623942 and 2131623943; the
         * Base_AlertDialog_AppCompat pair further down holds 2131623949 and 2131623950, so each
         * name with and without Base_ is a separate entry with its own number.
         */
        public static final int AlertDialog_AppCompat = 2131623942;
        public static final int AlertDialog_AppCompat_Light = 2131623943;
        /**
         * AlphaWindowAnimStyle at 2131623944 sits between the AlertDialog pair and the
         * Animation_AppCompat_* entries (2131623945 to 2131623947), in name order and in value
         * order alike.
         */
        public static final int AlphaWindowAnimStyle = 2131623944;
        public static final int Animation_AppCompat_Dialog = 2131623945;
        public static final int Animation_AppCompat_DropDownUp = 2131623946;
        public static final int Animation_AppCompat_Tooltip = 2131623947;
        /**
         * Base_AlertDialog_AppCompat holds 2131623949, and the Animation_AppCompat_Tooltip entry
         * two lines up holds 2131623947; 2131623948 has no name in this group.
         */
        public static final int Base_AlertDialog_AppCompat = 2131623949;
        public static final int Base_AlertDialog_AppCompat_Light = 2131623950;
        public static final int Base_Animation_AppCompat_Dialog = 2131623951;
        public static final int Base_Animation_AppCompat_DropDownUp = 2131623952;
        public static final int Base_Animation_AppCompat_Tooltip = 2131623953;
        /**
         * First place where list order and number order part:
         * Base_DialogWindowTitleBackground_AppCompat is listed first but holds 2131623955, while
         * Base_DialogWindowTitle_AppCompat on the next line holds the lower 2131623954. The letter
         * B after Title sorts before the underscore in the listing.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat = 2131623955;
        public static final int Base_DialogWindowTitle_AppCompat = 2131623954;
        /**
         * The Base_TextAppearance_* entries run from 2131623956 to 2131624003 without a gap. Each
         * shares its suffix with a TextAppearance_* entry further down, as in
         * Base_TextAppearance_AppCompat_Body1 at 2131623957 against TextAppearance_AppCompat_Body1
         * at 2131624163, and the two are distinct entries.
         */
        public static final int Base_TextAppearance_AppCompat = 2131623956;
        public static final int Base_TextAppearance_AppCompat_Body1 = 2131623957;
        public static final int Base_TextAppearance_AppCompat_Body2 = 2131623958;
        public static final int Base_TextAppearance_AppCompat_Button = 2131623959;
        public static final int Base_TextAppearance_AppCompat_Caption = 2131623960;
        public static final int Base_TextAppearance_AppCompat_Display1 = 2131623961;
        public static final int Base_TextAppearance_AppCompat_Display2 = 2131623962;
        public static final int Base_TextAppearance_AppCompat_Display3 = 2131623963;
        public static final int Base_TextAppearance_AppCompat_Display4 = 2131623964;
        public static final int Base_TextAppearance_AppCompat_Headline = 2131623965;
        public static final int Base_TextAppearance_AppCompat_Inverse = 2131623966;
        public static final int Base_TextAppearance_AppCompat_Large = 2131623967;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131623968;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131623969;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131623970;
        public static final int Base_TextAppearance_AppCompat_Medium = 2131623971;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131623972;
        public static final int Base_TextAppearance_AppCompat_Menu = 2131623973;
        public static final int Base_TextAppearance_AppCompat_SearchResult = 2131623974;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131623975;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131623976;
        public static final int Base_TextAppearance_AppCompat_Small = 2131623977;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131623978;
        public static final int Base_TextAppearance_AppCompat_Subhead = 2131623979;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131623980;
        public static final int Base_TextAppearance_AppCompat_Title = 2131623981;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131623982;
        public static final int Base_TextAppearance_AppCompat_Tooltip = 2131623983;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131623984;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131623985;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131623986;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131623987;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131623988;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131623989;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131623990;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131623991;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131623992;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131623993;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131623994;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131623995;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131623996;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131623997;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131623998;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131623999;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131624000;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131624001;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131624002;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131624003;
        /**
         * The Base_ThemeOverlay_* entries hold 2131624018 to 2131624024 yet come before the
         * Base_Theme_* entries on the lines below, which hold the smaller 2131624004 to
         * 2131624017. The capital O of ThemeOverlay sorts before the underscore of Theme_, and the
         * unprefixed ThemeOverlay_* and Theme_* entries further down show the same split.
         */
        public static final int Base_ThemeOverlay_AppCompat = 2131624018;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131624019;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 2131624020;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131624021;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131624022;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131624023;
        public static final int Base_ThemeOverlay_AppCompat_Light = 2131624024;
        /**
         * Base_Theme_AppCompat at 2131624004 is the lowest of the Base_Theme_* run, though it
         * appears seven lines after the Base_ThemeOverlay_* entries that hold higher numbers.
         */
        public static final int Base_Theme_AppCompat = 2131624004;
        public static final int Base_Theme_AppCompat_CompactMenu = 2131624005;
        public static final int Base_Theme_AppCompat_Dialog = 2131624006;
        /**
         * Another mismatch: DialogWhenLarge holds 2131624010 yet precedes Dialog_Alert,
         * Dialog_FixedSize and Dialog_MinWidth at 2131624007 to 2131624009. The Light set below
         * repeats it, with Light_DialogWhenLarge at 2131624017 ahead of 2131624014 to 2131624016.
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131624010;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 2131624007;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131624008;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131624009;
        public static final int Base_Theme_AppCompat_Light = 2131624011;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131624012;
        public static final int Base_Theme_AppCompat_Light_Dialog = 2131624013;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131624017;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131624014;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131624015;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131624016;
        /**
         * The Base_V entries sort by their digits as text, so Base_V7_* comes after Base_V26_*.
         * Their numbers climb in that same order, from 2131624025 up to 2131624049, except that
         * within V11, V21 and V7 the ThemeOverlay entry is listed ahead of Theme_ entries that
         * hold lower numbers.
         */
        public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 2131624027;
        public static final int Base_V11_Theme_AppCompat_Dialog = 2131624025;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131624026;
        /**
         * Base_V12_Widget_AppCompat_AutoCompleteTextView at 2131624028 and
         * Base_V12_Widget_AppCompat_EditText at 2131624029 are the only V12 entries, and they
         * follow V11 with no gap.
         */
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131624028;
        public static final int Base_V12_Widget_AppCompat_EditText = 2131624029;
        /**
         * Base_V21_ThemeOverlay_AppCompat_Dialog holds 2131624034, the highest of the V21 set,
         * while the four Base_V21_Theme_* entries under it hold 2131624030 to 2131624033.
         */
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131624034;
        public static final int Base_V21_Theme_AppCompat = 2131624030;
        public static final int Base_V21_Theme_AppCompat_Dialog = 2131624031;
        public static final int Base_V21_Theme_AppCompat_Light = 2131624032;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131624033;
        public static final int Base_V22_Theme_AppCompat = 2131624035;
        public static final int Base_V22_Theme_AppCompat_Light = 2131624036;
        public static final int Base_V23_Theme_AppCompat = 2131624037;
        public static final int Base_V23_Theme_AppCompat_Light = 2131624038;
        public static final int Base_V26_Theme_AppCompat = 2131624039;
        public static final int Base_V26_Theme_AppCompat_Light = 2131624040;
        public static final int Base_V26_Widget_AppCompat_Toolbar = 2131624041;
        /**
         * Base_V7_ThemeOverlay_AppCompat_Dialog holds 2131624046 but is listed before the
         * Base_V7_Theme_* entries at 2131624042 to 2131624045; the three Base_V7_Widget_* entries
         * then resume at 2131624047.
         */
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131624046;
        public static final int Base_V7_Theme_AppCompat = 2131624042;
        public static final int Base_V7_Theme_AppCompat_Dialog = 2131624043;
        public static final int Base_V7_Theme_AppCompat_Light = 2131624044;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131624045;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131624047;
        public static final int Base_V7_Widget_AppCompat_EditText = 2131624048;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 2131624049;
        /**
         * The Base_Widget_AppCompat_* entries start at 2131624050, one after
         * Base_V7_Widget_AppCompat_Toolbar, and end with Toolbar_Button_Navigation at 2131624106.
         */
        public static final int Base_Widget_AppCompat_ActionBar = 2131624050;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131624051;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131624052;
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131624053;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131624054;
        public static final int Base_Widget_AppCompat_ActionButton = 2131624055;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131624056;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131624057;
        public static final int Base_Widget_AppCompat_ActionMode = 2131624058;
        public static final int Base_Widget_AppCompat_ActivityChooserView = 2131624059;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131624060;
        public static final int Base_Widget_AppCompat_Button = 2131624061;
        /**
         * ButtonBar at 2131624067 and ButtonBar_AlertDialog at 2131624068 are listed ahead of the
         * Button_* entries at 2131624062 to 2131624066, because B sorts before the underscore;
         * number order and list order part here again.
         */
        public static final int Base_Widget_AppCompat_ButtonBar = 2131624067;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131624068;
        public static final int Base_Widget_AppCompat_Button_Borderless = 2131624062;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131624063;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131624064;
        public static final int Base_Widget_AppCompat_Button_Colored = 2131624065;
        public static final int Base_Widget_AppCompat_Button_Small = 2131624066;
        /**
         * The three CompoundButton entries hold 2131624069 to 2131624071, picking up right after
         * ButtonBar_AlertDialog at 2131624068 in number order even though two lines of Button_
         * entries sit between them in the listing.
         */
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131624069;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131624070;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131624071;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131624072;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131624073;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131624074;
        public static final int Base_Widget_AppCompat_EditText = 2131624075;
        public static final int Base_Widget_AppCompat_ImageButton = 2131624076;
        /**
         * The Base_Widget_AppCompat_Light_* entries run from 2131624077 to 2131624084 and are
         * separate from the dark-named ones above; for example Light_ActionBar is 2131624077 while
         * ActionBar is 2131624050.
         */
        public static final int Base_Widget_AppCompat_Light_ActionBar = 2131624077;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131624078;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131624079;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131624080;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131624081;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131624082;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131624083;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131624084;
        public static final int Base_Widget_AppCompat_ListMenuView = 2131624085;
        public static final int Base_Widget_AppCompat_ListPopupWindow = 2131624086;
        public static final int Base_Widget_AppCompat_ListView = 2131624087;
        public static final int Base_Widget_AppCompat_ListView_DropDown = 2131624088;
        public static final int Base_Widget_AppCompat_ListView_Menu = 2131624089;
        public static final int Base_Widget_AppCompat_PopupMenu = 2131624090;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131624091;
        public static final int Base_Widget_AppCompat_PopupWindow = 2131624092;
        public static final int Base_Widget_AppCompat_ProgressBar = 2131624093;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131624094;
        public static final int Base_Widget_AppCompat_RatingBar = 2131624095;
        public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131624096;
        public static final int Base_Widget_AppCompat_RatingBar_Small = 2131624097;
        public static final int Base_Widget_AppCompat_SearchView = 2131624098;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131624099;
        public static final int Base_Widget_AppCompat_SeekBar = 2131624100;
        public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131624101;
        public static final int Base_Widget_AppCompat_Spinner = 2131624102;
        public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131624103;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131624104;
        public static final int Base_Widget_AppCompat_Toolbar = 2131624105;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131624106;
        /**
         * Crop, the Custom* styles, DefaultToolbarTitle, FolderListWindow, the twelve Info* styles
         * and InputPasswordWindowAnimStyle form one unbroken run from 2131624107 to 2131624131.
         * They sit between the Base_ and Platform_ families, and none of their names carry
         * AppCompat.
         */
        public static final int Crop = 2131624107;
        public static final int Crop_ActionButton = 2131624108;
        public static final int Crop_ActionButtonText = 2131624109;
        public static final int Crop_ActionButtonText_Cancel = 2131624110;
        public static final int Crop_ActionButtonText_Done = 2131624111;
        public static final int Crop_DoneCancelBar = 2131624112;
        /**
         * CustomCheckboxTheme, CustomCircleProgressBar, CustomDialog and CustomDialogAnimStyle
         * take 2131624113 to 2131624116 in list order.
         */
        public static final int CustomCheckboxTheme = 2131624113;
        public static final int CustomCircleProgressBar = 2131624114;
        public static final int CustomDialog = 2131624115;
        public static final int CustomDialogAnimStyle = 2131624116;
        public static final int DefaultToolbarTitle = 2131624117;
        public static final int FolderListWindow = 2131624118;
        /**
         * The twelve Info* entries take 2131624119 to 2131624130, one per line, from
         * InfoButtonLayoutStyle to InfoUnitStyle.
         */
        public static final int InfoButtonLayoutStyle = 2131624119;
        public static final int InfoButtonStyle = 2131624120;
        public static final int InfoCheckCodeStyle = 2131624121;
        public static final int InfoContentStyle = 2131624122;
        public static final int InfoInputLayoutStyle = 2131624123;
        public static final int InfoLayoutStyle = 2131624124;
        public static final int InfoNegativeButtonStyle = 2131624125;
        public static final int InfoPositiveButtonStyle = 2131624126;
        public static final int InfoSelectLayoutStyle = 2131624127;
        public static final int InfoTipStyle = 2131624128;
        public static final int InfoUnitButtonStyle = 2131624129;
        public static final int InfoUnitStyle = 2131624130;
        public static final int InputPasswordWindowAnimStyle = 2131624131;
        /**
         * NoSpaceToolBarTheme holds 2131624133 while InputPasswordWindowAnimStyle above holds
         * 2131624131, so 2131624132 has no name in this group.
         */
        public static final int NoSpaceToolBarTheme = 2131624133;
        /**
         * The Platform_* entries run without a gap from 2131624134 to 2131624147, ending with
         * Platform_Widget_AppCompat_Spinner.
         */
        public static final int Platform_AppCompat = 2131624134;
        public static final int Platform_AppCompat_Light = 2131624135;
        public static final int Platform_ThemeOverlay_AppCompat = 2131624136;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131624137;
        public static final int Platform_ThemeOverlay_AppCompat_Light = 2131624138;
        public static final int Platform_V11_AppCompat = 2131624139;
        public static final int Platform_V11_AppCompat_Light = 2131624140;
        public static final int Platform_V14_AppCompat = 2131624141;
        public static final int Platform_V14_AppCompat_Light = 2131624142;
        public static final int Platform_V21_AppCompat = 2131624143;
        public static final int Platform_V21_AppCompat_Light = 2131624144;
        public static final int Platform_V25_AppCompat = 2131624145;
        public static final int Platform_V25_AppCompat_Light = 2131624146;
        public static final int Platform_Widget_AppCompat_Spinner = 2131624147;
        /**
         * RtlOverlay_* entries take 2131624148 onward, but SearchView_MagIcon holds 2131624159 and
         * is listed before the Search_DropDown entries at 2131624154 to 2131624158, since V sorts
         * before the underscore. The RtlUnderlay_* pair then continues at 2131624160 and
         * 2131624161.
         */
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131624148;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131624149;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131624150;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131624151;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131624152;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131624153;
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131624159;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131624154;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131624155;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131624156;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131624157;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131624158;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131624160;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131624161;
        /**
         * TextAppearance_AppCompat_* begins at 2131624162. Together with the
         * TextAppearance_Compat_* and TextAppearance_Widget_* entries it runs without a gap to
         * 2131624232, and here list order and number order agree throughout.
         */
        public static final int TextAppearance_AppCompat = 2131624162;
        public static final int TextAppearance_AppCompat_Body1 = 2131624163;
        public static final int TextAppearance_AppCompat_Body2 = 2131624164;
        public static final int TextAppearance_AppCompat_Button = 2131624165;
        public static final int TextAppearance_AppCompat_Caption = 2131624166;
        public static final int TextAppearance_AppCompat_Display1 = 2131624167;
        public static final int TextAppearance_AppCompat_Display2 = 2131624168;
        public static final int TextAppearance_AppCompat_Display3 = 2131624169;
        public static final int TextAppearance_AppCompat_Display4 = 2131624170;
        public static final int TextAppearance_AppCompat_Headline = 2131624171;
        public static final int TextAppearance_AppCompat_Inverse = 2131624172;
        public static final int TextAppearance_AppCompat_Large = 2131624173;
        public static final int TextAppearance_AppCompat_Large_Inverse = 2131624174;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131624175;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131624176;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131624177;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131624178;
        public static final int TextAppearance_AppCompat_Medium = 2131624179;
        public static final int TextAppearance_AppCompat_Medium_Inverse = 2131624180;
        public static final int TextAppearance_AppCompat_Menu = 2131624181;
        /**
         * TextAppearance_AppCompat_Notification_* (2131624182 to 2131624191) and
         * TextAppearance_Compat_Notification_* (2131624220 to 2131624229) have the same ten
         * suffixes in the same order, but each name has its own number, so the AppCompat and
         * Compat forms are not interchangeable.
         */
        public static final int TextAppearance_AppCompat_Notification = 2131624182;
        public static final int TextAppearance_AppCompat_Notification_Info = 2131624183;
        public static final int TextAppearance_AppCompat_Notification_Info_Media = 2131624184;
        public static final int TextAppearance_AppCompat_Notification_Line2 = 2131624185;
        public static final int TextAppearance_AppCompat_Notification_Line2_Media = 2131624186;
        public static final int TextAppearance_AppCompat_Notification_Media = 2131624187;
        public static final int TextAppearance_AppCompat_Notification_Time = 2131624188;
        public static final int TextAppearance_AppCompat_Notification_Time_Media = 2131624189;
        public static final int TextAppearance_AppCompat_Notification_Title = 2131624190;
        public static final int TextAppearance_AppCompat_Notification_Title_Media = 2131624191;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131624192;
        public static final int TextAppearance_AppCompat_SearchResult_Title = 2131624193;
        public static final int TextAppearance_AppCompat_Small = 2131624194;
        public static final int TextAppearance_AppCompat_Small_Inverse = 2131624195;
        public static final int TextAppearance_AppCompat_Subhead = 2131624196;
        public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131624197;
        public static final int TextAppearance_AppCompat_Title = 2131624198;
        public static final int TextAppearance_AppCompat_Title_Inverse = 2131624199;
        public static final int TextAppearance_AppCompat_Tooltip = 2131624200;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131624201;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131624202;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131624203;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131624204;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131624205;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131624206;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131624207;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131624208;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131624209;
        public static final int TextAppearance_AppCompat_Widget_Button = 2131624210;
        public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131624211;
        public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131624212;
        public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131624213;
        public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131624214;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131624215;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131624216;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131624217;
        public static final int TextAppearance_AppCompat_Widget_Switch = 2131624218;
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131624219;
        /**
         * The ten TextAppearance_Compat_Notification_* entries match the AppCompat notification
         * set above name for name, offset by 38; for example Notification_Title is 2131624190 in
         * one set and 2131624228 in the other.
         */
        public static final int TextAppearance_Compat_Notification = 2131624220;
        public static final int TextAppearance_Compat_Notification_Info = 2131624221;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131624222;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624223;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624224;
        public static final int TextAppearance_Compat_Notification_Media = 2131624225;
        public static final int TextAppearance_Compat_Notification_Time = 2131624226;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131624227;
        public static final int TextAppearance_Compat_Notification_Title = 2131624228;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131624229;
        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131624230;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131624231;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131624232;
        /**
         * ThemeOverlay_* holds 2131624254 to 2131624260 but is listed before the Theme_* entries
         * at 2131624233 to 2131624253, the same letter-before-underscore split seen in the Base_
         * themes.
         */
        public static final int ThemeOverlay_AppCompat = 2131624254;
        public static final int ThemeOverlay_AppCompat_ActionBar = 2131624255;
        public static final int ThemeOverlay_AppCompat_Dark = 2131624256;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131624257;
        public static final int ThemeOverlay_AppCompat_Dialog = 2131624258;
        public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131624259;
        public static final int ThemeOverlay_AppCompat_Light = 2131624260;
        /**
         * Theme_AppCompat at 2131624233 is the lowest of the unprefixed theme entries; the Theme_*
         * run continues without a gap up to Theme_AppCompat_NoActionBar at 2131624253.
         */
        public static final int Theme_AppCompat = 2131624233;
        public static final int Theme_AppCompat_CompactMenu = 2131624234;
        /**
         * Within the DayNight set, DialogWhenLarge holds 2131624240 but is listed before
         * Dialog_Alert and Dialog_MinWidth at 2131624238 and 2131624239; NoActionBar at 2131624241
         * then resumes the climb.
         */
        public static final int Theme_AppCompat_DayNight = 2131624235;
        public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131624236;
        public static final int Theme_AppCompat_DayNight_Dialog = 2131624237;
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131624240;
        public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131624238;
        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131624239;
        public static final int Theme_AppCompat_DayNight_NoActionBar = 2131624241;
        public static final int Theme_AppCompat_Dialog = 2131624242;
        public static final int Theme_AppCompat_DialogWhenLarge = 2131624245;
        public static final int Theme_AppCompat_Dialog_Alert = 2131624243;
        public static final int Theme_AppCompat_Dialog_MinWidth = 2131624244;
        public static final int Theme_AppCompat_Light = 2131624246;
        public static final int Theme_AppCompat_Light_DarkActionBar = 2131624247;
        public static final int Theme_AppCompat_Light_Dialog = 2131624248;
        public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131624251;
        public static final int Theme_AppCompat_Light_Dialog_Alert = 2131624249;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131624250;
        public static final int Theme_AppCompat_Light_NoActionBar = 2131624252;
        public static final int Theme_AppCompat_NoActionBar = 2131624253;
        /**
         * Widget_AppCompat_ActionBar holds 2131624266, and ThemeOverlay_AppCompat_Light two
         * entries up ends at 2131624260, so the five numbers 2131624261 to 2131624265 have no name
         * in this group.
         */
        public static final int Widget_AppCompat_ActionBar = 2131624266;
        public static final int Widget_AppCompat_ActionBar_Solid = 2131624267;
        public static final int Widget_AppCompat_ActionBar_TabBar = 2131624268;
        public static final int Widget_AppCompat_ActionBar_TabText = 2131624269;
        public static final int Widget_AppCompat_ActionBar_TabView = 2131624270;
        public static final int Widget_AppCompat_ActionButton = 2131624271;
        public static final int Widget_AppCompat_ActionButton_CloseMode = 2131624272;
        public static final int Widget_AppCompat_ActionButton_Overflow = 2131624273;
        public static final int Widget_AppCompat_ActionMode = 2131624274;
        public static final int Widget_AppCompat_ActivityChooserView = 2131624275;
        public static final int Widget_AppCompat_AutoCompleteTextView = 2131624276;
        public static final int Widget_AppCompat_Button = 2131624277;
        /**
         * ButtonBar at 2131624283 and ButtonBar_AlertDialog at 2131624284 again come before the
         * Button_* entries at 2131624278 to 2131624282, just as in the Base_Widget set.
         */
        public static final int Widget_AppCompat_ButtonBar = 2131624283;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131624284;
        public static final int Widget_AppCompat_Button_Borderless = 2131624278;
        public static final int Widget_AppCompat_Button_Borderless_Colored = 2131624279;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131624280;
        public static final int Widget_AppCompat_Button_Colored = 2131624281;
        public static final int Widget_AppCompat_Button_Small = 2131624282;
        public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131624285;
        public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131624286;
        public static final int Widget_AppCompat_CompoundButton_Switch = 2131624287;
        public static final int Widget_AppCompat_DrawerArrowToggle = 2131624288;
        public static final int Widget_AppCompat_DropDownItem_Spinner = 2131624289;
        public static final int Widget_AppCompat_EditText = 2131624290;
        public static final int Widget_AppCompat_ImageButton = 2131624291;
        /**
         * Each Light_ActionBar entry with an _Inverse form is followed directly by it in both list
         * and number: Solid 2131624293 then 2131624294, TabBar 2131624295 then 2131624296, TabText
         * 2131624297 then 2131624298, TabView 2131624299 then 2131624300.
         */
        public static final int Widget_AppCompat_Light_ActionBar = 2131624292;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131624293;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131624294;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131624295;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131624296;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131624297;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131624298;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131624299;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131624300;
        public static final int Widget_AppCompat_Light_ActionButton = 2131624301;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131624302;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131624303;
        /**
         * Widget_AppCompat_Light_ActionMode_Inverse at 2131624304 has no plain Light_ActionMode
         * form in this group; only the Inverse name exists.
         */
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131624304;
        public static final int Widget_AppCompat_Light_ActivityChooserView = 2131624305;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131624306;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131624307;
        public static final int Widget_AppCompat_Light_ListPopupWindow = 2131624308;
        public static final int Widget_AppCompat_Light_ListView_DropDown = 2131624309;
        public static final int Widget_AppCompat_Light_PopupMenu = 2131624310;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131624311;
        public static final int Widget_AppCompat_Light_SearchView = 2131624312;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131624313;
        public static final int Widget_AppCompat_ListMenuView = 2131624314;
        public static final int Widget_AppCompat_ListPopupWindow = 2131624315;
        public static final int Widget_AppCompat_ListView = 2131624316;
        public static final int Widget_AppCompat_ListView_DropDown = 2131624317;
        public static final int Widget_AppCompat_ListView_Menu = 2131624318;
        public static final int Widget_AppCompat_PopupMenu = 2131624319;
        public static final int Widget_AppCompat_PopupMenu_Overflow = 2131624320;
        public static final int Widget_AppCompat_PopupWindow = 2131624321;
        public static final int Widget_AppCompat_ProgressBar = 2131624322;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131624323;
        public static final int Widget_AppCompat_RatingBar = 2131624324;
        public static final int Widget_AppCompat_RatingBar_Indicator = 2131624325;
        public static final int Widget_AppCompat_RatingBar_Small = 2131624326;
        public static final int Widget_AppCompat_SearchView = 2131624327;
        public static final int Widget_AppCompat_SearchView_ActionBar = 2131624328;
        public static final int Widget_AppCompat_SeekBar = 2131624329;
        public static final int Widget_AppCompat_SeekBar_Discrete = 2131624330;
        public static final int Widget_AppCompat_Spinner = 2131624331;
        public static final int Widget_AppCompat_Spinner_DropDown = 2131624332;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131624333;
        public static final int Widget_AppCompat_Spinner_Underlined = 2131624334;
        public static final int Widget_AppCompat_TextView_SpinnerItem = 2131624335;
        public static final int Widget_AppCompat_Toolbar = 2131624336;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131624337;
        /**
         * Widget_Compat_NotificationActionContainer at 2131624338 and
         * Widget_Compat_NotificationActionText at 2131624339 close the group; 2131624339 is the
         * highest Style value.
         */
        public static final int Widget_Compat_NotificationActionContainer = 2131624338;
        public static final int Widget_Compat_NotificationActionText = 2131624339;
    }

    /**
     * Layout2 group, with values from 2131361792 to 2131361968. Unlike Style, its values rise
     * strictly from top to bottom, so no two names share a number, but many numbers inside the
     * band are unnamed. Code stepping through the band one by one will hit numbers that no field
     * here defines.
     */
    public static final class Layout2 {
        /**
         * The 27 abc_* layouts fill 2131361792 to 2131361818 without a gap, ending with
         * abc_select_dialog_material.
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
         * activity_check_identity holds 2131361823, so 2131361819 to 2131361822 have no name here;
         * activity_image_picker at 2131361830 then skips 2131361824 to 2131361829.
         */
        public static final int activity_check_identity = 2131361823;
        public static final int activity_image_picker = 2131361830;
        /**
         * activity_money and its ten activity_money_* companions fill 2131361836 to 2131361846
         * without a gap, from activity_money through activity_money_transfer.
         */
        public static final int activity_money = 2131361836;
        public static final int activity_money_authenticate = 2131361837;
        public static final int activity_money_bind_card = 2131361838;
        public static final int activity_money_draw = 2131361839;
        public static final int activity_money_recharge = 2131361840;
        public static final int activity_money_record = 2131361841;
        public static final int activity_money_renew = 2131361842;
        public static final int activity_money_service_turnover = 2131361843;
        public static final int activity_money_set_password = 2131361844;
        public static final int activity_money_transaction_record = 2131361845;
        public static final int activity_money_transfer = 2131361846;
        /**
         * activity_suggest at 2131361867, activity_web at 2131361871 and activity_wx_pay_entry at
         * 2131361873 are spaced apart, leaving 2131361847 to 2131361866, 2131361868 to 2131361870
         * and 2131361872 unnamed.
         */
        public static final int activity_suggest = 2131361867;
        public static final int activity_web = 2131361871;
        public static final int activity_wx_pay_entry = 2131361873;
        /**
         * capture at 2131361874 and the two crop__ layouts at 2131361875 and 2131361876 follow one
         * another; the double underscore is part of each Java name.
         */
        public static final int capture = 2131361874;
        public static final int crop__activity_crop = 2131361875;
        public static final int crop__layout_done_cancel = 2131361876;
        /**
         * The dialog_* layouts hold 2131361879, 2131361880, then 2131361882 to 2131361886, then
         * 2131361891 and 2131361892, so 2131361881 and 2131361887 to 2131361890 are unnamed
         * between them.
         */
        public static final int dialog_ex_nearby_info = 2131361879;
        public static final int dialog_input = 2131361880;
        public static final int dialog_local_notification = 2131361882;
        public static final int dialog_option = 2131361883;
        public static final int dialog_select_car_no = 2131361884;
        public static final int dialog_select_date = 2131361885;
        public static final int dialog_select_location = 2131361886;
        public static final int dialog_tip = 2131361891;
        public static final int dialog_waiting = 2131361892;
        /**
         * The item_* layouts are spread from 2131361903 to 2131361927. Layout2.item_money_record
         * at 2131361909 names a whole layout, while the Ids.item_money_record_* fields (2131230968
         * to 2131230974) name views by the same prefix in a different group with different
         * numbers.
         */
        public static final int item_filter_option = 2131361903;
        public static final int item_folder_list = 2131361904;
        public static final int item_image_picker = 2131361906;
        public static final int item_menu = 2131361908;
        /**
         * item_money_record, item_money_renew, item_money_service and
         * item_money_transaction_record take 2131361909 to 2131361912, and item_nearby through
         * item_option_list continue to 2131361915.
         */
        public static final int item_money_record = 2131361909;
        public static final int item_money_renew = 2131361910;
        public static final int item_money_service = 2131361911;
        public static final int item_money_transaction_record = 2131361912;
        public static final int item_nearby = 2131361913;
        public static final int item_option_grid = 2131361914;
        public static final int item_option_list = 2131361915;
        public static final int item_select = 2131361923;
        public static final int item_select_dialog = 2131361924;
        public static final int item_tab = 2131361927;
        /**
         * layout_action_bar_primary at 2131361929 and layout_empty_tip at 2131361930 are adjacent,
         * while layout_toast at 2131361935 leaves 2131361931 to 2131361934 unnamed.
         */
        public static final int layout_action_bar_primary = 2131361929;
        public static final int layout_empty_tip = 2131361930;
        public static final int layout_toast = 2131361935;
        public static final int line_horizontal = 2131361936;
        public static final int line_vertical = 2131361937;
        /**
         * From notification_action at 2131361938 to tooltip at 2131361959, the 22 layouts run
         * without a gap, taking in the notification templates, the two pull_to_refresh headers,
         * the three select_dialog layouts and support_simple_spinner_dropdown_item.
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
         * pull_to_refresh_header_horizontal at 2131361953 and pull_to_refresh_header_vertical at
         * 2131361954 are separate layouts; choosing between them is a lookup by key, not a setting
         * inside either one.
         */
        public static final int pull_to_refresh_header_horizontal = 2131361953;
        public static final int pull_to_refresh_header_vertical = 2131361954;
        public static final int select_dialog_item_material = 2131361955;
        public static final int select_dialog_multichoice_material = 2131361956;
        public static final int select_dialog_singlechoice_material = 2131361957;
        public static final int support_simple_spinner_dropdown_item = 2131361958;
        public static final int tooltip = 2131361959;
        /**
         * The window_* layouts take every other number: 2131361961, 2131361963, 2131361965,
         * 2131361967, and window_show_qr_code at 2131361968. So 2131361960, 2131361962, 2131361964
         * and 2131361966 have no name, and 2131361968 is the highest Layout2 value.
         */
        public static final int window_folder_list = 2131361961;
        public static final int window_input_password = 2131361963;
        public static final int window_menu = 2131361965;
        public static final int window_show_image = 2131361967;
        public static final int window_show_qr_code = 2131361968;
    }

    /**
     * Ids group, the largest, with values from 2131230726 to 2131231714. Read top to bottom they
     * rise strictly, so no two names share a number and all of them can serve together as case
     * labels in one switch. Several names differ only in letter case or an underscore, and each
     * such pair is two separate entries.
     */
    public static final class Ids {
        /**
         * action0 at 2131230726 opens the group, and the action_* names run without a gap to
         * actions at 2131230748.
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
         * alertTitle (2131230756), buttonPanel, contentPanel, customPanel, parentPanel and
         * topPanel use camel case, while most ids here use underscores; Java names are
         * case-sensitive, so each must be spelt exactly as shown.
         */
        public static final int alertTitle = 2131230756;
        public static final int always = 2131230757;
        public static final int async = 2131230760;
        public static final int auto_focus = 2131230784;
        public static final int blocking = 2131230789;
        public static final int btn_cancel = 2131230793;
        public static final int btn_done = 2131230794;
        public static final int buttonPanel = 2131230795;
        public static final int cancel_action = 2131230800;
        /**
         * The seven capture_* ids fill 2131230801 to 2131230807, from capture_back to
         * capture_viewfinder_view.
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
         * check_identity_id, check_identity_real_name and check_identity_result take 2131230821 to
         * 2131230823. The money_authenticate_id and money_authenticate_real_name ids further down
         * have similar suffixes but other numbers, so they are not interchangeable.
         */
        public static final int check_identity_id = 2131230821;
        public static final int check_identity_real_name = 2131230822;
        public static final int check_identity_result = 2131230823;
        public static final int checkbox = 2131230837;
        public static final int chronometer = 2131230838;
        public static final int contentPanel = 2131230840;
        public static final int crop_image = 2131230841;
        public static final int custom = 2131230842;
        public static final int customPanel = 2131230843;
        /**
         * decode, decode_failed and decode_succeeded take 2131230844 to 2131230846; like every
         * entry here they are view ids by group, even though the names do not read as views.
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
         * The six ex_nearby_info_* ids take 2131230875 to 2131230880 without a gap.
         */
        public static final int ex_nearby_info_call = 2131230875;
        public static final int ex_nearby_info_mobile = 2131230876;
        public static final int ex_nearby_info_title = 2131230877;
        public static final int ex_nearby_info_top_content = 2131230878;
        public static final int ex_nearby_info_top_tip = 2131230879;
        public static final int ex_nearby_info_user_content = 2131230880;
        public static final int expand_activities_button = 2131230881;
        public static final int expanded_menu = 2131230882;
        public static final int fl_inner = 2131230887;
        public static final int folder_list = 2131230889;
        public static final int forever = 2131230890;
        public static final int gridview = 2131230898;
        public static final int home = 2131230901;
        public static final int icon = 2131230903;
        public static final int icon_group = 2131230904;
        public static final int image = 2131230906;
        /**
         * The image_picker_* ids fill 2131230907 to 2131230912; item_image_picker_img, further
         * down at 2131230959, is a separate id.
         */
        public static final int image_picker_folder_count = 2131230907;
        public static final int image_picker_folder_drop = 2131230908;
        public static final int image_picker_folder_layout = 2131230909;
        public static final int image_picker_folder_name = 2131230910;
        public static final int image_picker_grid_view = 2131230911;
        public static final int image_picker_waiting = 2131230912;
        public static final int info = 2131230913;
        public static final int input_cancel = 2131230914;
        public static final int input_content = 2131230915;
        public static final int input_ok = 2131230916;
        /**
         * input_password_back at 2131230917 and input_password_content at 2131230918 sit directly
         * ahead of the digit keys, so the whole input_password_* set runs unbroken from 2131230917
         * to 2131230929.
         */
        public static final int input_password_back = 2131230917;
        public static final int input_password_content = 2131230918;
        /**
         * The ten digit ids run in order with no gap: input_password_number_0 is 2131230919 and
         * each next digit adds one, so number_7 is 2131230926 and number_9 is 2131230928, with
         * input_password_number_delete right after at 2131230929.
         */
        public static final int input_password_number_0 = 2131230919;
        public static final int input_password_number_1 = 2131230920;
        public static final int input_password_number_2 = 2131230921;
        public static final int input_password_number_3 = 2131230922;
        public static final int input_password_number_4 = 2131230923;
        public static final int input_password_number_5 = 2131230924;
        public static final int input_password_number_6 = 2131230925;
        public static final int input_password_number_7 = 2131230926;
        public static final int input_password_number_8 = 2131230927;
        public static final int input_password_number_9 = 2131230928;
        public static final int input_password_number_delete = 2131230929;
        /**
         * input_title is 2131230930, and italic, the next id, is 2131230943, so 2131230931 to
         * 2131230942 have no name here.
         */
        public static final int input_title = 2131230930;
        public static final int italic = 2131230943;
        public static final int item_filter_option_content = 2131230953;
        public static final int item_folder_list_icon = 2131230954;
        public static final int item_folder_list_name = 2131230955;
        public static final int item_image_picker_img = 2131230959;
        public static final int item_menu_icon = 2131230966;
        public static final int item_menu_title = 2131230967;
        /**
         * The seven item_money_record_* ids take 2131230968 to 2131230974, and
         * item_money_renew_month and item_money_renew_price follow at 2131230975 and 2131230976.
         */
        public static final int item_money_record_content = 2131230968;
        public static final int item_money_record_money = 2131230969;
        public static final int item_money_record_number = 2131230970;
        public static final int item_money_record_state = 2131230971;
        public static final int item_money_record_target = 2131230972;
        public static final int item_money_record_time = 2131230973;
        public static final int item_money_record_type = 2131230974;
        public static final int item_money_renew_month = 2131230975;
        public static final int item_money_renew_price = 2131230976;
        public static final int item_money_service_icon = 2131230977;
        public static final int item_money_service_title = 2131230978;
        /**
         * The eleven item_nearby_* ids fill 2131230979 to 2131230989 without a gap, from
         * item_nearby_car_auth to item_nearby_time.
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
        /**
         * item_select_content is 2131231030, and item_option_layout just above is 2131230991, so
         * 2131230992 to 2131231029 are unnamed in this group.
         */
        public static final int item_select_content = 2131231030;
        public static final int item_select_delete = 2131231031;
        public static final int item_select_dialog_name = 2131231032;
        public static final int launch_product_query = 2131231039;
        public static final int line1 = 2131231040;
        public static final int line3 = 2131231041;
        public static final int listMode = 2131231042;
        public static final int list_item = 2131231043;
        /**
         * The six local_notification_* ids take 2131231044 to 2131231049, from
         * local_notification_close to local_notification_title.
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
         * From money_all at 2131231158 to money_username at 2131231229, all 72 money_* ids run
         * without a gap, so the number for any of them equals 2131231158 plus its position in this
         * run counted from zero.
         */
        public static final int money_all = 2131231158;
        public static final int money_all_layout = 2131231159;
        public static final int money_authenticate_id = 2131231160;
        public static final int money_authenticate_real_name = 2131231161;
        public static final int money_authenticate_submit = 2131231162;
        public static final int money_bind_card_bank = 2131231163;
        public static final int money_bind_card_bank_city = 2131231164;
        public static final int money_bind_card_bank_layout = 2131231165;
        public static final int money_bind_card_id = 2131231166;
        public static final int money_bind_card_mobile = 2131231167;
        public static final int money_bind_card_name = 2131231168;
        public static final int money_bind_card_number = 2131231169;
        public static final int money_bind_card_sub_bank = 2131231170;
        public static final int money_bind_card_submit = 2131231171;
        public static final int money_draw_amount = 2131231172;
        public static final int money_draw_card_info = 2131231173;
        public static final int money_draw_card_info_content = 2131231174;
        public static final int money_draw_card_info_icon = 2131231175;
        public static final int money_draw_drawable = 2131231176;
        public static final int money_draw_layout = 2131231177;
        public static final int money_draw_money = 2131231178;
        public static final int money_draw_money_tip = 2131231179;
        public static final int money_draw_ok = 2131231180;
        public static final int money_freeze = 2131231181;
        public static final int money_freeze_reason = 2131231182;
        public static final int money_head = 2131231183;
        public static final int money_money_record = 2131231184;
        /**
         * Ids.money_recharge (2131231185) shares its name with Drawable.money_recharge
         * (2131165724) but is a different number; the group qualifier decides which one a
         * reference means.
         */
        public static final int money_recharge = 2131231185;
        public static final int money_recharge_amount = 2131231186;
        public static final int money_recharge_ok = 2131231187;
        /**
         * The money_record_condition_* ids (2131231188 to 2131231192) and the
         * money_transaction_record_condition_* ids (2131231213 to 2131231217) share the suffixes
         * begin_date, end_date, layout, state and type in the same order. Each pair is still two
         * separate ids.
         */
        public static final int money_record_condition_begin_date = 2131231188;
        public static final int money_record_condition_end_date = 2131231189;
        public static final int money_record_condition_layout = 2131231190;
        public static final int money_record_condition_state = 2131231191;
        public static final int money_record_condition_type = 2131231192;
        public static final int money_record_filter = 2131231193;
        public static final int money_record_list = 2131231194;
        public static final int money_renew_grid_view = 2131231195;
        public static final int money_scroll = 2131231196;
        public static final int money_service = 2131231197;
        public static final int money_service_turnover_amount = 2131231198;
        public static final int money_service_turnover_card_info = 2131231199;
        public static final int money_service_turnover_card_info_content = 2131231200;
        public static final int money_service_turnover_card_info_icon = 2131231201;
        public static final int money_service_turnover_layout = 2131231202;
        public static final int money_service_turnover_ok = 2131231203;
        public static final int money_service_turnover_way = 2131231204;
        /**
         * Ids.money_set_password at 2131231205 and Drawable.money_set_password at 2131165726 share
         * a name but not a number; the same holds for money_transaction_record, at 2131231212 here
         * and 2131165727 among the drawables.
         */
        public static final int money_set_password = 2131231205;
        public static final int money_set_password_check_code = 2131231206;
        public static final int money_set_password_get_check_code = 2131231207;
        public static final int money_set_password_layout = 2131231208;
        public static final int money_set_password_mobile = 2131231209;
        public static final int money_set_password_new_password = 2131231210;
        public static final int money_set_password_set = 2131231211;
        public static final int money_transaction_record = 2131231212;
        public static final int money_transaction_record_condition_begin_date = 2131231213;
        public static final int money_transaction_record_condition_end_date = 2131231214;
        public static final int money_transaction_record_condition_layout = 2131231215;
        public static final int money_transaction_record_condition_state = 2131231216;
        public static final int money_transaction_record_condition_type = 2131231217;
        public static final int money_transaction_record_filter = 2131231218;
        public static final int money_transaction_record_layout = 2131231219;
        public static final int money_transaction_record_list = 2131231220;
        public static final int money_transfer_amount = 2131231221;
        public static final int money_transfer_layout = 2131231222;
        public static final int money_transfer_message = 2131231223;
        public static final int money_transfer_message_layout = 2131231224;
        public static final int money_transfer_ok = 2131231225;
        public static final int money_transfer_pay_type = 2131231226;
        public static final int money_transfer_remark = 2131231227;
        public static final int money_transfer_username = 2131231228;
        public static final int money_username = 2131231229;
        /**
         * multiply is 2131231230, right after money_username, while never jumps to 2131231256,
         * leaving 2131231231 to 2131231255 unnamed.
         */
        public static final int multiply = 2131231230;
        public static final int never = 2131231256;
        public static final int none = 2131231257;
        public static final int normal = 2131231258;
        public static final int notification_background = 2131231259;
        public static final int notification_main_column = 2131231260;
        public static final int notification_main_column_container = 2131231261;
        /**
         * The six option_* ids fill 2131231262 to 2131231267; item_option_content and
         * item_option_layout above are separate ids with their own numbers.
         */
        public static final int option_close = 2131231262;
        public static final int option_grid_view = 2131231263;
        public static final int option_list_view = 2131231264;
        public static final int option_recent_grid_view = 2131231265;
        public static final int option_recent_layout = 2131231266;
        public static final int option_title = 2131231267;
        public static final int parentPanel = 2131231268;
        public static final int progress_circular = 2131231296;
        public static final int progress_horizontal = 2131231297;
        /**
         * The four pull_to_refresh_* ids fill 2131231389 to 2131231392; they are view ids and do
         * not match the pull_to_refresh_* keys in Strings.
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
         * scrollView at 2131231430 and scrollview at 2131231431 differ only by the case of one
         * letter and are two separate ids; swapping them compiles but refers to the other view.
         */
        public static final int scrollView = 2131231430;
        public static final int scrollview = 2131231431;
        /**
         * The search_* ids start at 2131231447; search_go_btn jumps to 2131231478 after
         * search_edit_frame at 2131231453, and search_mag_icon to 2131231482, so 2131231454 to
         * 2131231477 and 2131231479 to 2131231481 are unnamed.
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
         * select_car_no_1, select_car_no_2 and select_car_no_3 take 2131231492 to 2131231494, so
         * their numbers rise with the digit in the name; the cancel, delete, grid_view and ok ids
         * continue to 2131231498.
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
         * In the select_date_* set the two buttons come first, at 2131231510 and 2131231511, then
         * day, month and year at 2131231512 to 2131231514, in name order and not in calendar
         * order.
         */
        public static final int select_date_button_cancel = 2131231510;
        public static final int select_date_button_ok = 2131231511;
        public static final int select_date_day = 2131231512;
        public static final int select_date_month = 2131231513;
        public static final int select_date_year = 2131231514;
        public static final int select_dialog_listview = 2131231515;
        /**
         * The select_location_* ids are not packed: county at 2131231522 follows city at
         * 2131231520, ok at 2131231525 follows grid_view at 2131231523, and title at 2131231531
         * follows recent_layout at 2131231528.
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
        /**
         * shortcut is 2131231619, and select_location_title just above is 2131231531, so the 87
         * numbers in between have no name in this group.
         */
        public static final int shortcut = 2131231619;
        /**
         * show_image_place at 2131231623 and the three show_qr_code_* ids at 2131231624 to
         * 2131231626 line up with the window_show_image and window_show_qr_code layouts only by
         * name; the numbers belong to different groups.
         */
        public static final int show_image_place = 2131231623;
        public static final int show_qr_code_img = 2131231624;
        public static final int show_qr_code_tip = 2131231625;
        public static final int show_qr_code_title = 2131231626;
        public static final int spacer = 2131231629;
        public static final int split_action_bar = 2131231642;
        /**
         * src_atop, src_in and src_over take 2131231643 to 2131231645; like the other entries here
         * they are ints in the Ids group whatever their names suggest.
         */
        public static final int src_atop = 2131231643;
        public static final int src_in = 2131231644;
        public static final int src_over = 2131231645;
        public static final int status_bar_latest_event_content = 2131231646;
        public static final int submenuarrow = 2131231647;
        public static final int submit_area = 2131231648;
        /**
         * The five suggest_* ids fill 2131231658 to 2131231662, from suggest_content to
         * suggest_username.
         */
        public static final int suggest_content = 2131231658;
        public static final int suggest_mobile = 2131231659;
        public static final int suggest_remain = 2131231660;
        public static final int suggest_title = 2131231661;
        public static final int suggest_username = 2131231662;
        /**
         * tabMode at 2131231663 is listed before tab_icon at 2131231664 because a capital M sorts
         * before an underscore, and here the numbers follow the same order.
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
         * tip_button_cancel through tip_title take 2131231671 to 2131231675, and title at
         * 2131231676 is a separate id from tip_title.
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
        public static final int topPanel = 2131231686;
        public static final int uniform = 2131231687;
        public static final int up = 2131231688;
        public static final int waiting_icon = 2131231697;
        /**
         * web_view at 2131231710 and webview at 2131231711 differ only by an underscore and are
         * separate ids; wrap_content at 2131231714 is the highest Ids value.
         */
        public static final int web_view = 2131231710;
        public static final int webview = 2131231711;
        public static final int wrap_content = 2131231714;
    }

    /**
     * Drawable group, with values from 2131165184 to 2131165896, the lowest band of the five. Read
     * top to bottom the values rise strictly, so no two names share a number, but there are wide
     * unnamed stretches inside the band. filter_option_text_color and
     * select_dialog_item_text_color are listed here too, so code must read them from Drawable and
     * not from another group.
     */
    public static final class Drawable {
        /**
         * The 83 abc_* drawables fill 2131165184 to 2131165266 without a gap, and
         * action_bar_text_background follows at 2131165267.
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
        public static final int action_bar_text_background = 2131165267;
        /**
         * back is 2131165273, so 2131165268 to 2131165272 have no name here; backspace, bank_card
         * and button_bg follow one by one at 2131165274 to 2131165276.
         */
        public static final int back = 2131165273;
        public static final int backspace = 2131165274;
        public static final int bank_card = 2131165275;
        public static final int button_bg = 2131165276;
        /**
         * button_negative_background and its normal and pressed forms take 2131165277 to
         * 2131165279, and the positive set with normal, pressed and unable takes 2131165280 to
         * 2131165283; each state is its own drawable number.
         */
        public static final int button_negative_background = 2131165277;
        public static final int button_negative_background_normal = 2131165278;
        public static final int button_negative_background_pressed = 2131165279;
        public static final int button_positive_background = 2131165280;
        public static final int button_positive_background_normal = 2131165281;
        public static final int button_positive_background_pressed = 2131165282;
        public static final int button_positive_background_unable = 2131165283;
        /**
         * The check_code_button drawables take 2131165291 to 2131165293, and checkbox_checked
         * follows at 2131165295, leaving 2131165294 unnamed; check_code sorts before checkbox
         * because the underscore sorts before b.
         */
        public static final int check_code_button = 2131165291;
        public static final int check_code_button_enable = 2131165292;
        public static final int check_code_button_unable = 2131165293;
        public static final int checkbox_checked = 2131165295;
        public static final int checkbox_normal = 2131165296;
        public static final int click_back = 2131165297;
        public static final int close = 2131165298;
        /**
         * The six crop__ drawables fill 2131165299 to 2131165304; the double underscore is part of
         * each Java name.
         */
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
         * The filter_option_* drawables take 2131165320 to 2131165323, including
         * filter_option_text_color, which sits in this group like any other entry.
         */
        public static final int filter_option_background = 2131165320;
        public static final int filter_option_background_normal = 2131165321;
        public static final int filter_option_background_selected = 2131165322;
        public static final int filter_option_text_color = 2131165323;
        public static final int folder_list_drop = 2131165324;
        public static final int folder_list_dropdown = 2131165325;
        public static final int folder_list_dropup = 2131165326;
        /**
         * icon_car_mark at 2131165352, icon_clicked_car_mark at 2131165362 and icon_location_mark
         * at 2131165479 are far apart. From icon_location_mark to indicator_arrow at 2131165664
         * lie 184 unnamed numbers, the widest gap in this group.
         */
        public static final int icon_car_mark = 2131165352;
        public static final int icon_clicked_car_mark = 2131165362;
        public static final int icon_location_mark = 2131165479;
        public static final int indicator_arrow = 2131165664;
        public static final int indicator_bg_bottom = 2131165665;
        public static final int indicator_bg_top = 2131165666;
        public static final int information_icon = 2131165667;
        public static final int input_editor_active = 2131165668;
        public static final int input_editor_background = 2131165669;
        public static final int input_editor_normal = 2131165670;
        public static final int item_next = 2131165671;
        /**
         * logo_djb, logo_gct, logo_llb, logo_mtt and logo_ydt take 2131165677 to 2131165681 in
         * name order; ydt_qr_code_img, the last drawable, is a separate entry at 2131165896.
         */
        public static final int logo_djb = 2131165677;
        public static final int logo_gct = 2131165678;
        public static final int logo_llb = 2131165679;
        public static final int logo_mtt = 2131165680;
        public static final int logo_ydt = 2131165681;
        public static final int menu_checkbox_checked = 2131165700;
        public static final int menu_checkbox_normal = 2131165701;
        public static final int mini_program = 2131165720;
        /**
         * The fourteen money_* drawables fill 2131165721 to 2131165734, from money_ask to
         * money_user_head, without a gap.
         */
        public static final int money_ask = 2131165721;
        public static final int money_capital_turnover = 2131165722;
        public static final int money_draw = 2131165723;
        public static final int money_recharge = 2131165724;
        public static final int money_record = 2131165725;
        public static final int money_set_password = 2131165726;
        public static final int money_transaction_record = 2131165727;
        public static final int money_transaction_record_all = 2131165728;
        public static final int money_transaction_record_back = 2131165729;
        public static final int money_transaction_record_complete = 2131165730;
        public static final int money_transaction_record_new = 2131165731;
        public static final int money_transaction_record_receipt = 2131165732;
        public static final int money_transfer = 2131165733;
        public static final int money_user_head = 2131165734;
        /**
         * The notification_* drawables run without a gap from 2131165742 to 2131165753, and
         * now_location continues at 2131165754.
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
         * option_item_background and its normal and pressed forms take 2131165765 to 2131165767;
         * the option_* view ids in Ids are unrelated numbers.
         */
        public static final int option_item_background = 2131165765;
        public static final int option_item_background_normal = 2131165766;
        public static final int option_item_background_pressed = 2131165767;
        public static final int picture_default = 2131165770;
        public static final int renew_option_background_normal = 2131165785;
        public static final int renew_option_background_selected = 2131165786;
        /**
         * The scan_* drawables fill 2131165789 to 2131165803: four corners, then fail, then
         * three-part sets for flashlight, history and photo, with laser between history and photo.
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
        public static final int seekbar_bg = 2131165804;
        public static final int seekbar_style = 2131165805;
        /**
         * The select_dialog_item_* drawables take 2131165808 to 2131165812, ending with
         * select_dialog_item_text_color at 2131165812.
         */
        public static final int select_dialog_item_background = 2131165808;
        public static final int select_dialog_item_background_normal = 2131165809;
        public static final int select_dialog_item_background_pressed = 2131165810;
        public static final int select_dialog_item_background_selected = 2131165811;
        public static final int select_dialog_item_text_color = 2131165812;
        public static final int take_picture_icon = 2131165853;
        public static final int thumb_unfocus = 2131165855;
        public static final int title_option_background = 2131165856;
        public static final int title_option_background_normal = 2131165857;
        public static final int title_option_background_pressed = 2131165858;
        public static final int toast_background = 2131165859;
        public static final int tooltip_frame_dark = 2131165870;
        public static final int tooltip_frame_light = 2131165871;
        public static final int unit_button_background = 2131165872;
        public static final int unit_button_background_normal = 2131165873;
        public static final int unit_button_background_pressed = 2131165874;
        public static final int user_checked_background = 2131165875;
        public static final int user_head = 2131165876;
        /**
         * volume_0 to volume_9 run without a gap from 2131165877 to 2131165886, so volume_n is
         * 2131165877 plus n; for example volume_4 is 2131165881.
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
        /**
         * waiting at 2131165887 and waiting_dialog_background at 2131165888 follow volume_9 with
         * no gap; the Ids entry waiting_icon, at 2131231697, is a separate number in another
         * group.
         */
        public static final int waiting = 2131165887;
        public static final int waiting_dialog_background = 2131165888;
        /**
         * ydt_qr_code_img is the last and highest drawable, 2131165896; 2131165889 to 2131165895
         * between it and waiting_dialog_background have no name in this group.
         */
        public static final int ydt_qr_code_img = 2131165896;
    }
}
