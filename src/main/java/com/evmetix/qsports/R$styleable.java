/*
 * Gives each custom view's attribute set as an int array of attribute IDs, plus index constants
 * for positions in those arrays, which is the form obtainStyledAttributes takes and the TypedArray
 * it returns is read by. Each index stays within its array, for example
 * HorizontalListView_dividerWidth is 3 and picks 2130771974, the fourth entry.
 */
package com.evmetix.qsports;

public final class R$styleable {
    public static final int CropImageView_highlightColor = 0;
    public static final int CropImageView_showHandles = 2;
    public static final int CropImageView_showThirds = 1;
    public static final int HorizontalListView_android_divider = 1;
    public static final int HorizontalListView_android_fadingEdgeLength = 0;
    public static final int HorizontalListView_android_requiresFadingEdge = 2;
    public static final int HorizontalListView_dividerWidth = 3;
    public static final int PhotoGallery_android_galleryItemBackground = 0;
    public static final int RoundedRectImageView_radius_left_down = 1;
    public static final int RoundedRectImageView_radius_left_up = 0;
    public static final int RoundedRectImageView_radius_right_down = 3;
    public static final int RoundedRectImageView_radius_right_up = 2;
    public static final int gifView_delay = 1;
    public static final int gifView_src = 0;
    public static final int gifView_stop = 2;
    public static final int roundedimageview_border_inside_color = 1;
    public static final int roundedimageview_border_outside_color = 2;
    public static final int roundedimageview_border_thickness = 0;
    /**
     * Indices follow the array order, not the field order: CropImageView_showThirds is 1 and
     * showHandles is 2, though showHandles is listed first.
     */
    public static final int[] CropImageView = {2130771980, 2130771981, 2130771982};
    public static final int[] HorizontalListView = {16842976, 16843049, 16843685, 2130771974};
    public static final int[] PhotoGallery = {16842828};
    public static final int[] RoundedRectImageView = {2130771975, 2130771976, 2130771977, 2130771978};
    public static final int[] gifView = {2130771968, 2130771969, 2130771970};
    public static final int[] roundedimageview = {2130771971, 2130771972, 2130771973};
}
