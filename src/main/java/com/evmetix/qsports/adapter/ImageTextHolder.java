/*
 * Plain holder of references to a row's text and image views, with package-level fields and no
 * logic.
 */
package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageTextHolder {
    TextView titleView;
    TextView subtitleView;
    ImageView image;
    TextView priceView;
    TextView countView;
    ImageView imageView;
    TextView statusView;
    TextView addressView;

}
