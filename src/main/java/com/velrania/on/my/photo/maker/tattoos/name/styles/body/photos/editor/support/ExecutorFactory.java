/*
 * Declares how plain and scheduled executors are built from a supplied thread factory and size
 * values; DefaultExecutorFactory is one implementation.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {

    ExecutorService newExecutor(ThreadFactory threadFactory, int maxSize);

    ScheduledExecutorService newScheduledExecutor(int maxSize, ThreadFactory threadFactory, int hint);
}
