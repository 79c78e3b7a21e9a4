package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload;

/**
 * Scale mode for bitmap decoding
 */
public enum DecodeScaleMode
{
	NONE,
	NONE_SAFE,
	IN_SAMPLE_POWER_OF_2,
	IN_SAMPLE_INT,
	EXACTLY,
	EXACTLY_STRETCHED
}
