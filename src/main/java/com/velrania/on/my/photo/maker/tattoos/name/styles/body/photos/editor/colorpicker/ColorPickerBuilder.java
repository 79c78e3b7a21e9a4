/*
 * Collects the dialog's settings through setters, and build turns them into an AlertDialog whose
 * content is a new ColorWheel. The wheel reports each tap to the OnColorSelectedListener at once,
 * while the positive button reads the wheel's current colour and full colour array only when it is
 * pressed. The setters return nothing, so calls cannot be chained.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.colorwheel.ColorWheel;

/**
 * Builds a dialog of colour swatches. It opens on the given colour; a swatch tap picks a colour
 * and reports it, and the positive button hands the picked colour on.
 */
public class ColorPickerBuilder {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public interface ColorPickerClickListener {
        void onClick(DialogInterface dialog, int color, Integer[] colors);
    }

    private final Context context;
    private int titleRes = 0;
    /**
     * The defaults are white, circle swatches and 6 columns, which gives 24 hue swatches plus 6
     * greys. White is one of those greys, so by default the dialog opens with a ring on it.
     */
    private int color = Color.WHITE;
    private ColorWheel.Shape shape = ColorWheel.Shape.CIRCLE;
    private int columns = 6;
    private OnColorSelectedListener colorSelectedListener;
    private int positiveRes, negativeRes;
    private ColorPickerClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerBuilder create(Context context) {
        return new ColorPickerBuilder(context);
    }

    public void setTitle(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setShape(ColorWheel.Shape shape) {
        this.shape = shape;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.colorSelectedListener = listener;
    }

    public void setPositiveButton(int textRes, ColorPickerClickListener listener) {
        this.positiveRes = textRes;
        this.positiveListener = listener;
    }

    public void setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        this.negativeRes = textRes;
        this.negativeListener = listener;
    }

    public AlertDialog build() {
        ColorWheel wheel = new ColorWheel(context, shape, columns, color, colorSelectedListener);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(wheel);
        // A title or button is added only when it has been set: a zero title resource or a null
        // listener leaves it out.
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        if (positiveListener != null) {
            // The lambda reads the wheel when the button is pressed, so the colour passed on is
            // the last one tapped, or the opening colour if nothing was tapped.
            builder.setPositiveButton(positiveRes, (d, which) -> positiveListener.onClick(d, wheel.getSelectedColor(), wheel.getColors()));
        }
        if (negativeListener != null) {
            builder.setNegativeButton(negativeRes, negativeListener);
        }
        return builder.create();
    }
}
