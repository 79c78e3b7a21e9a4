// Stand-in for Firebase Instance ID: the token is a random UUID made on first use and kept in the
// app's own preferences file "firebase_iid", so it stays the same for the life of the install.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        try {
            // Like the real SDK, getInstance() takes no Context: the running application is used.
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            SharedPreferences prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, "");
            if (token.length() == 0) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            // This task is already complete when returned, unlike the real SDK, whose token task
            // completes later.
            return Tasks.forResult(new InstanceIdResult(token));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
