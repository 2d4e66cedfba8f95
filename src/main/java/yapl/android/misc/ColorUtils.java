package yapl.android.misc;

import android.graphics.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Scripts send colours as the base-10 value of 0xRRGGBB, for example 16777215 for white; the
     * result is that colour, opaque.
     */
    public static int colorFromBase10Number(int number) {
        return Color.rgb((number >> 16) & 0xFF, (number >> 8) & 0xFF, number & 0xFF);
    }
}
