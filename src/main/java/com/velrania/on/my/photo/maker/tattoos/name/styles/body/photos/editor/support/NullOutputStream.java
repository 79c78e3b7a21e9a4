/*
 * Output stream that discards every byte written to it; the array-taking writes throw
 * NullPointerException on a null array and otherwise do nothing.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

import java.io.OutputStream;

final class NullOutputStream extends OutputStream {

    @Override
    public final void write(byte[] data) {
        Preconditions.checkNotNull(data);
    }

    @Override
    public final void write(byte[] data, int offset, int length) {
        Preconditions.checkNotNull(data);
    }

    @Override
    public final void write(int data) {
        //doing nothing
    }

    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }
}
