package com.obsarex.diceroller;

import android.content.Context;

public class Utility {

    /**
     * Converts density-independent pixels to pixels by the display's density.
     */
    public static int dpToPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
