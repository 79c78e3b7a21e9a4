/*
 * Wraps another stream and forwards reads, skip, mark, reset and close to it unchanged; only
 * available() differs, reporting the fixed length given at construction instead of asking the
 * wrapped stream.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload;

import java.io.IOException;
import java.io.InputStream;

/** InputStream that limit returned data length ({@link #available()} method). */
public class LengthLimitInputStream extends InputStream {

    private final InputStream stream;
    /**
     * Used only by available(); reads and skips are forwarded without being capped at this length.
     */
    private final int limit;

    public LengthLimitInputStream(InputStream stream, int lengthLimit) {
        this.stream = stream;
        this.limit = lengthLimit;
    }

    /** <b>Note:</b> This method returns limited length value! */
    @Override
    public int available() {
        // Returns the same constant no matter how many bytes have been read, so after reading 100
        // of a 500 limit it still reports 500.
        return limit;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void mark(int readLimit) {
        stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        return stream.read();
    }

    @Override
    public void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        return stream.skip(n);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return stream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return stream.read(buffer, byteOffset, byteCount);
    }
}
