/*
 * Gathers view helpers: dp-to-pixel conversion, backgrounds built in code (rounded shapes, two
 * layered colours, a pressed/normal selector), screen and status bar sizes, parsing of yyyyMMdd
 * strings, Chinese weekday names, and number formatting to one or two decimals. The background
 * builders size corners and insets through dpToPx, and createStateBackground reuses
 * createRoundedBackground with a null view to get drawables without attaching them.
 */
package com.evmetix.qsports.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmetix.qsports.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UiUtil {

    public static int dpToPx(Context ctx, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: density 1.5 and 5 dp give
        // 7.5 + 0.5 = 8.0, so 8.
        return (int) (ctx.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * The corner radius is fixed at 6 dp; with a null view the drawable is only returned.
     */
    public static Drawable createRoundedBackground(View v, Context ctx, int colorId) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(dpToPx(ctx, 6));

        gradientDrawable.setColor(ctx.getResources().getColor(colorId));

        if (v != null) {
            v.setBackgroundDrawable(gradientDrawable);
        }

        return gradientDrawable;
    }

    public static Drawable createRoundedBackgroundWithRadius(View v, Context ctx, int colorId, int radiusInDp) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        // radiusInDp is converted through dpToPx, so 4 dp at density 2.0 becomes an 8 px radius.
        gradientDrawable.setCornerRadius(dpToPx(ctx, radiusInDp));

        gradientDrawable.setColor(ctx.getResources().getColor(colorId));

        if (v != null) {
            v.setBackgroundDrawable(gradientDrawable);
        }

        return gradientDrawable;
    }

    public static void setTwoToneBackground(Context ctx, View v, int topColorId, int bottomColorId) {
        GradientDrawable pressedLayerDrawable = new GradientDrawable();
        pressedLayerDrawable.setColor(ctx.getResources()
                .getColor(bottomColorId));

        GradientDrawable topDrawable = new GradientDrawable();
        topDrawable.setColor(ctx.getResources().getColor(topColorId));

        // The top colour is the upper layer, inset 2 dp from the bottom, so the bottom colour
        // shows only as a strip along the lower edge.
        LayerDrawable shapeBtnBg = new LayerDrawable(
                new Drawable[]{pressedLayerDrawable, topDrawable});
        shapeBtnBg.setLayerInset(1, 0, 0, 0, dpToPx(ctx, 2)); // 分隔条高度为2
        v.setBackgroundDrawable(shapeBtnBg);

    }

    public static void setInsetBackground(Context ctx, View v, int left, int top, int right, int bottom) {
        GradientDrawable pressedLayerDrawable = new GradientDrawable();
        pressedLayerDrawable.setColor(ctx.getResources().getColor(R.color.list_item_selected));

        GradientDrawable topDrawable = new GradientDrawable();
        topDrawable.setColor(ctx.getResources().getColor(R.color.list_item_bg));

        LayerDrawable shapeBtnBg = new LayerDrawable(
                new Drawable[]{pressedLayerDrawable, topDrawable});
        // Each inset, converted from dp, uncovers the list_item_selected layer along that edge, so
        // insets of 0, 0, 0 and 1 leave a 1 dp line at the bottom.
        shapeBtnBg.setLayerInset(1, dpToPx(ctx, left), dpToPx(ctx, top), dpToPx(ctx, right), dpToPx(ctx, bottom));
        v.setBackgroundDrawable(shapeBtnBg);

    }

    public static StateListDrawable createStateBackground(Context ctx, View v,
                                                          int pressedColorId, int normalColorId) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable active = createRoundedBackground(null, ctx, pressedColorId);// active表示点击
        Drawable normal = createRoundedBackground(null, ctx, normalColorId); // normal表示默认
        // The pressed entry must be added before the empty state set, because a StateListDrawable
        // takes the first match and an empty set matches every state.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
                active);
        stateListDrawable.addState(new int[] {}, normal);

        if (v != null) {
            v.setBackgroundDrawable(stateListDrawable);
        }

        return stateListDrawable;
    }

    public static int getScreenHeight(Context ctx) {
        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's metrics on each call, in pixels.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
    public static int getScreenWidth(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getStatusBarHeight(Context ctx) {
        Resources resources = ctx.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimension.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId)
                : 0;
    }

    public static ArrayList<Date> parseDates(List<String> servertimes) {
        ArrayList<Date> dates = new ArrayList<Date>();
        // A new formatter on each call, rather than the shared one in AppConstants, keeps the
        // parsing local to this call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        for (int i = 0; i < servertimes.size(); i++) {
            try {
                dates.add(sdf.parse(servertimes.get(i)));
            } catch (ParseException e) {
                // An unparseable string is logged and skipped, so the result can be shorter than
                // the input and indexes need not match.
                e.printStackTrace();
            }
        }
        return dates;
    }

    public static String getWeekdayName(Date d) {
        final String[] dayNamesOfWeek = new String[]{"周日", "周一", "周二", "周三",
                "周四", "周五", "周六"};
        Calendar c = Calendar.getInstance();
        if (d != null) {
            c.setTime(d);
        }

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // from 周日; a null date uses the current day.
        int index = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }

        return dayNamesOfWeek[index];
    }

    //四舍五入保留两位小数
    public static String roundToTwoDecimals(Double value) {

        // BigDecimal.valueOf uses the shortest decimal form of the double. toPlainString keeps
        // both decimals, so 2.50 stays "2.50".
        BigDecimal b = BigDecimal.valueOf(value);
        // HALF_UP applies to the decimal form, so 2.345 becomes "2.35" and 3.0 becomes "3.00"; a
        // null value throws NullPointerException when it is unboxed.
        String drawCashFee = b.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString();

        return drawCashFee + "";
    }

    public static String formatOneDecimal(Double value) {

        // The pattern keeps one integer digit and exactly one decimal, using DecimalFormat's
        // default HALF_EVEN rounding: 7 gives "7.0" and 0.25 gives "0.2". The separator follows
        // the default locale.
        DecimalFormat df = new DecimalFormat("#0.0");
        String p = df.format(value);
        return p;
    }

    public static void setBackground(View v, Context ctx, int drawableId) {
        v.setBackgroundDrawable(ctx.getResources().getDrawable(drawableId));
    }

    /**
     * Sets the background drawable and, on a TextView, the text colour list (a colour selector).
     */
    public static void setDrawables(Context ctx, View v, int drawableId, int textColorId) {
        v.setBackgroundDrawable(ctx.getResources().getDrawable(drawableId));
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(ctx.getResources().getColorStateList(textColorId));
        }
    }

    /**
     * Puts the drawable left of the text, paddingDp away from it.
     */
    public static void setDrawableLeft(TextView v, Context ctx, int drawableId, int paddingDp) {
        Drawable drawable = ctx.getResources().getDrawable(drawableId);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        v.setCompoundDrawables(drawable, null, null, null);
        v.setCompoundDrawablePadding(dpToPx(ctx, paddingDp));
    }
}
