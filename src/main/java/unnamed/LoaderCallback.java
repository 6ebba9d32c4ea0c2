/*
 * Events carry the Reader and two millisecond values. Cancel adds a released flag; error adds the
 * IOException and a count, and returns the action to apply.
 */
package unnamed;

/* Told when a Reader finishes, is canceled or fails; onLoadError says what to do next. */
public interface LoaderCallback {
    void onLoadCompleted(Reader reader, long elapsedRealtimeMs, long loadDurationMs);

    void onLoadCanceled(Reader reader, long elapsedRealtimeMs, long loadDurationMs, boolean released);

    LoadErrorAction onLoadError(Reader reader, long elapsedRealtimeMs, long loadDurationMs, java.io.IOException error, int errorCount);
}
