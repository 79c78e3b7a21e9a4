package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload;

/**
 * Source type to load image
 */
public enum ImageSource
{
	/** Image source from the network*/
	NETWORK,
	/** Image from disk cache*/
	DISC_CACHE,
	/** Image from memory*/
	MEMORY_CACHE
}
