/*
 * Multiplies two ints in long arithmetic and clamps the result: 65536 × 65536 = 4294967296 comes
 * back as 2147483647.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

final class SafeMath {

    /**
     * The product, saturated at Integer.MAX_VALUE / MIN_VALUE instead of overflowing; ByteStreams
     * doubles its chunk size with it and caps the result itself.
     */
    static int multiply(int a, int b) {
        long product = (long) a * b;
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, product));
    }
}
