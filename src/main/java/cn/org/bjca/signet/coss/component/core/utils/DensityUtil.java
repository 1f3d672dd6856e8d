/*
 * Converts dp to pixels by multiplying by the display density and rounding half up: 10 dp at
 * density 2.75 gives 27.5 + 0.5 = 28 px.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;

/**
 * dp与像素的换算。
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
