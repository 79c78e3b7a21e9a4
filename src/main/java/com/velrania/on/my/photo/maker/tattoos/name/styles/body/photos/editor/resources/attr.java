/*
 * Holds named int constants for attributes in one final class so that other code can refer to them
 * by name. All but one are set inline as compile-time constants.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.resources;

public final class attr {
    public static final int alpha = 2130968618;
    /**
     * Declared blank final and assigned in the static block, so unlike its neighbors it is not a
     * compile-time constant. Callers read it at runtime after the class is initialized instead of
     * having it inlined.
     */
    public static final int coordinatorLayoutStyle;
    public static final int font = 2130968793;
    public static final int fontProviderAuthority = 2130968795;
    public static final int fontProviderCerts = 2130968796;
    public static final int fontProviderFetchStrategy = 2130968797;
    public static final int fontProviderFetchTimeout = 2130968798;
    public static final int fontProviderPackage = 2130968799;
    public static final int fontProviderQuery = 2130968800;
    public static final int fontStyle = 2130968801;
    public static final int fontVariationSettings = 2130968802;
    public static final int fontWeight = 2130968803;
    public static final int keylines = 2130968850;
    public static final int layout_anchor = 2130968855;
    public static final int layout_anchorGravity = 2130968856;
    public static final int layout_behavior = 2130968857;
    public static final int layout_dodgeInsetEdges = 2130968860;
    public static final int layout_insetEdge = 2130968861;
    public static final int layout_keyline = 2130968862;
    public static final int statusBarBackground = 2130969001;
    public static final int ttcIndex = 2130969099;

    static {
        // Runs once when the class is initialized. It must assign this field exactly once, or the
        // class fails to compile.
        coordinatorLayoutStyle = 2130968742;
    }
}
