package unnamed;

import android.content.Context;

import java.io.File;

/* The storage channel's media state: context, handler for replies, registry of session ids to their folders. */
public final class ImportContext {
    public Object context;
    public Object handler;
    public Object registry;

    public File cacheDir() {
        return ((Context) context).getCacheDir();
    }
}
