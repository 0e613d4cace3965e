// Stand-in for Firebase (its servers can't be had here and the real client needs a project's keys).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static void initializeApp(Context context) {
    }
}
