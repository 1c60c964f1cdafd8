// Stand-in for Firebase, not the real library.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** This install's token: a random UUID, made once and kept for the process. */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
