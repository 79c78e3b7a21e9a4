package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload;

/**
 * Task processing order
 */
public enum QueueOrder
{
	/**
	 * This mode will FIFO (first in first out).
	 */
	FIFO,
	/**
	 * This mode will LIFO (last in first out).
	 */
	LIFO
}
