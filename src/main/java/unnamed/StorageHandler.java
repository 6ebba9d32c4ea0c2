/*
 * Serves import and release calls from Dart. An import builds one flag, signal and stream slot
 * shared by TimeoutCallback and MediaImportRunnable, posts the timeout on the context's handler,
 * then runs the import, and whichever side claims the flag first sends the only reply.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/*
 * Dart's calls on dev.telrorio/storage (kind 0), run on the channel's background queue. Method names
 * are our pick: "import" {uris: [content URI strings]} copies the media into a new cache session and
 * replies {session, files} or a MEDIA_* code (MEDIA_UNAVAILABLE when it takes over IMPORT_TIMEOUT_MS);
 * "release" {session} deletes that session's folder.
 */
public final class StorageHandler implements MethodCallHandler {
    public static final long IMPORT_TIMEOUT_MS = 120000L;
    // The app's import state, set when Uninitialized.initialize creates it.
    public static ImportContext importContext;

    public StorageHandler(Context context, int kind) {
    }

    @Override
    public void onMethodCall(MethodCall call, MethodCallResult result) {
        // Read once so the whole call uses one context; it must be set before any call arrives.
        ImportContext ic = importContext;
        ImportCallback callback = (ImportCallback) result;
        switch (call.method) {
            case "import":
                List given = (List) call.argument("uris");
                // A missing or empty list replies at once, before any timeout is posted.
                if (given == null || given.isEmpty()) {
                    result.error("MEDIA_UNAVAILABLE", "No media given", null);
                    return;
                }
                ArrayList uris = new ArrayList();
                for (Object uri : given) {
                    // Each entry must be a String; any other type throws before the timeout is
                    // posted.
                    uris.add(Uri.parse((String) uri));
                }
                AtomicBoolean cancelled = new AtomicBoolean();
                CancellationSignal signal = new CancellationSignal();
                // Holds the open stream so the timeout can close it.
                AtomicReference streamHolder = new AtomicReference();
                TimeoutCallback timeout = new TimeoutCallback(cancelled, signal, streamHolder, callback);
                ((Handler) ic.handler).postDelayed(timeout, IMPORT_TIMEOUT_MS);
                // run is called directly, so the import works on this call's thread and
                // onMethodCall returns only after it.
                new MediaImportRunnable(ic, uris, cancelled, signal, timeout, streamHolder, callback).run();
                break;
            case "release":
                new DispatchRunnable(ic, call.argument("session"), callback, 26).run();
                break;
            default:
                result.notImplemented();
        }
    }
}
