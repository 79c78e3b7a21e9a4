/*
 * Creates executors backed by a single worker thread from the given thread factory, each wrapped
 * so callers cannot cast it back and reconfigure it.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DefaultExecutorFactory implements ExecutorFactory {

    @Override
    public final ExecutorService newExecutor(ThreadFactory threadFactory, int maxSize) {
        // One core and one maximum thread over an unbounded queue, so tasks run one at a time in
        // submission order.
        ThreadPoolExecutor exec = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
        // The idle thread ends after 60 seconds and a new one starts with the next task.
        exec.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(exec);
    }

    @Override
    public final ScheduledExecutorService newScheduledExecutor(int maxSize, ThreadFactory threadFactory, int hint) {
        ScheduledExecutorService exec = Executors.newScheduledThreadPool(1, threadFactory);
        return Executors.unconfigurableScheduledExecutorService(exec);
    }
}
