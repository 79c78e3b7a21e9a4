/*
 * A Dialog whose only content is an indeterminate ProgressBar on a transparent window with no
 * title. setColor tints the spinner, and run shows the dialog unless it is already showing.
 */
package com.android.progressview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

/**
 * A small dialog holding a spinning progress bar. run() shows it and dismiss() hides it.
 */
public class ProgressLoader extends Dialog {

    private final ProgressBar progressBar;

    public ProgressLoader(Context context) {
        super(context);
        // The title feature has to be requested before the setContentView call below, because
        // Android refuses feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        setContentView(progressBar);
        if (getWindow() != null) {
            // Without a transparent window background, the default dialog frame would show around
            // the spinner.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Tints the spinner with the given colour resource.
     */
    public void setColor(int colorRes) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorRes)));
    }

    public void run() {
        if (!isShowing()) {
            show();
        }
    }
}
