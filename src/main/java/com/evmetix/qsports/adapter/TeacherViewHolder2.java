/*
 * Holds the name and avatar views of one teacher row.
 */
package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class TeacherViewHolder2 {
    TextView name;
    ImageView avatar;
}
