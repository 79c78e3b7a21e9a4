package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload;

/**
 * Caution:This is a general representation of an error.
 */
public class LoadException
{
	/**
	 * The adapters' onLoadingFailed handlers receive this type but only hide their progress bar.
	 */
	public LoadException(FailReason cause, Throwable e)
	{
	}

	/**
	 * Caution:Can be used to obtain the cause of the Loader failed.
	 */
	public enum FailReason
	{
		IO_ERROR,
		DECODING_ERROR,
		/** Network access is denied */
		NETWORK_DENIED,
		/** Insufficient memory */
		OUT_OF_MEMORY,
		/** Unknown error  */
		UNKNOWN
	}
}
