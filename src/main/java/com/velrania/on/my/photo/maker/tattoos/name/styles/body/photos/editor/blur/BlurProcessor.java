/*
 * Reads every pixel of the source into an int array and runs the box blur twice: first over rows
 * into a scratch array, then over columns back into the first array. The result goes into a new
 * ARGB_8888 bitmap, and the source bitmap is not changed.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur in plain Java: each pixel becomes the mean of the (2 * radius + 1) pixels around it,
 * first along rows, then along columns, so a larger radius gives a softer image.
 */
public class BlurProcessor {

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // A radius below 1 is raised to 1, so the window always covers at least 3 pixels.
        int r = Math.max(1, radius);
        boxBlur(pixels, temp, width, height, 1, width, r);
        // Swapping count with lines and step with lineStep turns the row pass into a column pass:
        // each column has height pixels, neighbours are width apart and columns start 1 apart.
        boxBlur(temp, pixels, height, width, width, 1, r);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Blurs lines of length count; step is the distance between neighbours on a line and
     * lineStep the distance between the starts of two lines. Edge pixels repeat past the ends.
     */
    private static void boxBlur(int[] in, int[] out, int count, int lines, int step, int lineStep, int radius) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int alpha = 0, red = 0, green = 0, blue = 0;
            for (int i = -radius; i <= radius; i++) {
                // The first window is filled through clamped indices, so the positions before the
                // start of the line count as copies of its first pixel.
                int c = in[start + Math.max(0, Math.min(count - 1, i)) * step];
                alpha += c >>> 24;
                red += (c >> 16) & 0xFF;
                green += (c >> 8) & 0xFF;
                blue += c & 0xFF;
            }
            for (int i = 0; i < count; i++) {
                // Integer division truncates. Example with radius 1 and blue values 10, 20, 30:
                // the sums 40, 60 and 80 give 13, 20 and 26. After each write the window slides
                // on, adding the pixel at i + radius + 1 and dropping the one at i - radius.
                out[start + i * step] = ((alpha / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                int c = in[start + Math.min(count - 1, i + radius + 1) * step];
                int d = in[start + Math.max(0, i - radius) * step];
                alpha += (c >>> 24) - (d >>> 24);
                red += ((c >> 16) & 0xFF) - ((d >> 16) & 0xFF);
                green += ((c >> 8) & 0xFF) - ((d >> 8) & 0xFF);
                blue += (c & 0xFF) - (d & 0xFF);
            }
        }
    }
}
