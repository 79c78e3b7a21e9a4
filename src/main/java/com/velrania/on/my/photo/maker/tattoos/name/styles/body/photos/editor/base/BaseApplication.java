/*
 * Stores itself in a static field when the app's Application starts, so getInstance returns that
 * object after onCreate and null before onCreate has run.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.base;

import android.app.Application;

/**
 * The app's Application base; keeps the running instance for helpers that take no Context.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
