package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.checkable;

import android.os.Bundle;

/**
 * The type Saved state. Every method body is a stub that throws a NullPointerException.
 */
public final class SavedState {

    public int getId() {
        throw null;
    }

    public void setId(int id) {
        throw null;
    }

    public boolean isActive() {
        throw null;
    }

    /**
     * Since this throws, no Bundle ever comes back, so state cannot round-trip through this class.
     */
    public Bundle saveState() {
        throw null;
    }

    public void restoreState(Bundle state) {
        throw null;
    }
}
