/*
 * Every public filter is a one-line ChannelOperator handed to mapChannels. mapChannels copies the
 * pixels out, rewrites red, green and blue through the operator, and builds a fresh ARGB_8888
 * bitmap from the array.
 */
package tools;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Per-pixel effects for the editors. Each returns a new bitmap of the source's size and leaves
 * the source as it was, so every effect can start again from the same photo.
 */
public class ImageFilters {

    /**
     * The new value of one channel (0 red, 1 green, 2 blue) of a pixel.
     */
    private interface ChannelOperator {
        int apply(int channel, int value);
    }

    /**
     * Brightens each channel by level, clamped to 255.
     */
    public Bitmap applyLevelFilter(Bitmap src, int level) {
        // Only the top is clamped: 200 + 80 gives 255, and 100 + 80 gives 180.
        return mapChannels(src, (channel, value) -> Math.min(255, value + level));
    }

    /**
     * Scales each channel by its value / 255: (255, 0, 0) keeps red only.
     */
    public Bitmap applyColorFilter(Bitmap src, double red, double green, double blue) {
        // The factors are worked out once, and the channel index picks one. Red 255, green 0, blue
        // 0 turns (100, 150, 200) into (100, 0, 0).
        double[] factors = {red / 255.0d, green / 255.0d, blue / 255.0d};
        return mapChannels(src, (channel, value) -> (int) (value * factors[channel]));
    }

    /**
     * Posterizes: each channel is rounded down to a multiple of step.
     */
    public Bitmap applyStepFilter(Bitmap src, int step) {
        // Integer division drops the remainder, so with step 64, 150 / 64 * 64 gives 128. step
        // must not be zero.
        return mapChannels(src, (channel, value) -> value / step * step);
    }

    /**
     * Applies op to red (channel 0), green (1) and blue (2) of every pixel; alpha is kept.
     */
    private static Bitmap mapChannels(Bitmap src, ChannelOperator op) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so row y starts at index y * width of the array.
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), op.apply(0, Color.red(p)),
                    op.apply(1, Color.green(p)), op.apply(2, Color.blue(p)));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
