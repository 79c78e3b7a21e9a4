/*
 * Wraps a stream and stops returning data once a fixed byte count is used up, tracking what is
 * left in remaining; each read and skip lowers it by what the wrapped stream actually delivered,
 * and mark and reset save and restore it.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An overriding of FilterInputStream that limits the number of bytes read from an input stream.
 */
final class LimitedInputStream extends FilterInputStream {

    private long remaining;

    private long markPosition = -1;

    LimitedInputStream(InputStream delegate, long limit) {
        super(delegate);
        Preconditions.checkNotNull(delegate);
        remaining = limit;
    }

    @Override
    public final int available() throws IOException {
        // Caps the reported count at remaining; the cast fits in int because in.available() is
        // itself an int.
        return (int) Math.min(in.available(), remaining);
    }

    @Override
    public final synchronized void mark(int readLimit) {
        in.mark(readLimit);
        // Saves the budget at the mark so reset can restore it together with the wrapped stream's
        // position.
        markPosition = remaining;
    }

    @Override
    public final int read() throws IOException {
        if (remaining == 0) {
            return -1;
        } else {
            int result = in.read();
            if (result != -1) {
                --remaining;
            }
            return result;
        }
    }

    @Override
    public final synchronized void reset() throws IOException {
        if (!in.markSupported()) {
            throw new IOException("Mark not supported");
        }
        if (markPosition == -1) {
            throw new IOException("Mark not set");
        }

        in.reset();
        remaining = markPosition;
    }

    @Override
    public final long skip(long n) throws IOException {
        long skipped = in.skip(Math.min(n, remaining));
        remaining -= skipped;
        return skipped;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        if (remaining == 0) {
            return -1;
        }
        // Shrinks the request to the budget, e.g. len 100 with 30 remaining asks the wrapped
        // stream for at most 30 bytes.
        len = (int) Math.min(len, remaining);
        int result = in.read(b, off, len);
        if (result != -1) {
            remaining -= result;
        }
        return result;
    }
}
