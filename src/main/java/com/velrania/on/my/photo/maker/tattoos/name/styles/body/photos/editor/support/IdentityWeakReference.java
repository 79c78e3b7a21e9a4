/*
 * Weak reference to a throwable that compares and hashes by object identity, so it can key a map
 * without keeping the throwable alive or calling the throwable's own equals.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class IdentityWeakReference extends WeakReference<Throwable> {
    private final int identityHash;

    public IdentityWeakReference(Throwable referent, ReferenceQueue<Throwable> queue) {
        super(referent, queue);
        if (referent == null) {
            throw new NullPointerException("The referent cannot be null");
        } else {
            // The hash is taken once here so it stays the same after the referent is cleared.
            this.identityHash = System.identityHashCode(referent);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other != null && other.getClass() == IdentityWeakReference.class) {
            // This identity check lets a cleared reference polled from the queue still match its
            // own map entry for removal.
            if (this == other) {
                return true;
            } else {
                IdentityWeakReference otherReference = (IdentityWeakReference) other;
                return this.identityHash == otherReference.identityHash && this.get() == otherReference.get();
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.identityHash;
    }
}
