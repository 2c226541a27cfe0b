/*
 * Integer identifiers are grouped into five nested holder classes, one for each kind in the class
 * names: styles, layouts, drawables, dimensions and view ids. Other code reads them as
 * AppResources.Kind.name and uses each int only as an opaque key, since nothing here computes with
 * them. Most fields are constant expressions set inline. Twenty are blank finals, filled by the
 * single static block at the end of their nested class, which changes how the compiler and the JVM
 * treat reads of them. In the values shown the five classes cover separate numeric ranges, so a
 * value from one class never equals a value from another.
 */
package com.soltevio.imagepicker;

/**
 * The outer class declares no fields, methods or initialiser of its own and serves only as a
 * namespace. Being final, it cannot be extended. No constructor is declared, so Java supplies a
 * public no-argument one, but an instance would carry no state. The nested classes are static and
 * are initialised independently, so reading a blank final in one of them initialises that class
 * alone and leaves its siblings untouched.
 */
public final class AppResources {

	/**
	 * Style identifiers run from 2131623939 up to 2131624339 in this class. Source order does not
	 * follow numeric order: several fields come before others with smaller values. To find which
	 * name owns a number, scan the whole class and its static block rather than relying on
	 * position.
	 */
	public static final class StyleResources {
		/**
		 * An inline literal initialiser makes this a constant variable, so javac copies 2131623939
		 * into every class that reads it instead of emitting a field access. A caller compiled
		 * against an earlier value keeps the earlier number until that caller is itself
		 * recompiled. The same holds for every field in this file that is initialised on its
		 * declaration line.
		 */
		public static final int ActionBarStyle = 2131623939;
		public static final int ActionBarTitle = 2131623940;
		public static final int ActionBarTitleLayout = 2131623941;
		/**
		 * Being compile-time constants, fields like this one can serve as case labels in a switch
		 * or as annotation element values. The blank finals assigned in the static blocks cannot,
		 * because Java does not treat them as constant expressions.
		 */
		public static final int AlertDialog_AppCompat = 2131623942;
		public static final int AlertDialog_AppCompat_Light = 2131623943;
		public static final int AlphaWindowAnimStyle = 2131623944;
		public static final int Animation_AppCompat_Dialog = 2131623945;
		public static final int Animation_AppCompat_DropDownUp = 2131623946;
		public static final int Animation_AppCompat_Tooltip = 2131623947;
		/**
		 * The numbering has holes. Animation_AppCompat_Tooltip above holds 2131623947 and this
		 * field holds 2131623949, so no field in this class holds 2131623948. A lookup that
		 * assumes dense numbering across the range will find nothing for such values.
		 */
		public static final int Base_AlertDialog_AppCompat = 2131623949;
		public static final int Base_AlertDialog_AppCompat_Light = 2131623950;
		public static final int Base_Animation_AppCompat_Dialog = 2131623951;
		public static final int Base_Animation_AppCompat_DropDownUp = 2131623952;
		public static final int Base_Animation_AppCompat_Tooltip = 2131623953;
		/**
		 * This field holds 2131623955 yet is listed before Base_DialogWindowTitle_AppCompat, which
		 * holds the lower 2131623954. Code that copies these values in listing order and then
		 * expects them sorted, for example before a binary search, would misplace the pair.
		 */
		public static final int Base_DialogWindowTitleBackground_AppCompat = 2131623955;
		public static final int Base_DialogWindowTitle_AppCompat = 2131623954;
		/**
		 * From here through Base_TextAppearance_Widget_AppCompat_Toolbar_Title, 48 fields rise by
		 * exactly one per line, from 2131623956 to 2131624003. Inserting a field by hand inside
		 * this run with a new number would break that contiguity, and so would reusing a
		 * neighbour's number.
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
		 * The Base_Theme group starts at 2131624004, directly after the 2131624003 that ends the
		 * text-appearance run above, so the two groups share one unbroken sequence.
		 */
		public static final int Base_Theme_AppCompat = 2131624004;
		public static final int Base_Theme_AppCompat_CompactMenu = 2131624005;
		public static final int Base_Theme_AppCompat_Dialog = 2131624006;
		/**
		 * Here the listing and the numbers diverge again. DialogWhenLarge takes 2131624010, while
		 * the three Dialog_ variants listed after it take 2131624007 to 2131624009. The same
		 * pattern repeats below for the Light variant and for the DayNight, plain and Light
		 * families of Theme_AppCompat.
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
		 * The ThemeOverlay entries occupy 2131624018 to 2131624024, picking up right after the
		 * 2131624017 held by Base_Theme_AppCompat_Light_DialogWhenLarge.
		 */
		public static final int Base_ThemeOverlay_AppCompat = 2131624018;
		public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131624019;
		public static final int Base_ThemeOverlay_AppCompat_Dark = 2131624020;
		public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131624021;
		public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131624022;
		public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131624023;
		public static final int Base_ThemeOverlay_AppCompat_Light = 2131624024;
		/**
		 * The names carrying a V-and-number segment are kept exactly as written. From 2131624025
		 * to 2131624049 they form one run with no gaps, and the Base_Widget group continues from
		 * 2131624050.
		 */
		public static final int Base_V11_Theme_AppCompat_Dialog = 2131624025;
		public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131624026;
		public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 2131624027;
		public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131624028;
		public static final int Base_V12_Widget_AppCompat_EditText = 2131624029;
		public static final int Base_V21_Theme_AppCompat = 2131624030;
		public static final int Base_V21_Theme_AppCompat_Dialog = 2131624031;
		public static final int Base_V21_Theme_AppCompat_Light = 2131624032;
		public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131624033;
		public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131624034;
		public static final int Base_V22_Theme_AppCompat = 2131624035;
		public static final int Base_V22_Theme_AppCompat_Light = 2131624036;
		public static final int Base_V23_Theme_AppCompat = 2131624037;
		public static final int Base_V23_Theme_AppCompat_Light = 2131624038;
		public static final int Base_V26_Theme_AppCompat = 2131624039;
		public static final int Base_V26_Theme_AppCompat_Light = 2131624040;
		public static final int Base_V26_Widget_AppCompat_Toolbar = 2131624041;
		public static final int Base_V7_Theme_AppCompat = 2131624042;
		public static final int Base_V7_Theme_AppCompat_Dialog = 2131624043;
		public static final int Base_V7_Theme_AppCompat_Light = 2131624044;
		public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131624045;
		public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131624046;
		public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131624047;
		public static final int Base_V7_Widget_AppCompat_EditText = 2131624048;
		public static final int Base_V7_Widget_AppCompat_Toolbar = 2131624049;
		/**
		 * The Base_Widget group counts upward from 2131624050, except for the button entries.
		 * Those follow the same out-of-order pattern seen in the dialog themes.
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
		 * ButtonBar and ButtonBar_AlertDialog hold 2131624067 and 2131624068, yet both are listed
		 * before the Button_ variants below them, which hold 2131624062 to 2131624066.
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
		 * The Crop-prefixed styles hold 2131624107 to 2131624112 consecutively. The next field,
		 * CustomCircleProgressBar, holds 2131624114, so no field in this class holds 2131624113.
		 */
		public static final int Crop = 2131624107;
		public static final int Crop_ActionButton = 2131624108;
		public static final int Crop_ActionButtonText = 2131624109;
		public static final int Crop_ActionButtonText_Cancel = 2131624110;
		public static final int Crop_ActionButtonText_Done = 2131624111;
		public static final int Crop_DoneCancelBar = 2131624112;
		/**
		 * From here the custom entries continue with 2131624114 to 2131624117. The blank final
		 * below then picks up 2131624118 in the static block, keeping the numbering unbroken
		 * across that change of declaration style.
		 */
		public static final int CustomCircleProgressBar = 2131624114;
		public static final int CustomDialog = 2131624115;
		public static final int CustomDialogAnimStyle = 2131624116;
		public static final int DefaultToolbarTitle = 2131624117;
		/**
		 * This is a blank final: it is declared without a value and assigned exactly once, in the
		 * static block at the end of this class. Java rejects the class at compile time if that
		 * assignment is removed or a second one is added. Since the field is not a constant
		 * expression, callers read it at run time, which forces initialisation of StyleResources
		 * first, and it cannot be used as a switch case label.
		 */
		public static final int FolderListWindow;
		/**
		 * FolderListWindow holds 2131624118 and this field holds 2131624133, so the fourteen
		 * values between them belong to no field in this class.
		 */
		public static final int NoSpaceToolBarTheme = 2131624133;
		/**
		 * The Platform-prefixed entries hold 2131624134 to 2131624147 with no gaps, keeping their
		 * V-number segments verbatim as part of the name.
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
		 * The RtlOverlay and RtlUnderlay entries continue the sequence from 2131624148 to
		 * 2131624161. The two prefixes differ in one word, so a typo between them silently selects
		 * a different style rather than failing to compile.
		 */
		public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131624148;
		public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131624149;
		public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131624150;
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131624151;
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131624152;
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131624153;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131624154;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131624155;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131624156;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131624157;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131624158;
		public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131624159;
		public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131624160;
		public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131624161;
		/**
		 * From here through TextAppearance_Widget_AppCompat_Toolbar_Title, 71 fields hold
		 * consecutive values from 2131624162 to 2131624232.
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
		 * TextAppearance_Compat_ and TextAppearance_AppCompat_ names differ only by the App
		 * segment but hold different numbers. For example, the Notification entry under Compat is
		 * 2131624220, while the one under AppCompat above is 2131624182.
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
		 * The Theme_AppCompat family begins at 2131624233. Within it, each DialogWhenLarge name
		 * takes a number higher than the Dialog_ names listed after it, for instance 2131624240
		 * against 2131624238 and 2131624239.
		 */
		public static final int Theme_AppCompat = 2131624233;
		public static final int Theme_AppCompat_CompactMenu = 2131624234;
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
		 * ThemeOverlay_AppCompat entries hold 2131624254 to 2131624260. The next field,
		 * Widget_AppCompat_ActionBar, holds 2131624266, so five values in between match no field
		 * here.
		 */
		public static final int ThemeOverlay_AppCompat = 2131624254;
		public static final int ThemeOverlay_AppCompat_ActionBar = 2131624255;
		public static final int ThemeOverlay_AppCompat_Dark = 2131624256;
		public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131624257;
		public static final int ThemeOverlay_AppCompat_Dialog = 2131624258;
		public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131624259;
		public static final int ThemeOverlay_AppCompat_Light = 2131624260;
		/**
		 * The Widget_AppCompat group starts at 2131624266. Apart from the ButtonBar pair, its
		 * values rise one per listed field up to the Widget_Compat entries that close the class.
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
		 * As in the Base_Widget group, ButtonBar holds 2131624283 but is listed ahead of the
		 * Button_ variants, which hold 2131624278 to 2131624282.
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
		public static final int Widget_Compat_NotificationActionContainer = 2131624338;
		/**
		 * At 2131624339 this is the highest style value declared, so any new style value above the
		 * current set would have to exceed it to keep this class's range clear of the others.
		 */
		public static final int Widget_Compat_NotificationActionText = 2131624339;

		static {
			// The block runs once, when StyleResources is initialised, which happens on the first
			// run-time read of FolderListWindow. Reads of the inline constants are folded into
			// callers and do not trigger it. The assigned 2131624118 sits between
			// DefaultToolbarTitle at 2131624117 and the gap before NoSpaceToolBarTheme.
			FolderListWindow = 2131624118;
		}
	}

	/**
	 * Layout identifiers span 2131361792 to 2131361961. Four of them are blank finals, assigned in
	 * this class's static block rather than inline, so only those four are fetched at run time by
	 * callers.
	 */
	public static final class LayoutResources {
		/**
		 * The abc_ prefixed layouts run consecutively from 2131361792 to 2131361818, twenty-seven
		 * fields with no gaps.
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
		 * This blank final gets 2131361830 in the static block below, a value inside the gap
		 * between abc_select_dialog_material at 2131361818 and activity_web at 2131361871. Being
		 * non-constant, it cannot label a switch case, unlike its neighbours.
		 */
		public static final int activity_image_picker;
		public static final int activity_web = 2131361871;
		/**
		 * The crop__ names keep their double underscore. They hold 2131361875 and 2131361876,
		 * after activity_web at 2131361871.
		 */
		public static final int crop__activity_crop = 2131361875;
		public static final int crop__layout_done_cancel = 2131361876;
		public static final int dialog_select_date = 2131361885;
		public static final int dialog_tip = 2131361891;
		public static final int dialog_waiting = 2131361892;
		/**
		 * Both item_folder_list and item_image_picker are blank finals. They receive 2131361904
		 * and 2131361906 in the static block, both between dialog_waiting at 2131361892 and
		 * item_tab at 2131361927.
		 */
		public static final int item_folder_list;
		public static final int item_image_picker;
		public static final int item_tab = 2131361927;
		/**
		 * The layout_, line_ and notification_ groups that follow have small jumps between them.
		 * For example, layout_toast at 2131361935 follows layout_action_bar_primary at 2131361929.
		 */
		public static final int layout_action_bar_primary = 2131361929;
		public static final int layout_toast = 2131361935;
		public static final int line_horizontal = 2131361936;
		public static final int line_vertical = 2131361937;
		/**
		 * The notification_ layouts hold 2131361938 to 2131361952 consecutively. They are fifteen
		 * distinct keys whose names differ only in suffixes such as media, narrow or custom.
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
		 * The select_dialog_ layouts hold 2131361955 to 2131361957. The spinner item and tooltip
		 * that follow hold 2131361958 and 2131361959, below the blank final that ends the list.
		 */
		public static final int select_dialog_item_material = 2131361955;
		public static final int select_dialog_multichoice_material = 2131361956;
		public static final int select_dialog_singlechoice_material = 2131361957;
		public static final int support_simple_spinner_dropdown_item = 2131361958;
		public static final int tooltip = 2131361959;
		/**
		 * This blank final gets 2131361961 in the static block, the highest layout value in this
		 * class. The field declared just above it, tooltip, holds 2131361959.
		 */
		public static final int window_folder_list;

		static {
			// Each of the four statements assigns one of this class's blank finals exactly once.
			// Their order does not affect the results, because each right-hand side is a literal.
			// Turning any of them into an inline initialiser would make it a compile-time
			// constant, so callers would start inlining it and could use it as a case label.
			activity_image_picker = 2131361830;
			item_folder_list = 2131361904;
			item_image_picker = 2131361906;
			window_folder_list = 2131361961;
		}
	}

	/**
	 * Drawable identifiers span 2131165184 to 2131165888. Two of them, picture_default and
	 * take_picture_icon, are blank finals filled in this class's static block.
	 */
	public static final class DrawableResources {
		/**
		 * The abc_ drawables rise one per field from 2131165184 to 2131165266. Each name stands
		 * for its own key even where names differ only in a numeric suffix such as 000 and 015.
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
		 * action_bar_text_background holds 2131165267, and back jumps to 2131165273, so the five
		 * values between them belong to no field here.
		 */
		public static final int action_bar_text_background = 2131165267;
		public static final int back = 2131165273;
		/**
		 * The crop__ drawables hold 2131165299 to 2131165304. custom_progressbar_circle follows at
		 * 2131165306, leaving 2131165305 without a field.
		 */
		public static final int crop__divider = 2131165299;
		public static final int crop__ic_cancel = 2131165300;
		public static final int crop__ic_done = 2131165301;
		public static final int crop__selectable_background = 2131165302;
		public static final int crop__texture = 2131165303;
		public static final int crop__tile = 2131165304;
		public static final int custom_progressbar_circle = 2131165306;
		/**
		 * dialog_background holds 2131165310, and the three folder_list_ entries that follow hold
		 * 2131165324 to 2131165326 consecutively.
		 */
		public static final int dialog_background = 2131165310;
		public static final int folder_list_drop = 2131165324;
		public static final int folder_list_dropdown = 2131165325;
		public static final int folder_list_dropup = 2131165326;
		/**
		 * The notification entries jump to 2131165742 from the 2131165326 of folder_list_dropup
		 * and then climb by one to 2131165753. A value between those two ends of the jump has no
		 * name in this class.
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
		/**
		 * Both fields here are blank finals. The static block gives picture_default 2131165770 and
		 * take_picture_icon 2131165853, both above notify_panel_notification_icon_bg at 2131165753
		 * and below toast_background at 2131165859.
		 */
		public static final int picture_default;
		public static final int take_picture_icon;
		public static final int toast_background = 2131165859;
		/**
		 * The tooltip frames hold the adjacent values 2131165870 and 2131165871. The waiting
		 * drawables below hold 2131165887 and 2131165888, the top of this class's range.
		 */
		public static final int tooltip_frame_dark = 2131165870;
		public static final int tooltip_frame_light = 2131165871;
		public static final int waiting = 2131165887;
		public static final int waiting_dialog_background = 2131165888;

		static {
			// This block runs on the first run-time read of either blank final in
			// DrawableResources. Reads of the other drawable constants never trigger it, because
			// their values are compiled into the callers.
			picture_default = 2131165770;
			take_picture_icon = 2131165853;
		}
	}

	/**
	 * Dimension identifiers span 2131099648 to 2131099911. Three fields are blank finals assigned
	 * in the static block: folder_list_item_height, folder_list_window_max_height and line_width.
	 */
	public static final class DimenResources {
		/**
		 * The abc_ dimensions climb one per field from 2131099648 to 2131099721. The action_bar_
		 * entries that follow continue the run to 2131099725.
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
		public static final int action_bar_back_icon_height = 2131099722;
		public static final int action_bar_height = 2131099723;
		public static final int action_bar_icon_size = 2131099724;
		public static final int action_bar_logo_icon_size = 2131099725;
		/**
		 * button_height holds 2131099727, one past the skipped 2131099726 after
		 * action_bar_logo_icon_size at 2131099725. button_top_bottom follows at 2131099728.
		 */
		public static final int button_height = 2131099727;
		public static final int button_top_bottom = 2131099728;
		/**
		 * The compat_ entries hold 2131099733 to 2131099737. crop__bar_height, the dialog_ group
		 * and the disabled_alpha pair then continue without gaps to 2131099747.
		 */
		public static final int compat_button_inset_horizontal_material = 2131099733;
		public static final int compat_button_inset_vertical_material = 2131099734;
		public static final int compat_button_padding_horizontal_material = 2131099735;
		public static final int compat_button_padding_vertical_material = 2131099736;
		public static final int compat_control_corner_material = 2131099737;
		public static final int crop__bar_height = 2131099738;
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
		 * The folder_list_ dimensions hold 2131099754 to 2131099758 in sequence. The item height
		 * and window max height inside that run are blank finals, so the run is only visible when
		 * the static block is read together with these lines.
		 */
		public static final int folder_list_drop_height = 2131099754;
		public static final int folder_list_drop_width = 2131099755;
		/**
		 * This blank final is assigned 2131099756 in the static block, between
		 * folder_list_drop_width at 2131099755 and folder_list_item_icon_size at 2131099757 on the
		 * next line.
		 */
		public static final int folder_list_item_height;
		public static final int folder_list_item_icon_size = 2131099757;
		/**
		 * This blank final is assigned 2131099758, continuing the sequence just after
		 * folder_list_item_icon_size at 2131099757.
		 */
		public static final int folder_list_window_max_height;
		public static final int highlight_alpha_material_colored = 2131099765;
		public static final int highlight_alpha_material_dark = 2131099766;
		public static final int highlight_alpha_material_light = 2131099767;
		public static final int hint_alpha_material_dark = 2131099768;
		public static final int hint_alpha_material_light = 2131099769;
		public static final int hint_pressed_alpha_material_dark = 2131099770;
		public static final int hint_pressed_alpha_material_light = 2131099771;
		/**
		 * The layout_margin and layout_space entries hold 2131099779 to 2131099783. The blank
		 * final line_width then takes 2131099784 and line_width_negative 2131099785, so the pair
		 * are adjacent even though one is set in the static block.
		 */
		public static final int layout_margin_half = 2131099779;
		public static final int layout_margin_normal = 2131099780;
		public static final int layout_space_half = 2131099781;
		public static final int layout_space_normal = 2131099782;
		public static final int layout_space_twice = 2131099783;
		/**
		 * This blank final gets 2131099784 in the static block. Unlike line_width_negative on the
		 * next line, it is not inlined into callers, so its current value is read at run time.
		 */
		public static final int line_width;
		public static final int line_width_negative = 2131099785;
		/**
		 * The notification_ dimensions hold 2131099827 to 2131099841, fifteen consecutive values.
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
		 * tab_view_ and text_size_ entries rise from 2131099889 to 2131099897. The size suffixes
		 * are separate keys with distinct values, so, for example, text_size_big_2 is 2131099893,
		 * not a multiple of text_size_big.
		 */
		public static final int tab_view_icon_size = 2131099889;
		public static final int tab_view_title_size = 2131099890;
		public static final int text_size = 2131099891;
		public static final int text_size_big = 2131099892;
		public static final int text_size_big_2 = 2131099893;
		public static final int text_size_big_3 = 2131099894;
		public static final int text_size_small = 2131099895;
		public static final int text_size_small_2 = 2131099896;
		public static final int text_size_small_3 = 2131099897;
		/**
		 * The tooltip_ dimensions hold 2131099899 to 2131099906. The waiting_dialog_ trio below
		 * holds 2131099909 to 2131099911, the highest dimension values here.
		 */
		public static final int tooltip_corner_radius = 2131099899;
		public static final int tooltip_horizontal_padding = 2131099900;
		public static final int tooltip_margin = 2131099901;
		public static final int tooltip_precise_anchor_extra_offset = 2131099902;
		public static final int tooltip_precise_anchor_threshold = 2131099903;
		public static final int tooltip_vertical_padding = 2131099904;
		public static final int tooltip_y_offset_non_touch = 2131099905;
		public static final int tooltip_y_offset_touch = 2131099906;
		public static final int waiting_dialog_corner_size = 2131099909;
		public static final int waiting_dialog_icon_size = 2131099910;
		public static final int waiting_dialog_padding = 2131099911;

		static {
			// These three assignments complete DimenResources initialisation. Removing any one of
			// them leaves a blank final unassigned, which Java rejects at compile time.
			folder_list_item_height = 2131099756;
			folder_list_window_max_height = 2131099758;
			line_width = 2131099784;
		}
	}

	/**
	 * View id values span 2131230726 to 2131231714, the widest range among the five classes. Ten
	 * ids are blank finals: folder_list, the six image_picker_ entries and the three item_
	 * entries.
	 */
	public static final class IdResources {
		/**
		 * The action-prefixed ids run one per field from 2131230726 to 2131230750, ending with
		 * add. The jump to alertTitle at 2131230756 leaves five values without a field.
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
		public static final int alertTitle = 2131230756;
		public static final int always = 2131230757;
		public static final int async = 2131230760;
		public static final int blocking = 2131230789;
		/**
		 * btn_cancel and btn_done hold the adjacent values 2131230793 and 2131230794, with
		 * buttonPanel next at 2131230795.
		 */
		public static final int btn_cancel = 2131230793;
		public static final int btn_done = 2131230794;
		public static final int buttonPanel = 2131230795;
		public static final int cancel_action = 2131230800;
		public static final int changing = 2131230815;
		public static final int checkbox = 2131230837;
		public static final int chronometer = 2131230838;
		public static final int contentPanel = 2131230840;
		public static final int crop_image = 2131230841;
		public static final int custom = 2131230842;
		public static final int customPanel = 2131230843;
		public static final int decor_content_parent = 2131230847;
		public static final int default_activity_button = 2131230848;
		public static final int done_cancel_bar = 2131230851;
		public static final int edit_query = 2131230852;
		public static final int end_padder = 2131230856;
		public static final int expand_activities_button = 2131230881;
		public static final int expanded_menu = 2131230882;
		/**
		 * This blank final gets 2131230889 in the static block, between expanded_menu at
		 * 2131230882 and forever at 2131230890.
		 */
		public static final int folder_list;
		public static final int forever = 2131230890;
		public static final int home = 2131230901;
		public static final int icon = 2131230903;
		public static final int icon_group = 2131230904;
		public static final int image = 2131230906;
		/**
		 * These six blank finals receive 2131230907 to 2131230912 in order. That fills exactly the
		 * space between image at 2131230906 and info at 2131230913, so the id sequence there has
		 * no holes once the static block has run.
		 */
		public static final int image_picker_folder_count;
		public static final int image_picker_folder_drop;
		public static final int image_picker_folder_layout;
		public static final int image_picker_folder_name;
		public static final int image_picker_grid_view;
		public static final int image_picker_waiting;
		public static final int info = 2131230913;
		public static final int italic = 2131230943;
		/**
		 * These three blank finals receive 2131230954, 2131230955 and 2131230959. All three fall
		 * between italic at 2131230943 and line1 at 2131231040.
		 */
		public static final int item_folder_list_icon;
		public static final int item_folder_list_name;
		public static final int item_image_picker_img;
		/**
		 * line1 at 2131231040 comes after a jump from italic at 2131230943. Ids in this part of
		 * the class are spread thinly, so nearby names can be far apart in value.
		 */
		public static final int line1 = 2131231040;
		public static final int line3 = 2131231041;
		public static final int listMode = 2131231042;
		public static final int list_item = 2131231043;
		public static final int media_actions = 2131231110;
		public static final int message = 2131231112;
		public static final int multiply = 2131231230;
		public static final int never = 2131231256;
		public static final int none = 2131231257;
		public static final int normal = 2131231258;
		public static final int notification_background = 2131231259;
		public static final int notification_main_column = 2131231260;
		public static final int notification_main_column_container = 2131231261;
		public static final int parentPanel = 2131231268;
		public static final int progress_circular = 2131231296;
		public static final int progress_horizontal = 2131231297;
		public static final int radio = 2131231394;
		public static final int right_icon = 2131231424;
		public static final int right_side = 2131231425;
		public static final int screen = 2131231427;
		public static final int scrollIndicatorDown = 2131231428;
		public static final int scrollIndicatorUp = 2131231429;
		public static final int scrollView = 2131231430;
		public static final int search_badge = 2131231447;
		public static final int search_bar = 2131231448;
		public static final int search_button = 2131231451;
		public static final int search_close_btn = 2131231452;
		public static final int search_edit_frame = 2131231453;
		public static final int search_go_btn = 2131231478;
		public static final int search_mag_icon = 2131231482;
		public static final int search_plate = 2131231483;
		public static final int search_src_text = 2131231484;
		public static final int search_voice_btn = 2131231485;
		/**
		 * The select_date_ ids hold 2131231510 to 2131231514, and select_dialog_listview follows
		 * at 2131231515. The next id, shortcut, jumps to 2131231619.
		 */
		public static final int select_date_button_cancel = 2131231510;
		public static final int select_date_button_ok = 2131231511;
		public static final int select_date_day = 2131231512;
		public static final int select_date_month = 2131231513;
		public static final int select_date_year = 2131231514;
		public static final int select_dialog_listview = 2131231515;
		public static final int shortcut = 2131231619;
		public static final int spacer = 2131231629;
		public static final int split_action_bar = 2131231642;
		public static final int src_atop = 2131231643;
		public static final int src_in = 2131231644;
		public static final int src_over = 2131231645;
		public static final int status_bar_latest_event_content = 2131231646;
		public static final int submenuarrow = 2131231647;
		public static final int submit_area = 2131231648;
		public static final int tabMode = 2131231663;
		public static final int tab_icon = 2131231664;
		public static final int tab_title = 2131231665;
		public static final int text = 2131231666;
		public static final int text2 = 2131231667;
		public static final int textSpacerNoButtons = 2131231668;
		public static final int textSpacerNoTitle = 2131231669;
		public static final int time = 2131231670;
		/**
		 * The tip_ ids hold 2131231671 to 2131231675, and title continues at 2131231676. The
		 * cancel and ok buttons are separate keys one apart in value.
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
		public static final int web_view = 2131231710;
		/**
		 * At 2131231714 this is the highest id value declared. web_view sits just below it at
		 * 2131231710.
		 */
		public static final int wrap_content = 2131231714;

		static {
			// Ten assignments, one for each blank final in IdResources. They run when the class is
			// first initialised, which happens on a run-time read of any of these ten fields. The
			// values fall inside the id range shown above, so they stay clear of every other
			// class's range.
			folder_list = 2131230889;
			image_picker_folder_count = 2131230907;
			image_picker_folder_drop = 2131230908;
			image_picker_folder_layout = 2131230909;
			image_picker_folder_name = 2131230910;
			image_picker_grid_view = 2131230911;
			image_picker_waiting = 2131230912;
			item_folder_list_icon = 2131230954;
			item_folder_list_name = 2131230955;
			item_image_picker_img = 2131230959;
		}
	}
}
