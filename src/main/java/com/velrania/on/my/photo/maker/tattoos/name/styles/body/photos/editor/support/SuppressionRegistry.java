/*
 * Maps each throwable, by identity and held weakly, to its list of suppressed exceptions; every
 * lookup first purges entries whose throwables were garbage-collected.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class SuppressionRegistry {
    /**
     * Lists are Vectors, so appends to one list from several threads are synchronized.
     */
    private final ConcurrentHashMap<IdentityWeakReference, List<Throwable>> suppressionsByThrowable = new ConcurrentHashMap<>(16, 0.75F, 10);
    private final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();

    SuppressionRegistry() {
    }

    public final List<Throwable> suppressionsFor(Throwable throwable, boolean create) {
        // drop entries whose throwables were collected
        for (Reference<? extends Throwable> staleReference = this.referenceQueue.poll(); staleReference != null; staleReference = this.referenceQueue.poll()) {
            this.suppressionsByThrowable.remove(staleReference);
        }

        // A probe key without a queue is enough for lookup because equality is by identity; only
        // the stored key is registered with the queue.
        IdentityWeakReference key = new IdentityWeakReference(throwable, null);
        List<Throwable> suppressions = this.suppressionsByThrowable.get(key);
        if (suppressions != null) {
            return suppressions;
        } else {
            Vector<Throwable> newSuppressions = new Vector<>(2);
            key = new IdentityWeakReference(throwable, this.referenceQueue);
            // putIfAbsent settles a race: if another thread stored a list first, that list is
            // returned and the new one is dropped.
            suppressions = this.suppressionsByThrowable.putIfAbsent(key, newSuppressions);
            return suppressions == null ? newSuppressions : suppressions;
        }
    }
}
