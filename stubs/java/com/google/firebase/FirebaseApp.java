// Stand-in for Firebase (not served): the app the Firebase services read their settings through.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static FirebaseApp getInstance() {
        // Null before initializeApp, where the real getInstance throws IllegalStateException.
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
