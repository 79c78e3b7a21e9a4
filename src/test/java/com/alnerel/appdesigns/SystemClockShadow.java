/*
 * Only sleep is changed here. A call on the main looper's thread still advances Robolectric's
 * paused clock. A call from any other thread returns at once, with no real wait and no time moved.
 */
package com.alnerel.appdesigns;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Stand-in for the device's clock, a part of the Robolectric host (a shadow registered in
 * robolectric.properties). Robolectric's SystemClock.sleep moves the one shared clock from any
 * thread, so a background sleep (the HTTP client's retry pause) fired the main thread's timers
 * early. On a device a background sleep moves no one's timers: here it moves no clock.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class SystemClockShadow extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        // A background pause therefore costs nothing, and a retry loop runs its attempts back to
        // back.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ShadowPausedSystemClock.sleep(millis);
        }
    }
}
