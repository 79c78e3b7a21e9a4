/*
 * Holds fixed int constants under font attribute names, as literal values that do not follow the
 * generated R class.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.ids;

public final class FontAttrIds {
    public static final int alpha = 2130968618;
    public static final int font = 2130968793;
    /**
     * Values from here through fontWeight run consecutively, one apart.
     */
    public static final int fontProviderAuthority = 2130968795;
    public static final int fontProviderCerts = 2130968796;
    public static final int fontProviderFetchStrategy = 2130968797;
    public static final int fontProviderFetchTimeout = 2130968798;
    public static final int fontProviderPackage = 2130968799;
    public static final int fontProviderQuery = 2130968800;
    public static final int fontStyle = 2130968801;
    public static final int fontVariationSettings = 2130968802;
    public static final int fontWeight = 2130968803;
    
    public static final int ttcIndex = 2130969099;
}
