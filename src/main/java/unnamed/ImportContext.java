package unnamed;

import android.os.Handler;

import java.util.LinkedHashMap;

/* The media import state: the main-thread handler and each session's folder by id. */
public final class ImportContext {
    public final Handler handler;
    public final LinkedHashMap registry = new LinkedHashMap();

    public ImportContext(Handler handler) {
        this.handler = handler;
    }
}
