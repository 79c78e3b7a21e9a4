/*
 * Declares accessors for a binder and a component name; as shown, calling either one throws
 * NullPointerException.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.h;

import android.content.ComponentName;
import android.os.IBinder;

public final class ServiceBinding {

    IBinder getBinder() {
        throw null;
    }

    ComponentName getComponentName() {
        throw null;
    }
}
