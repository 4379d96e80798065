/*
 * Maps style and theme names to the integer resource IDs the build assigned them, so code can pass
 * a style as R.style.Name. Each field is a static final int compile-time constant, which Java
 * copies into calling classes when they compile, so a value changed here without recompiling the
 * callers leaves them using the old ID. The values must match the packaged resource table.
 */
package com.evmetix.qsports;

public final class R$style {
    /**
     * Fields are listed by name, not by value, so neighbouring fields need not hold adjacent IDs:
     * ActionSheetDialogAnimation is 2131296335 but ActionSheetDialogStyle is 2131296337.
     */
    public static final int ActionSheetDialogAnimation = 2131296335;
    public static final int ActionSheetDialogStyle = 2131296337;
    public static final int AlertDialogCustom = 2131296338;
    public static final int AlertDialogStyle = 2131296340;
    public static final int AppBaseTheme = 2131296348;
    public static final int AppTheme = 2131296264;
    public static final int AppThemeStart = 2131296257;
    /**
     * The Crop styles share the range 2131296342 to 2131296347 in a different order from their
     * names, and Crop_ActionButtonText_Done, 2131296346, sorts after Cancel yet has the lower ID.
     */
    public static final int Crop = 2131296342;
    public static final int Crop_ActionButton = 2131296344;
    public static final int Crop_ActionButtonText = 2131296345;
    public static final int Crop_ActionButtonText_Cancel = 2131296347;
    public static final int Crop_ActionButtonText_Done = 2131296346;
    public static final int Crop_DoneCancelBar = 2131296343;
    public static final int CustomListItem = 2131296265;
    public static final int MyDialogStyle = 2131296256;
    public static final int MyEditText = 2131296258;
    /**
     * Code refers to these constants by field name, so each name must match its style name
     * exactly, including spellings such as MySoild.
     */
    public static final int MySoild = 2131296262;
    public static final int NavPage = 2131296341;
    public static final int PopupWindowAnimation = 2131296266;
    /**
     * The many Txt variants below are unrelated integers here, and this class expresses no
     * inheritance between them.
     */
    public static final int TxtAge_global = 2131296303;
    public static final int TxtBlue_12sp = 2131296331;
    public static final int TxtBlue_13sp = 2131296328;
    public static final int TxtBlue_14sp = 2131296329;
    public static final int TxtContentGray_13sp = 2131296316;
    public static final int TxtDetail666_12sp = 2131296314;
    public static final int TxtGray_10sp = 2131296320;
    public static final int TxtGray_11sp = 2131296321;
    public static final int TxtGray_12sp = 2131296319;
    public static final int TxtGray_13sp = 2131296315;
    public static final int TxtGray_14sp = 2131296308;
    public static final int TxtGray_15sp = 2131296323;
    public static final int TxtGray_16sp = 2131296322;
    public static final int TxtGray_18sp = 2131296324;
    public static final int TxtGray_global = 2131296304;
    public static final int TxtGraynocenterBlack_15sp = 2131296327;
    public static final int TxtGraynocenter_12sp = 2131296326;
    public static final int TxtGraynocenter_15sp = 2131296325;
    public static final int TxtGraynocenter_16sp = 2131296309;
    public static final int TxtOrange_14sp = 2131296330;
    public static final int TxtTitle333_13sp = 2131296312;
    public static final int TxtTitle333_14sp = 2131296310;
    public static final int TxtTitle666_13sp = 2131296313;
    public static final int TxtTitle666_14sp = 2131296311;
    /**
     * Txt_12sp and Txt_12sp_content are distinct constants, 2131296284 and 2131296285, so using
     * one in place of the other applies a different style.
     */
    public static final int Txt_10sp = 2131296286;
    public static final int Txt_11sp = 2131296287;
    public static final int Txt_12sp = 2131296284;
    public static final int Txt_12sp_content = 2131296285;
    public static final int Txt_13sp = 2131296283;
    public static final int Txt_14sp = 2131296282;
    public static final int Txt_16sp = 2131296280;
    public static final int Txt_17sp = 2131296278;
    public static final int Txt_18sp = 2131296279;
    public static final int Txt_20sp = 2131296291;
    public static final int Txt_23sp = 2131296292;
    public static final int Txt_28sp = 2131296293;
    public static final int Txt_global = 2131296268;
    public static final int Txtbase_15sp = 2131296332;
    public static final int Txtblack_16sp = 2131296281;
    public static final int Txtnocenter2_14sp = 2131296275;
    public static final int Txtnocenter2_15sp = 2131296276;
    public static final int Txtnocenter2_16sp = 2131296277;
    public static final int Txtnocenter_10sp = 2131296288;
    public static final int Txtnocenter_11sp = 2131296289;
    public static final int Txtnocenter_12sp = 2131296290;
    public static final int Txtnocenter_13sp = 2131296273;
    public static final int Txtnocenter_14sp = 2131296274;
    public static final int Txtnocenter_15sp = 2131296272;
    public static final int Txtnocenter_16sp = 2131296271;
    public static final int Txtnocenter_18sp = 2131296270;
    public static final int Txtnocenter_global = 2131296269;
    public static final int Txtorange_12sp = 2131296300;
    public static final int Txtwhite_10sp = 2131296301;
    public static final int Txtwhite_12sp = 2131296299;
    public static final int Txtwhite_13sp = 2131296298;
    public static final int Txtwhite_14sp = 2131296297;
    public static final int Txtwhite_15sp = 2131296296;
    public static final int Txtwhite_16sp = 2131296295;
    public static final int Txtwhite_18sp = 2131296294;
    public static final int Txtwhite_9sp = 2131296302;
    /**
     * Fields follow ASCII name order, with capitals before lower case, which is why button_bottom
     * follows Txtwhite_9sp; the order says nothing about the IDs.
     */
    public static final int button_bottom = 2131296336;
    public static final int competition_contestant_info_14sp = 2131296333;
    public static final int competition_contestant_info_val_14sp = 2131296334;
    public static final int competition_join_games_text = 2131296317;
    public static final int competition_join_games_text_val = 2131296318;
    public static final int course_detail_text_teacher_name = 2131296305;
    public static final int course_detail_text_teacher_value = 2131296306;
    public static final int course_detail_text_title = 2131296307;
    public static final int filter_btn = 2131296267;
    public static final int icheckbox = 2131296263;
    public static final int mylist = 2131296339;
    /**
     * Name order and ID order differ here too: roomRatingBarBig sorts before roomRatingBarMid but
     * has the higher ID, 2131296261 against 2131296260.
     */
    public static final int roomRatingBar = 2131296259;
    public static final int roomRatingBarBig = 2131296261;
    public static final int roomRatingBarMid = 2131296260;
}
