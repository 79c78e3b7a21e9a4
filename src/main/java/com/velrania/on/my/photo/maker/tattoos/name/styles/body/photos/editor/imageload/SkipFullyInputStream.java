package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Correctly skips specified amount of input stream bytes. */
public class SkipFullyInputStream extends FilterInputStream
{

	public SkipFullyInputStream(InputStream in)
	{
		super(in);
	}

	@Override
	public long skip(long byteCount) throws IOException
	{
		// Returns byteCount unless the stream ends first; a zero or negative byteCount skips
		// nothing and returns 0.
		long totalSkipped = 0L;
		while (totalSkipped < byteCount)
		{
			long skipped = in.skip(byteCount - totalSkipped);
			// A zero from skip does not mean end of stream, so one byte is read to tell a stalled
			// skip from the end.
			if (skipped == 0L)
			{
				int b = read();
				if (b < 0) break;  // we reached EOF
				else skipped = 1; // we read one byte
			}
			totalSkipped += skipped;
		}
		return totalSkipped;
	}
}
