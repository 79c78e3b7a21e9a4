/*
 * A plain holder of three public fields with no logic, so each field is null until something
 * assigns it.
 */
package com.android.objects;

import android.graphics.drawable.Drawable;

/**
 * An installed app that can receive a share: package, label and icon.
 */
public class AppDetails {
    public String packagename;
    public String app_name;
    public Drawable drawable;
}
