// Stand-in for com.google.firebase.FirebaseApp (firebase-common, obfuscated members as the app's build calls them):
// a = application context, a() = check not deleted, g = lazily read data-collection setting.
package com.google.firebase;

import android.content.Context;

import java.util.function.Supplier;

public class FirebaseApp {
    public final Context a;
    public final Supplier g;
    public boolean deleted;

    public FirebaseApp(Context context, Supplier dataCollection) {
        this.a = context;
        this.g = dataCollection;
    }

    public void a() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
