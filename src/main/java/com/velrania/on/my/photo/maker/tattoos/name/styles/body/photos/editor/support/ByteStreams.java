package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Static helpers for reading input streams.
 */
public final class ByteStreams {

    static {
        new NullOutputStream();
    }

    /**
     * Reads the whole stream into chunks of growing size and joins them into one array.
     */
    public static byte[] toByteArray(final InputStream input) throws IOException {
        Preconditions.checkNotNull(input);

        // Chunks grow 8 KB, 16 KB, 32 KB and so on, so about 18 chunks reach the cap. 20 slots
        // hold them without resizing.
        Deque<byte[]> buffer = new ArrayDeque<byte[]>(20);
        int total = 0;
        int bufferSize = 8192;

        // largest array length that is allowed
        int maxArraySize = Integer.MAX_VALUE - 8;

        // Some VMs reject arrays this close to Integer.MAX_VALUE, which is why the cap is lower.
        while (total < maxArraySize) {

            // next chunk, capped so the total stays within maxArraySize
            byte[] newBuffer = new byte[Math.min(bufferSize, maxArraySize - total)];
            buffer.add(newBuffer);

            int offset = 0;

            // fill the chunk from the input stream
            while (offset < newBuffer.length) {
                // read may return fewer bytes than asked, so the loop repeats until the chunk is
                // full.
                int bytesRead = input.read(newBuffer, offset, newBuffer.length - offset);
                if (bytesRead == -1) {
                    // At end of stream only total bytes are valid, and the last chunk may be
                    // partly filled. An empty stream gives an empty array.
                    return joinBuffers(buffer, total);
                }
                offset += bytesRead;
                total += bytesRead;
            }
            // the next chunk is twice as large
            bufferSize = SafeMath.multiply(bufferSize, 2);
        }
        // input left over after maxArraySize bytes does not fit into an array
        if (input.read() == -1) {
            // Every chunk is full here, so exactly maxArraySize bytes are joined.
            return joinBuffers(buffer, maxArraySize);
        } else {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
    }

    /**
     * Copies the first totalCount bytes of the buffers into one new array.
     */
    private static byte[] joinBuffers(Deque<byte[]> buffers, int totalCount) {
        // Chunks are used in read order, and the last copy is cut to the bytes left. For example,
        // 10000 bytes are 8192 from the first chunk, then 1808 from the second.
        byte[] result = new byte[totalCount];
        int total = totalCount;
        while (total > 0) {
            byte[] buffer = buffers.removeFirst();
            int amountToCopy = Math.min(total, buffer.length);
            System.arraycopy(buffer, 0, result, totalCount - total, amountToCopy);
            total -= amountToCopy;
        }
        return result;
    }

    public static InputStream limit(InputStream in, long limit) {
        return new LimitedInputStream(in, limit);
    }
}
