/*
 * Defines integer identifiers as public static final int fields spread over seven nested classes
 * and contains no methods, so other code only reads these fields. Most fields are set where they
 * are declared and are therefore compile-time constants. The others are blank finals that each
 * nested class's static block assigns once, during that class's initialization. The seven classes
 * use value ranges that do not overlap. From highest to lowest they are StyleIds, MipmapIds,
 * LayoutIds, ViewIds, DrawableIds, DimenIds and CarNoImageIds, so a value by itself shows which
 * class defines it.
 */
package com.cyderia.common;

/**
 * Final and with no declared constructor, so it cannot be subclassed but still has the implicit
 * public no-argument constructor. An instance would carry no state, because every member is a
 * static nested class. A value is reached through two qualifiers: for example,
 * AppResources.ViewIds.title evaluates to 2131231676.
 */
public final class AppResources {
    /**
     * Spans 2131623936 to 2131624339, the highest range in the file. Its static block assigns
     * exactly one field, AlphaWindowAnimStyle, so every other field here is a constant expression.
     * Fields are declared roughly in name order rather than value order, so a new field's value
     * cannot be inferred from its textual neighbours.
     */
    public static final class StyleIds {
        /**
         * Six fields in a row run from 2131623936 to 2131623941, each one greater than the field
         * above it. This is the lowest value in StyleIds.
         */
        public static final int ActionBarMenuIcon = 2131623936;
        public static final int ActionBarMenuLayout = 2131623937;
        public static final int ActionBarMenuText = 2131623938;
        public static final int ActionBarStyle = 2131623939;
        public static final int ActionBarTitle = 2131623940;
        public static final int ActionBarTitleLayout = 2131623941;
        /**
         * This pair holds 2131623942 and 2131623943. The next integer, 2131623944, belongs to the
         * blank final declared on the following line.
         */
        public static final int AlertDialog_AppCompat = 2131623942;
        public static final int AlertDialog_AppCompat_Light = 2131623943;
        /**
         * A blank final, so it is not a constant variable. It cannot serve as a switch case label
         * or an annotation element value. Other classes read it through the field at run time, and
         * that read causes StyleIds to be initialized. A read of a constant field such as
         * ActionBarTitle is compiled into the reader and does not initialize StyleIds.
         */
        public static final int AlphaWindowAnimStyle;
        /**
         * These three fields hold 2131623945 to 2131623947. The next declared field jumps to
         * 2131623949, and no field in StyleIds holds 2131623948.
         */
        public static final int Animation_AppCompat_Dialog = 2131623945;
        public static final int Animation_AppCompat_DropDownUp = 2131623946;
        public static final int Animation_AppCompat_Tooltip = 2131623947;
        public static final int Base_AlertDialog_AppCompat = 2131623949;
        public static final int Base_AlertDialog_AppCompat_Light = 2131623950;
        public static final int Base_Animation_AppCompat_Dialog = 2131623951;
        public static final int Base_Animation_AppCompat_DropDownUp = 2131623952;
        public static final int Base_Animation_AppCompat_Tooltip = 2131623953;
        /**
         * Declared before Base_DialogWindowTitle_AppCompat but holds the larger value: 2131623955
         * against 2131623954. The textual order follows the names, where 'B' sorts before '_',
         * while the values follow a different order. Inserting a field by position alone therefore
         * tells nothing about its value.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat = 2131623955;
        public static final int Base_DialogWindowTitle_AppCompat = 2131623954;
        /**
         * The Base_TextAppearance fields on this line and the next 47 form one unbroken run of 48
         * values, from 2131623956 to 2131624003. Each value is the previous one plus one.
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
         * The seven Base_ThemeOverlay fields hold 2131624018 to 2131624024 yet are declared before
         * the fourteen Base_Theme fields, which hold 2131624004 to 2131624017. "ThemeOverlay"
         * precedes "Theme_" in name order because 'O' comes before '_'. Numerically the overlays
         * come after all the Base_Theme values.
         */
        public static final int Base_ThemeOverlay_AppCompat = 2131624018;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131624019;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 2131624020;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131624021;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131624022;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131624023;
        public static final int Base_ThemeOverlay_AppCompat_Light = 2131624024;
        public static final int Base_Theme_AppCompat = 2131624004;
        public static final int Base_Theme_AppCompat_CompactMenu = 2131624005;
        public static final int Base_Theme_AppCompat_Dialog = 2131624006;
        /**
         * Holds 2131624010 although it is declared ahead of the three Dialog_ variants that hold
         * 2131624007 to 2131624009. Numerically the Dialog_Alert, Dialog_FixedSize and
         * Dialog_MinWidth entries come first, and DialogWhenLarge follows them.
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131624010;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 2131624007;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131624008;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131624009;
        public static final int Base_Theme_AppCompat_Light = 2131624011;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131624012;
        public static final int Base_Theme_AppCompat_Light_Dialog = 2131624013;
        /**
         * Repeats the pattern of the non-Light group. Light_DialogWhenLarge is 2131624017, while
         * the Light_Dialog_Alert, Light_Dialog_FixedSize and Light_Dialog_MinWidth fields below it
         * are 2131624014 to 2131624016.
         */
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131624017;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131624014;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131624015;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131624016;
        /**
         * The V11 overlay field holds 2131624027 and appears before the two V11 theme fields,
         * which hold 2131624025 and 2131624026. Name order and value order disagree here in the
         * same way as in the unversioned Base_ fields.
         */
        public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 2131624027;
        public static final int Base_V11_Theme_AppCompat_Dialog = 2131624025;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131624026;
        /**
         * The two V12 fields take 2131624028 and 2131624029. Each directly continues from the V11
         * values above.
         */
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131624028;
        public static final int Base_V12_Widget_AppCompat_EditText = 2131624029;
        /**
         * Holds 2131624034, which is larger than all four V21 theme fields below it (2131624030 to
         * 2131624033), even though it is declared first.
         */
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131624034;
        public static final int Base_V21_Theme_AppCompat = 2131624030;
        public static final int Base_V21_Theme_AppCompat_Dialog = 2131624031;
        public static final int Base_V21_Theme_AppCompat_Light = 2131624032;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131624033;
        /**
         * The V22, V23 and V26 groups take consecutive values in declaration order: 2131624035 to
         * 2131624036, 2131624037 to 2131624038, and 2131624039 to 2131624041.
         */
        public static final int Base_V22_Theme_AppCompat = 2131624035;
        public static final int Base_V22_Theme_AppCompat_Light = 2131624036;
        public static final int Base_V23_Theme_AppCompat = 2131624037;
        public static final int Base_V23_Theme_AppCompat_Light = 2131624038;
        public static final int Base_V26_Theme_AppCompat = 2131624039;
        public static final int Base_V26_Theme_AppCompat_Light = 2131624040;
        public static final int Base_V26_Widget_AppCompat_Toolbar = 2131624041;
        /**
         * The V7 group appears after V26 because "V2" sorts before "V7". Its values continue
         * upward from V26's 2131624041: the overlay is 2131624046, the themes are 2131624042 to
         * 2131624045, and the widgets are 2131624047 to 2131624049.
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
         * The Base_Widget fields on this line and the following 56 fill the values 2131624050 to
         * 2131624106 with no gaps: 57 fields in total.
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
         * Base_Widget_AppCompat_ButtonBar is 2131624067, above the five Button_ variants below it
         * (2131624062 to 2131624066). In name order "ButtonBar" precedes "Button_", while in value
         * order the Button_ variants come first.
         */
        public static final int Base_Widget_AppCompat_ButtonBar = 2131624067;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131624068;
        public static final int Base_Widget_AppCompat_Button_Borderless = 2131624062;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131624063;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131624064;
        public static final int Base_Widget_AppCompat_Button_Colored = 2131624065;
        public static final int Base_Widget_AppCompat_Button_Small = 2131624066;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131624069;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131624070;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131624071;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131624072;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131624073;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131624074;
        public static final int Base_Widget_AppCompat_EditText = 2131624075;
        public static final int Base_Widget_AppCompat_ImageButton = 2131624076;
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
         * Six Crop fields run from 2131624107 to 2131624112. They directly follow the last
         * Base_Widget value, 2131624106.
         */
        public static final int Crop = 2131624107;
        public static final int Crop_ActionButton = 2131624108;
        public static final int Crop_ActionButtonText = 2131624109;
        public static final int Crop_ActionButtonText_Cancel = 2131624110;
        public static final int Crop_ActionButtonText_Done = 2131624111;
        public static final int Crop_DoneCancelBar = 2131624112;
        /**
         * The fields on this line and the next five climb by one from 2131624113 to 2131624118.
         */
        public static final int CustomCheckboxTheme = 2131624113;
        public static final int CustomCircleProgressBar = 2131624114;
        public static final int CustomDialog = 2131624115;
        public static final int CustomDialogAnimStyle = 2131624116;
        public static final int DefaultToolbarTitle = 2131624117;
        public static final int FolderListWindow = 2131624118;
        /**
         * The twelve Info fields cover 2131624119 to 2131624130 in declaration order. This is one
         * of the longest runs where name order and value order agree.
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
        /**
         * Holds 2131624133. No field in StyleIds holds 2131624131 or 2131624132, so the step from
         * InfoUnitStyle (2131624130) to this field is three.
         */
        public static final int NoSpaceToolBarTheme = 2131624133;
        /**
         * The fourteen Platform fields take 2131624134 to 2131624147 in the order they are
         * written.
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
         * The RtlOverlay fields on this line and the next five run from 2131624148 to 2131624153.
         * The SearchView_MagIcon field below then jumps to 2131624159.
         */
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131624148;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131624149;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131624150;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131624151;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131624152;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131624153;
        /**
         * Holds 2131624159 yet is declared before the five Search_DropDown fields (2131624154 to
         * 2131624158). "SearchView" sorts ahead of "Search_" because 'V' precedes '_', while
         * numerically this field comes last of the RtlOverlay set.
         */
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131624159;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131624154;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131624155;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131624156;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131624157;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131624158;
        /**
         * The two RtlUnderlay fields hold 2131624160 and 2131624161. They continue directly from
         * the largest RtlOverlay value.
         */
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131624160;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131624161;
        /**
         * The TextAppearance fields on this line and the next 70 form a single run of 71 values,
         * from 2131624162 to 2131624232, each one greater than the one above.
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
         * The ten AppCompat notification fields here hold 2131624182 to 2131624191, ending with
         * Title_Media. They map one-to-one onto the ten TextAppearance_Compat_Notification fields
         * further down.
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
         * Each Compat notification field equals its AppCompat counterpart plus 38. For example,
         * TextAppearance_AppCompat_Notification is 2131624182, and 2131624182 + 38 = 2131624220,
         * the value on this line. Likewise Title_Media: 2131624191 + 38 = 2131624229.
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
         * The seven ThemeOverlay fields hold 2131624254 to 2131624260, after all 21 Theme_ fields
         * (2131624233 to 2131624253), although they are declared before them.
         */
        public static final int ThemeOverlay_AppCompat = 2131624254;
        public static final int ThemeOverlay_AppCompat_ActionBar = 2131624255;
        public static final int ThemeOverlay_AppCompat_Dark = 2131624256;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131624257;
        public static final int ThemeOverlay_AppCompat_Dialog = 2131624258;
        public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131624259;
        public static final int ThemeOverlay_AppCompat_Light = 2131624260;
        public static final int Theme_AppCompat = 2131624233;
        public static final int Theme_AppCompat_CompactMenu = 2131624234;
        /**
         * The DayNight group runs from 2131624235 to 2131624241. DialogWhenLarge (2131624240)
         * comes after Dialog_Alert (2131624238) and Dialog_MinWidth (2131624239) numerically,
         * despite appearing above them.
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
         * The Widget_AppCompat fields from here to Widget_AppCompat_Toolbar_Button_Navigation form
         * 72 consecutive values, 2131624266 to 2131624337. No field in StyleIds holds 2131624261
         * to 2131624265.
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
         * ButtonBar and ButtonBar_AlertDialog hold 2131624283 and 2131624284, larger than the five
         * Button_ variants declared after them (2131624278 to 2131624282). This mirrors the
         * Base_Widget layout of the same names.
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
        public static final int Widget_AppCompat_Light_ActionBar = 2131624292;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131624293;
        /**
         * Each _Inverse field in the Light group takes the value right after its plain form. For
         * example, Solid is 2131624293 and Solid_Inverse is 2131624294.
         */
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
         * These last two fields, 2131624338 and 2131624339, carry the largest values in StyleIds
         * and in the whole file.
         */
        public static final int Widget_Compat_NotificationActionContainer = 2131624338;
        public static final int Widget_Compat_NotificationActionText = 2131624339;

        static {
            // Runs once, when StyleIds is first initialized, and assigns the only blank final in
            // this class. The value 2131623944 is the sole integer between
            // AlertDialog_AppCompat_Light (2131623943) and Animation_AppCompat_Dialog
            // (2131623945). Removing this line would not compile, because a blank static final
            // must be assigned before the static initializer ends.
            AlphaWindowAnimStyle = 2131623944;
        }
    }

    /**
     * Holds one field, and that field is a blank final, so every read of MipmapIds.ic_launcher
     * goes through the field and triggers this class's initialization. Its value falls between the
     * LayoutIds maximum (2131361968) and the StyleIds minimum (2131623936).
     */
    public static final class MipmapIds {
        public static final int ic_launcher;

        static {
            // Gives ic_launcher the value 2131427331, the only value in the file between the
            // LayoutIds and StyleIds ranges.
            ic_launcher = 2131427331;
        }
    }

    /**
     * Spans 2131361792 to 2131361968. Fourteen of its fields are blank finals assigned in the
     * static block below, so those fourteen cannot appear as switch case labels. The rest, such as
     * abc_action_bar_title_item, are constants that javac copies into any class that reads them.
     */
    public static final class LayoutIds {
        /**
         * The abc_ fields on this line and the next 26 cover 2131361792 to 2131361818 with no
         * gaps, 27 values in declaration order.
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
         * Holds 2131361830. No field in LayoutIds uses 2131361819 to 2131361829, so the abc_ run
         * and this field are not contiguous.
         */
        public static final int activity_image_picker = 2131361830;
        /**
         * A blank final. Its value, 2131361867, is assigned in the static block, so this field is
         * not a constant expression, while activity_web on the next line is.
         */
        public static final int activity_suggest;
        /**
         * Holds 2131361871, four above the activity_suggest value. It is a constant expression, so
         * a class that reads it keeps the number compiled in and sees a change only after it is
         * recompiled.
         */
        public static final int activity_web = 2131361871;
        /**
         * capture is 2131361874, and the two crop__ layout fields follow at 2131361875 and
         * 2131361876.
         */
        public static final int capture = 2131361874;
        public static final int crop__activity_crop = 2131361875;
        public static final int crop__layout_done_cancel = 2131361876;
        /**
         * Of the eight dialog_ fields, five are blank finals: ex_nearby_info, local_notification,
         * option, select_car_no and select_location. The other three, select_date, tip and
         * waiting, are initialized inline. Their values climb from 2131361879 to 2131361892.
         */
        public static final int dialog_ex_nearby_info;
        public static final int dialog_local_notification;
        public static final int dialog_option;
        public static final int dialog_select_car_no;
        /**
         * This constant, 2131361885, sits between two blank finals: dialog_select_car_no
         * (2131361884) and dialog_select_location (2131361886). A switch over these three layouts
         * could use dialog_select_date as a case label but not the other two.
         */
        public static final int dialog_select_date = 2131361885;
        public static final int dialog_select_location;
        public static final int dialog_tip = 2131361891;
        public static final int dialog_waiting = 2131361892;
        /**
         * Among the item_ layouts, folder_list (2131361904), image_picker (2131361906), select
         * (2131361923) and tab (2131361927) are inline constants. menu, nearby, option_grid,
         * option_list and select_dialog are blank finals set in the static block.
         */
        public static final int item_folder_list = 2131361904;
        public static final int item_image_picker = 2131361906;
        public static final int item_menu;
        public static final int item_nearby;
        public static final int item_option_grid;
        /**
         * item_option_grid and item_option_list are assigned 2131361914 and 2131361915, directly
         * after item_nearby's 2131361913, so the three blank finals form a contiguous trio.
         */
        public static final int item_option_list;
        public static final int item_select = 2131361923;
        public static final int item_select_dialog;
        public static final int item_tab = 2131361927;
        public static final int layout_action_bar_primary = 2131361929;
        public static final int layout_empty_tip = 2131361930;
        /**
         * layout_toast is 2131361935, and the two line_ fields below take 2131361936 and
         * 2131361937, leading straight into the notification run.
         */
        public static final int layout_toast = 2131361935;
        public static final int line_horizontal = 2131361936;
        public static final int line_vertical = 2131361937;
        /**
         * The fifteen notification_ layout fields cover 2131361938 to 2131361952 in declaration
         * order, each one greater than the last.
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
         * The two pull_to_refresh headers hold 2131361953 and 2131361954. The three select_dialog_
         * fields then continue at 2131361955 to 2131361957.
         */
        public static final int pull_to_refresh_header_horizontal = 2131361953;
        public static final int pull_to_refresh_header_vertical = 2131361954;
        public static final int select_dialog_item_material = 2131361955;
        public static final int select_dialog_multichoice_material = 2131361956;
        public static final int select_dialog_singlechoice_material = 2131361957;
        public static final int support_simple_spinner_dropdown_item = 2131361958;
        public static final int tooltip = 2131361959;
        /**
         * window_folder_list is an inline constant (2131361961). The three window_ fields after it
         * are blank finals assigned 2131361965, 2131361967 and 2131361968, the last being the
         * largest value in LayoutIds.
         */
        public static final int window_folder_list = 2131361961;
        public static final int window_menu;
        public static final int window_show_image;
        public static final int window_show_qr_code;

        static {
            // Assigns the fourteen blank finals of LayoutIds in declaration order, with values
            // rising from 2131361867 to 2131361968. Each must be assigned exactly once here:
            // deleting a line or assigning a field twice is a compile error.
            activity_suggest = 2131361867;
            dialog_ex_nearby_info = 2131361879;
            dialog_local_notification = 2131361882;
            dialog_option = 2131361883;
            dialog_select_car_no = 2131361884;
            dialog_select_location = 2131361886;
            item_menu = 2131361908;
            item_nearby = 2131361913;
            item_option_grid = 2131361914;
            item_option_list = 2131361915;
            item_select_dialog = 2131361924;
            window_menu = 2131361965;
            window_show_image = 2131361967;
            window_show_qr_code = 2131361968;
        }
    }

    /**
     * Covers 2131230726 to 2131231714, below LayoutIds and above DrawableIds. Sixty of its fields
     * are blank finals assigned in the static block at the end of the class. Reading any of them
     * initializes ViewIds, and reading any inline field here does not.
     */
    public static final class ViewIds {
        /**
         * The fields from action0 through activity_chooser_view_content form an unbroken run of 24
         * values, 2131230726 to 2131230749.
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
         * alertTitle is 2131230756, six above add (2131230750). No field in ViewIds takes the
         * values in between.
         */
        public static final int alertTitle = 2131230756;
        public static final int always = 2131230757;
        public static final int async = 2131230760;
        public static final int auto_focus = 2131230784;
        public static final int blocking = 2131230789;
        /**
         * btn_cancel, btn_done and buttonPanel hold 2131230793, 2131230794 and 2131230795. Here
         * name order and value order agree.
         */
        public static final int btn_cancel = 2131230793;
        public static final int btn_done = 2131230794;
        public static final int buttonPanel = 2131230795;
        public static final int cancel_action = 2131230800;
        /**
         * The seven capture_ fields take 2131230801 to 2131230807, in the order written.
         */
        public static final int capture_back = 2131230801;
        public static final int capture_flashlight = 2131230802;
        public static final int capture_frame = 2131230803;
        public static final int capture_preview_view = 2131230804;
        public static final int capture_scan_photo = 2131230805;
        public static final int capture_top_hint = 2131230806;
        public static final int capture_viewfinder_view = 2131230807;
        public static final int changing = 2131230815;
        public static final int checkbox = 2131230837;
        public static final int chronometer = 2131230838;
        public static final int contentPanel = 2131230840;
        public static final int crop_image = 2131230841;
        public static final int custom = 2131230842;
        public static final int customPanel = 2131230843;
        /**
         * decode, decode_failed and decode_succeeded are consecutive: 2131230844, 2131230845 and
         * 2131230846.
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
         * The six ex_nearby_info_ fields are blank finals assigned 2131230875 to 2131230880. The
         * inline expand_activities_button that follows takes 2131230881, so the run crosses from
         * runtime-assigned to compile-time values without a gap.
         */
        public static final int ex_nearby_info_call;
        public static final int ex_nearby_info_mobile;
        public static final int ex_nearby_info_title;
        public static final int ex_nearby_info_top_content;
        public static final int ex_nearby_info_top_tip;
        public static final int ex_nearby_info_user_content;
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
         * The six image_picker_ fields hold 2131230907 to 2131230912 in declaration order.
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
        /**
         * item_menu_icon and item_menu_title are blank finals that receive 2131230966 and
         * 2131230967 in the static block.
         */
        public static final int item_menu_icon;
        public static final int item_menu_title;
        /**
         * The eleven item_nearby_ fields are blank finals assigned 2131230979 to 2131230989. Each
         * field is one greater than the name that precedes it, from car_auth to time.
         */
        public static final int item_nearby_car_auth;
        public static final int item_nearby_car_info;
        public static final int item_nearby_distance;
        public static final int item_nearby_ext_dir;
        public static final int item_nearby_head;
        public static final int item_nearby_len;
        public static final int item_nearby_load;
        public static final int item_nearby_loc;
        public static final int item_nearby_name;
        public static final int item_nearby_status;
        public static final int item_nearby_time;
        /**
         * item_option_content and item_option_layout are also blank finals. Their values,
         * 2131230990 and 2131230991, continue the item_nearby_ run without a break.
         */
        public static final int item_option_content;
        public static final int item_option_layout;
        /**
         * item_select_content (2131231030) and item_select_delete (2131231031) are inline
         * constants, while item_select_dialog_name, which takes the next value 2131231032, is a
         * blank final.
         */
        public static final int item_select_content = 2131231030;
        public static final int item_select_delete = 2131231031;
        public static final int item_select_dialog_name;
        /**
         * The five inline fields launch_product_query through list_item hold 2131231039 to
         * 2131231043. The six local_notification_ blank finals continue at 2131231044 to
         * 2131231049.
         */
        public static final int launch_product_query = 2131231039;
        public static final int line1 = 2131231040;
        public static final int line3 = 2131231041;
        public static final int listMode = 2131231042;
        public static final int list_item = 2131231043;
        public static final int local_notification_close;
        public static final int local_notification_content;
        public static final int local_notification_last;
        public static final int local_notification_link;
        public static final int local_notification_next;
        public static final int local_notification_title;
        public static final int media_actions = 2131231110;
        /**
         * A blank final assigned 2131231111. It falls between media_actions (2131231110) and
         * message (2131231112), both inline constants.
         */
        public static final int menu_list_view;
        public static final int message = 2131231112;
        /**
         * multiply is 2131231230, a step of 118 from message. No field in ViewIds uses the values
         * in between.
         */
        public static final int multiply = 2131231230;
        public static final int never = 2131231256;
        public static final int none = 2131231257;
        public static final int normal = 2131231258;
        public static final int notification_background = 2131231259;
        public static final int notification_main_column = 2131231260;
        public static final int notification_main_column_container = 2131231261;
        /**
         * The six option_ fields are blank finals holding 2131231262 to 2131231267. parentPanel,
         * an inline constant, takes the next value, 2131231268.
         */
        public static final int option_close;
        public static final int option_grid_view;
        public static final int option_list_view;
        public static final int option_recent_grid_view;
        public static final int option_recent_layout;
        public static final int option_title;
        public static final int parentPanel = 2131231268;
        public static final int progress_circular = 2131231296;
        public static final int progress_horizontal = 2131231297;
        /**
         * The four pull_to_refresh_ view fields hold 2131231389 to 2131231392, and quit and radio
         * continue at 2131231393 and 2131231394.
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
         * scrollView and scrollview are distinct fields because Java identifiers are
         * case-sensitive. They hold 2131231430 and 2131231431, so writing the wrong case compiles
         * and silently picks the other value.
         */
        public static final int scrollView = 2131231430;
        public static final int scrollview = 2131231431;
        public static final int search_badge = 2131231447;
        public static final int search_bar = 2131231448;
        public static final int search_book_contents_failed = 2131231449;
        public static final int search_book_contents_succeeded = 2131231450;
        /**
         * search_button, search_close_btn and search_edit_frame hold 2131231451 to 2131231453. The
         * next search_ field, search_go_btn, jumps to 2131231478.
         */
        public static final int search_button = 2131231451;
        public static final int search_close_btn = 2131231452;
        public static final int search_edit_frame = 2131231453;
        public static final int search_go_btn = 2131231478;
        public static final int search_mag_icon = 2131231482;
        public static final int search_plate = 2131231483;
        public static final int search_src_text = 2131231484;
        public static final int search_voice_btn = 2131231485;
        /**
         * The seven select_car_no_ fields are blank finals set to 2131231492 to 2131231498.
         * select_city_title, an inline constant, directly follows at 2131231499.
         */
        public static final int select_car_no_1;
        public static final int select_car_no_2;
        public static final int select_car_no_3;
        public static final int select_car_no_cancel;
        public static final int select_car_no_delete;
        public static final int select_car_no_grid_view;
        public static final int select_car_no_ok;
        public static final int select_city_title = 2131231499;
        /**
         * The five select_date_ fields are inline constants at 2131231510 to 2131231514.
         * select_dialog_listview follows at 2131231515.
         */
        public static final int select_date_button_cancel = 2131231510;
        public static final int select_date_button_ok = 2131231511;
        public static final int select_date_day = 2131231512;
        public static final int select_date_month = 2131231513;
        public static final int select_date_year = 2131231514;
        public static final int select_dialog_listview = 2131231515;
        /**
         * The nine select_location_ blank finals are not consecutive: cancel 2131231519, city
         * 2131231520, county 2131231522, grid_view 2131231523, ok 2131231525, then province
         * through recent_layout at 2131231526 to 2131231528, and title at 2131231531.
         */
        public static final int select_location_cancel;
        public static final int select_location_city;
        public static final int select_location_county;
        public static final int select_location_grid_view;
        public static final int select_location_ok;
        public static final int select_location_province;
        public static final int select_location_recent_grid_view;
        public static final int select_location_recent_layout;
        public static final int select_location_title;
        public static final int shortcut = 2131231619;
        /**
         * The four show_ fields are blank finals assigned 2131231623 to 2131231626.
         */
        public static final int show_image_place;
        public static final int show_qr_code_img;
        public static final int show_qr_code_tip;
        public static final int show_qr_code_title;
        public static final int spacer = 2131231629;
        public static final int split_action_bar = 2131231642;
        public static final int src_atop = 2131231643;
        public static final int src_in = 2131231644;
        public static final int src_over = 2131231645;
        public static final int status_bar_latest_event_content = 2131231646;
        public static final int submenuarrow = 2131231647;
        public static final int submit_area = 2131231648;
        /**
         * The five suggest_ fields are blank finals holding 2131231658 to 2131231662. tabMode, an
         * inline constant, takes 2131231663.
         */
        public static final int suggest_content;
        public static final int suggest_mobile;
        public static final int suggest_remain;
        public static final int suggest_title;
        public static final int suggest_username;
        public static final int tabMode = 2131231663;
        public static final int tab_icon = 2131231664;
        public static final int tab_title = 2131231665;
        public static final int text = 2131231666;
        public static final int text2 = 2131231667;
        public static final int textSpacerNoButtons = 2131231668;
        public static final int textSpacerNoTitle = 2131231669;
        public static final int time = 2131231670;
        /**
         * The five tip_ fields are inline constants from 2131231671 to 2131231675. title and
         * titleDividerNoCustom continue at 2131231676 and 2131231677.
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
         * web_view and webview differ only by an underscore and hold 2131231710 and 2131231711, so
         * choosing between them needs care.
         */
        public static final int web_view = 2131231710;
        public static final int webview = 2131231711;
        public static final int wrap_content = 2131231714;

        static {
            // Assigns all sixty ViewIds blank finals in declaration order, with values rising from
            // 2131230875 to 2131231662. As with any blank static final, each must be assigned
            // exactly once before this initializer completes.
            ex_nearby_info_call = 2131230875;
            ex_nearby_info_mobile = 2131230876;
            ex_nearby_info_title = 2131230877;
            ex_nearby_info_top_content = 2131230878;
            ex_nearby_info_top_tip = 2131230879;
            ex_nearby_info_user_content = 2131230880;
            item_menu_icon = 2131230966;
            item_menu_title = 2131230967;
            item_nearby_car_auth = 2131230979;
            item_nearby_car_info = 2131230980;
            item_nearby_distance = 2131230981;
            item_nearby_ext_dir = 2131230982;
            item_nearby_head = 2131230983;
            item_nearby_len = 2131230984;
            item_nearby_load = 2131230985;
            item_nearby_loc = 2131230986;
            item_nearby_name = 2131230987;
            item_nearby_status = 2131230988;
            item_nearby_time = 2131230989;
            item_option_content = 2131230990;
            item_option_layout = 2131230991;
            item_select_dialog_name = 2131231032;
            local_notification_close = 2131231044;
            local_notification_content = 2131231045;
            local_notification_last = 2131231046;
            local_notification_link = 2131231047;
            local_notification_next = 2131231048;
            local_notification_title = 2131231049;
            menu_list_view = 2131231111;
            option_close = 2131231262;
            option_grid_view = 2131231263;
            option_list_view = 2131231264;
            option_recent_grid_view = 2131231265;
            option_recent_layout = 2131231266;
            option_title = 2131231267;
            select_car_no_1 = 2131231492;
            select_car_no_2 = 2131231493;
            select_car_no_3 = 2131231494;
            select_car_no_cancel = 2131231495;
            select_car_no_delete = 2131231496;
            select_car_no_grid_view = 2131231497;
            select_car_no_ok = 2131231498;
            select_location_cancel = 2131231519;
            select_location_city = 2131231520;
            // select_location_county gets 2131231522 right after city's 2131231520. No field here
            // is assigned 2131231521.
            select_location_county = 2131231522;
            select_location_grid_view = 2131231523;
            select_location_ok = 2131231525;
            select_location_province = 2131231526;
            select_location_recent_grid_view = 2131231527;
            select_location_recent_layout = 2131231528;
            select_location_title = 2131231531;
            show_image_place = 2131231623;
            show_qr_code_img = 2131231624;
            show_qr_code_tip = 2131231625;
            show_qr_code_title = 2131231626;
            suggest_content = 2131231658;
            suggest_mobile = 2131231659;
            suggest_remain = 2131231660;
            suggest_title = 2131231661;
            suggest_username = 2131231662;
        }
    }

    /**
     * Spans 2131165184 to 2131165896, between ViewIds and DimenIds. Ten of its fields are blank
     * finals set in the static block; all others are inline constants.
     */
    public static final class DrawableIds {
        /**
         * The abc_ drawable fields on this line and the next 82 fill 2131165184 to 2131165266
         * without gaps, 83 values in declaration order.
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
        public static final int back = 2131165273;
        public static final int backspace = 2131165274;
        /**
         * button_bg is 2131165276, and the three button_negative_background fields follow at
         * 2131165277 to 2131165279.
         */
        public static final int button_bg = 2131165276;
        public static final int button_negative_background = 2131165277;
        public static final int button_negative_background_normal = 2131165278;
        public static final int button_negative_background_pressed = 2131165279;
        /**
         * A blank final given 2131165280 in the static block, while its suffixed variants normal,
         * pressed and unable are inline constants at 2131165281 to 2131165283.
         */
        public static final int button_positive_background;
        public static final int button_positive_background_normal = 2131165281;
        public static final int button_positive_background_pressed = 2131165282;
        public static final int button_positive_background_unable = 2131165283;
        /**
         * The three check_code_button fields hold 2131165291 to 2131165293, and the two checkbox_
         * fields follow at 2131165295 and 2131165296.
         */
        public static final int check_code_button = 2131165291;
        public static final int check_code_button_enable = 2131165292;
        public static final int check_code_button_unable = 2131165293;
        public static final int checkbox_checked = 2131165295;
        public static final int checkbox_normal = 2131165296;
        public static final int close = 2131165298;
        /**
         * The six crop__ drawables run from 2131165299 to 2131165304 in declaration order.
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
         * The three folder_list_drop fields are consecutive: 2131165324, 2131165325 and
         * 2131165326.
         */
        public static final int folder_list_drop = 2131165324;
        public static final int folder_list_dropdown = 2131165325;
        public static final int folder_list_dropup = 2131165326;
        /**
         * These three mark icons are far apart: 2131165352, 2131165362 and 2131165479. No field in
         * DrawableIds holds the values between them.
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
         * The five logo_ fields are blank finals assigned 2131165677 to 2131165681, starting six
         * above item_next (2131165671).
         */
        public static final int logo_djb;
        public static final int logo_gct;
        public static final int logo_llb;
        public static final int logo_mtt;
        public static final int logo_ydt;
        /**
         * menu_checkbox_checked and menu_checkbox_normal are blank finals receiving 2131165700 and
         * 2131165701.
         */
        public static final int menu_checkbox_checked;
        public static final int menu_checkbox_normal;
        public static final int mini_program = 2131165720;
        /**
         * The twelve notification-related drawables from here through
         * notify_panel_notification_icon_bg hold 2131165742 to 2131165753. now_location continues
         * at 2131165754.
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
         * Follows the same split as button_positive_background: the unsuffixed field is a blank
         * final (2131165765), and its normal and pressed variants are inline constants (2131165766
         * and 2131165767).
         */
        public static final int option_item_background;
        public static final int option_item_background_normal = 2131165766;
        public static final int option_item_background_pressed = 2131165767;
        public static final int picture_default = 2131165770;
        /**
         * The fifteen scan_ drawables cover 2131165789 to 2131165803 in the order written.
         * seekbar_bg follows at 2131165804.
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
         * The five select_dialog_item_ fields hold 2131165808 to 2131165812.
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
        /**
         * A blank final assigned 2131165876. It sits between the inline constants
         * user_checked_background (2131165875) and volume_0 (2131165877).
         */
        public static final int user_head;
        /**
         * For these ten fields, volume_N equals 2131165877 + N. For example, volume_4 is
         * 2131165877 + 4 = 2131165881, and volume_9 is 2131165886.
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
         * Holds 2131165896, the largest value in DrawableIds.
         */
        public static final int ydt_qr_code_img = 2131165896;

        static {
            // Assigns the ten DrawableIds blank finals in declaration order, with values rising
            // from 2131165280 to 2131165876. Each must be assigned here exactly once, or the class
            // does not compile.
            button_positive_background = 2131165280;
            logo_djb = 2131165677;
            logo_gct = 2131165678;
            logo_llb = 2131165679;
            logo_mtt = 2131165680;
            logo_ydt = 2131165681;
            menu_checkbox_checked = 2131165700;
            menu_checkbox_normal = 2131165701;
            option_item_background = 2131165765;
            user_head = 2131165876;
        }
    }

    /**
     * Covers 2131099648 to 2131099911. Only three fields are blank finals: menu_window_width,
     * nearby_item_head_big_size and show_rq_code_img_size.
     */
    public static final class DimenIds {
        /**
         * The abc_ dimension fields on this line and the next 73 form a gapless run of 74 values,
         * 2131099648 to 2131099721.
         */
        public static final int abc_action_bar_content_inset_material = 2131099648;
        public static final int abc_action_bar_content_inset_with_nav = 2131099649;
        public static final int abc_action_bar_default_height_material = 2131099650;
        public static final int abc_action_bar_default_padding_end_material = 2131099651;
        public static final int abc_action_bar_default_padding_start_material = 2131099652;
        public static final int abc_action_bar_elevation_material = 2131099653;
        public static final int abc_action_bar_icon_vertical_padding_material = 2131099654;
        public static final int abc_action_bar_overflow_padding_end_material = 2131099655;
        public static final int abc_action_bar_overflow_padding_start_material = 2131099656;
        public static final int abc_action_bar_progress_bar_size = 2131099657;
        public static final int abc_action_bar_stacked_max_height = 2131099658;
        public static final int abc_action_bar_stacked_tab_max_width = 2131099659;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131099660;
        public static final int abc_action_bar_subtitle_top_margin_material = 2131099661;
        public static final int abc_action_button_min_height_material = 2131099662;
        public static final int abc_action_button_min_width_material = 2131099663;
        public static final int abc_action_button_min_width_overflow_material = 2131099664;
        public static final int abc_alert_dialog_button_bar_height = 2131099665;
        public static final int abc_button_inset_horizontal_material = 2131099666;
        public static final int abc_button_inset_vertical_material = 2131099667;
        public static final int abc_button_padding_horizontal_material = 2131099668;
        public static final int abc_button_padding_vertical_material = 2131099669;
        public static final int abc_cascading_menus_min_smallest_width = 2131099670;
        public static final int abc_config_prefDialogWidth = 2131099671;
        public static final int abc_control_corner_material = 2131099672;
        public static final int abc_control_inset_material = 2131099673;
        public static final int abc_control_padding_material = 2131099674;
        public static final int abc_dialog_fixed_height_major = 2131099675;
        public static final int abc_dialog_fixed_height_minor = 2131099676;
        public static final int abc_dialog_fixed_width_major = 2131099677;
        public static final int abc_dialog_fixed_width_minor = 2131099678;
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2131099679;
        public static final int abc_dialog_list_padding_top_no_title = 2131099680;
        public static final int abc_dialog_min_width_major = 2131099681;
        public static final int abc_dialog_min_width_minor = 2131099682;
        public static final int abc_dialog_padding_material = 2131099683;
        public static final int abc_dialog_padding_top_material = 2131099684;
        public static final int abc_dialog_title_divider_material = 2131099685;
        public static final int abc_disabled_alpha_material_dark = 2131099686;
        public static final int abc_disabled_alpha_material_light = 2131099687;
        public static final int abc_dropdownitem_icon_width = 2131099688;
        public static final int abc_dropdownitem_text_padding_left = 2131099689;
        public static final int abc_dropdownitem_text_padding_right = 2131099690;
        public static final int abc_edit_text_inset_bottom_material = 2131099691;
        public static final int abc_edit_text_inset_horizontal_material = 2131099692;
        public static final int abc_edit_text_inset_top_material = 2131099693;
        public static final int abc_floating_window_z = 2131099694;
        public static final int abc_list_item_padding_horizontal_material = 2131099695;
        public static final int abc_panel_menu_list_width = 2131099696;
        public static final int abc_progress_bar_height_material = 2131099697;
        public static final int abc_search_view_preferred_height = 2131099698;
        public static final int abc_search_view_preferred_width = 2131099699;
        public static final int abc_seekbar_track_background_height_material = 2131099700;
        public static final int abc_seekbar_track_progress_height_material = 2131099701;
        public static final int abc_select_dialog_padding_start_material = 2131099702;
        public static final int abc_switch_padding = 2131099703;
        public static final int abc_text_size_body_1_material = 2131099704;
        public static final int abc_text_size_body_2_material = 2131099705;
        public static final int abc_text_size_button_material = 2131099706;
        public static final int abc_text_size_caption_material = 2131099707;
        public static final int abc_text_size_display_1_material = 2131099708;
        public static final int abc_text_size_display_2_material = 2131099709;
        public static final int abc_text_size_display_3_material = 2131099710;
        public static final int abc_text_size_display_4_material = 2131099711;
        public static final int abc_text_size_headline_material = 2131099712;
        public static final int abc_text_size_large_material = 2131099713;
        public static final int abc_text_size_medium_material = 2131099714;
        public static final int abc_text_size_menu_header_material = 2131099715;
        public static final int abc_text_size_menu_material = 2131099716;
        public static final int abc_text_size_small_material = 2131099717;
        public static final int abc_text_size_subhead_material = 2131099718;
        public static final int abc_text_size_subtitle_material_toolbar = 2131099719;
        public static final int abc_text_size_title_material = 2131099720;
        public static final int abc_text_size_title_material_toolbar = 2131099721;
        /**
         * The five action_bar_ dimensions take 2131099722 to 2131099726, directly after the last
         * abc_ value. button_height and its two followers continue to 2131099729.
         */
        public static final int action_bar_back_icon_height = 2131099722;
        public static final int action_bar_height = 2131099723;
        public static final int action_bar_icon_size = 2131099724;
        public static final int action_bar_logo_icon_size = 2131099725;
        public static final int action_bar_menu_icon_size = 2131099726;
        public static final int button_height = 2131099727;
        public static final int button_top_bottom = 2131099728;
        public static final int check_code_button_height = 2131099729;
        /**
         * The five compat_ fields hold 2131099733 to 2131099737, and crop__bar_height follows at
         * 2131099738.
         */
        public static final int compat_button_inset_horizontal_material = 2131099733;
        public static final int compat_button_inset_vertical_material = 2131099734;
        public static final int compat_button_padding_horizontal_material = 2131099735;
        public static final int compat_button_padding_vertical_material = 2131099736;
        public static final int compat_control_corner_material = 2131099737;
        public static final int crop__bar_height = 2131099738;
        /**
         * The seven dialog_ dimensions run from 2131099739 to 2131099745.
         */
        public static final int dialog_button_size = 2131099739;
        public static final int dialog_content_size = 2131099740;
        public static final int dialog_content_top_bottom = 2131099741;
        public static final int dialog_corner_size = 2131099742;
        public static final int dialog_padding = 2131099743;
        public static final int dialog_title_size = 2131099744;
        public static final int dialog_width = 2131099745;
        public static final int disabled_alpha_material_dark = 2131099746;
        public static final int disabled_alpha_material_light = 2131099747;
        /**
         * The five folder_list_ dimensions hold 2131099754 to 2131099758.
         */
        public static final int folder_list_drop_height = 2131099754;
        public static final int folder_list_drop_width = 2131099755;
        public static final int folder_list_item_height = 2131099756;
        public static final int folder_list_item_icon_size = 2131099757;
        public static final int folder_list_window_max_height = 2131099758;
        public static final int header_footer_left_right_padding = 2131099763;
        public static final int header_footer_top_bottom_padding = 2131099764;
        public static final int highlight_alpha_material_colored = 2131099765;
        public static final int highlight_alpha_material_dark = 2131099766;
        public static final int highlight_alpha_material_light = 2131099767;
        public static final int hint_alpha_material_dark = 2131099768;
        public static final int hint_alpha_material_light = 2131099769;
        public static final int hint_pressed_alpha_material_dark = 2131099770;
        public static final int hint_pressed_alpha_material_light = 2131099771;
        public static final int indicator_corner_radius = 2131099772;
        public static final int indicator_internal_padding = 2131099773;
        public static final int indicator_right_padding = 2131099774;
        public static final int information_icon_size = 2131099775;
        public static final int item_next_height = 2131099778;
        /**
         * The five layout_ fields take 2131099779 to 2131099783. line_width and
         * line_width_negative follow at 2131099784 and 2131099785.
         */
        public static final int layout_margin_half = 2131099779;
        public static final int layout_margin_normal = 2131099780;
        public static final int layout_space_half = 2131099781;
        public static final int layout_space_normal = 2131099782;
        public static final int layout_space_twice = 2131099783;
        public static final int line_width = 2131099784;
        public static final int line_width_negative = 2131099785;
        public static final int logo_size = 2131099793;
        /**
         * This inline constant is 2131099799. The blank final menu_window_width on the next line
         * is assigned 2131099800, one greater.
         */
        public static final int menu_window_item_icon_size = 2131099799;
        public static final int menu_window_width;
        /**
         * A blank final assigned 2131099820, one below the inline nearby_item_head_size
         * (2131099821) declared after it.
         */
        public static final int nearby_item_head_big_size;
        public static final int nearby_item_head_size = 2131099821;
        public static final int nearby_item_location_icon_height = 2131099822;
        public static final int nearby_user_state_padding_left_right = 2131099825;
        public static final int nearby_user_state_padding_top_bottom = 2131099826;
        /**
         * The fifteen notification_ dimensions hold 2131099827 to 2131099841 in declaration order.
         */
        public static final int notification_action_icon_size = 2131099827;
        public static final int notification_action_text_size = 2131099828;
        public static final int notification_big_circle_margin = 2131099829;
        public static final int notification_content_margin_start = 2131099830;
        public static final int notification_large_icon_height = 2131099831;
        public static final int notification_large_icon_width = 2131099832;
        public static final int notification_main_column_padding_top = 2131099833;
        public static final int notification_media_narrow_margin = 2131099834;
        public static final int notification_right_icon_size = 2131099835;
        public static final int notification_right_side_padding_top = 2131099836;
        public static final int notification_small_icon_background_padding = 2131099837;
        public static final int notification_small_icon_size_as_large = 2131099838;
        public static final int notification_subtext_size = 2131099839;
        public static final int notification_top_pad = 2131099840;
        public static final int notification_top_pad_large_text = 2131099841;
        /**
         * The six option_ dimensions run from 2131099842 to 2131099847.
         */
        public static final int option_close_height = 2131099842;
        public static final int option_close_icon_size = 2131099843;
        public static final int option_dialog_width = 2131099844;
        public static final int option_item_padding_left_right_grid = 2131099845;
        public static final int option_item_padding_left_right_list = 2131099846;
        public static final int option_item_padding_top_bottom = 2131099847;
        public static final int select_dialog_item_height = 2131099875;
        public static final int select_item_delete_icon_size = 2131099876;
        public static final int select_item_height = 2131099877;
        /**
         * A blank final that the static block sets to 2131099887. suggest_content_height, the next
         * field, is the inline constant 2131099888.
         */
        public static final int show_rq_code_img_size;
        public static final int suggest_content_height = 2131099888;
        public static final int tab_view_icon_size = 2131099889;
        public static final int tab_view_title_size = 2131099890;
        /**
         * The seven text_size fields hold 2131099891 to 2131099897, in the order text_size, big,
         * big_2, big_3, small, small_2, small_3.
         */
        public static final int text_size = 2131099891;
        public static final int text_size_big = 2131099892;
        public static final int text_size_big_2 = 2131099893;
        public static final int text_size_big_3 = 2131099894;
        public static final int text_size_small = 2131099895;
        public static final int text_size_small_2 = 2131099896;
        public static final int text_size_small_3 = 2131099897;
        /**
         * The eight tooltip_ dimensions cover 2131099899 to 2131099906.
         */
        public static final int tooltip_corner_radius = 2131099899;
        public static final int tooltip_horizontal_padding = 2131099900;
        public static final int tooltip_margin = 2131099901;
        public static final int tooltip_precise_anchor_extra_offset = 2131099902;
        public static final int tooltip_precise_anchor_threshold = 2131099903;
        public static final int tooltip_vertical_padding = 2131099904;
        public static final int tooltip_y_offset_non_touch = 2131099905;
        public static final int tooltip_y_offset_touch = 2131099906;
        /**
         * The three waiting_dialog_ fields hold 2131099909 to 2131099911; the last is the largest
         * value in DimenIds.
         */
        public static final int waiting_dialog_corner_size = 2131099909;
        public static final int waiting_dialog_icon_size = 2131099910;
        public static final int waiting_dialog_padding = 2131099911;

        static {
            // Assigns the three DimenIds blank finals, 2131099800, 2131099820 and 2131099887.
            // These are the only DimenIds fields that other classes read through the field rather
            // than as compiled-in numbers.
            menu_window_width = 2131099800;
            nearby_item_head_big_size = 2131099820;
            show_rq_code_img_size = 2131099887;
        }
    }

    /**
     * Every field in this class is a blank final, so none of its values is a compile-time
     * constant, and each read initializes CarNoImageIds. Its values are the lowest in the file.
     */
    public static final class CarNoImageIds {
        public static final int car_no_1;
        public static final int car_no_2;
        public static final int car_no_3;

        static {
            // For these three fields, car_no_N equals 2130837503 + N. For example, car_no_2 is
            // 2130837503 + 2 = 2130837505.
            car_no_1 = 2130837504;
            car_no_2 = 2130837505;
            car_no_3 = 2130837506;
        }
    }
}
