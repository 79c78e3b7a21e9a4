/*
 * A GridLayout that builds its colour array once in the constructor and adds one clickable square
 * View for each colour. refresh redraws all their backgrounds whenever the picked colour changes.
 * Each tap stores its colour, repaints the grid and then tells the listener; getSelectedColor and
 * getColors hand the result to the builder.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.colorwheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.colorpicker.ColorPickerBuilder;

/**
 * A grid of colour swatches: hues round the colour wheel in four rows of rising hue, then a row
 * of greys from white to black. The picked swatch gets a ring.
 */
public class ColorWheel extends GridLayout {

    public enum Shape {
        CIRCLE
    }

    private final Shape shape;
    private final Integer[] colors;
    private final View[] swatches;
    private int selectedColor;

    public ColorWheel(Context context, Shape shape, int columns, int initialColor, ColorPickerBuilder.OnColorSelectedListener onColorSelected) {
        super(context);
        this.shape = shape;
        this.selectedColor = initialColor;
        int cols = Math.max(1, columns);
        setColumnCount(cols);
        // Example with 6 columns: 24 hues 15 degrees apart at full saturation and value, followed
        // by 6 greys.
        int hues = cols * 4;
        colors = new Integer[hues + cols];
        for (int i = 0; i < hues; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / hues, 1f, 1f});
        }
        for (int i = 0; i < cols; i++) {
            // With 6 columns the greys are 255, 204, 153, 102, 51 and 0. A single column is given
            // black directly, so the division never has a zero divisor.
            int grey = cols == 1 ? 0 : 255 - 255 * i / (cols - 1);
            colors[hues + i] = Color.rgb(grey, grey, grey);
        }
        float density = getResources().getDisplayMetrics().density;
        // Swatches of 36 dp with 4 dp margins, turned into pixels by the screen density: 72 px and
        // 8 px at density 2.
        int size = (int) (36 * density);
        int margin = (int) (4 * density);
        swatches = new View[colors.length];
        for (int i = 0; i < colors.length; i++) {
            final int color = colors[i];
            View swatch = new View(context);
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            swatch.setOnClickListener(v -> {
                selectedColor = color;
                refresh();
                if (onColorSelected != null) {
                    onColorSelected.onColorSelected(color);
                }
            });
            swatches[i] = swatch;
            addView(swatch, params);
        }
        refresh();
    }

    private void refresh() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < swatches.length; i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(shape == Shape.CIRCLE ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            drawable.setColor(colors[i]);
            // The colours are compared by value after unboxing, so every swatch equal to the
            // picked colour gets the ring, and no swatch gets it if that colour is not in the
            // grid.
            if (colors[i] == selectedColor) {
                drawable.setStroke((int) (3 * density), Color.DKGRAY);
            }
            swatches[i].setBackground(drawable);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getColors() {
        // Returns the same array the swatches are drawn from, not a copy.
        return colors;
    }
}
