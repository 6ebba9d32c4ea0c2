/*
 * Tests persistence in CallDiagnosticsStore under the app's no-backup directory. Events a store
 * saves are read back by a new store, keeping only the newest 200 and only what fits in a 128 KiB
 * file. A file over that limit is ignored, and sanitizeFields keeps only allow-listed fields of
 * the right shape. Each store is loaded before its pending list is filled and saved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallDiagnosticsStoreTest {
    private static final String CALL = "0f8fad5b-d9cb-469f-a165-70867728950e";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The id and timestamp derive from n, so order can be checked: n = 50 gives the UUID (1, 50)
     * and a time 50 seconds past the epoch.
     */
    private static Map<String, Object> event(int n, Map<String, Object> fields) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("id", new UUID(1, n).toString());
        event.put("owner", new UUID(2, 0).toString());
        event.put("kind", "native");
        event.put("at", Instant.ofEpochSecond(n).toString());
        event.put("fields", fields);
        return event;
    }

    /**
     * readEvents is a suspend function, so Java passes it the continuation inside runBlocking and
     * waits for the list.
     */
    private static List<Map<String, Object>> read(CallDiagnosticsStore store) throws Exception {
        return (List<Map<String, Object>>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, k) -> store.readEvents((Continuation) k));
    }

    private File file() {
        return new File(context.getNoBackupFilesDir(), "calling-diagnostics/native-events-v1.json");
    }

    @Test
    public void savedEventsReachTheNextStoreLast200Only() throws Exception {
        CallDiagnosticsStore store = new CallDiagnosticsStore(context);
        store.loadEvents();
        for (int i = 0; i < 250; i++) {
            store.getPendingEvents().add(event(i, Map.of("callId", CALL)));
        }
        store.saveEvents();

        List<Map<String, Object>> events = read(new CallDiagnosticsStore(context));
        assertEquals(200, events.size());
        assertEquals(event(50, Map.of("callId", CALL)), events.get(0));
        // Of 250 saved events the oldest 50 are dropped, leaving events 50 through 249 in order.
        assertEquals(new UUID(1, 249).toString(), events.get(199).get("id"));
    }

    @Test
    public void theFileStaysWithin128KiB() throws Exception {
        CallDiagnosticsStore store = new CallDiagnosticsStore(context);
        store.loadEvents();
        for (int i = 0; i < 200; i++) {
            store.getPendingEvents().add(event(i, Map.of("note", "x".repeat(1000))));
        }
        store.saveEvents();
        // Two hundred events with a 1000-character note exceed 128 KiB, so older events are
        // dropped until the file fits.
        assertTrue(file().length() <= 128 * 1024);
        List<Map<String, Object>> events = read(new CallDiagnosticsStore(context));
        assertTrue(events.size() < 200);
        // The saving store's own pending list is trimmed to exactly what was written.
        assertEquals(store.getPendingEvents().size(), events.size());
        // Trimming removes the oldest events, so the last kept event is still 199.
        assertEquals(new UUID(1, 199).toString(), events.get(events.size() - 1).get("id"));

        // A file past the limit is not read at all.
        Files.write(file().toPath(), new byte[128 * 1024 + 1]);
        assertTrue(read(new CallDiagnosticsStore(context)).isEmpty());
    }

    @Test
    public void onlyAllowListedFieldsOfTheRightShapeAreKept() {
        LinkedHashMap<String, Object> fields = new LinkedHashMap<>();
        fields.put("callId", CALL);
        fields.put("serverRequestId", "not-a-uuid");
        fields.put("direction", "outgoing");
        fields.put("errorCode", "1bad");
        fields.put("pipCameraState", "ready");
        fields.put("httpStatus", 700);
        fields.put("durationMs", -1);
        fields.put("audioRevision", 3L);
        fields.put("muted", true);
        fields.put("token", "secret");
        Map<String, Object> kept = CallDiagnosticsStore.Companion.sanitizeFields(fields);
        // Each dropped field fails a check: a request id that is not a UUID, error code "1bad",
        // status 700, a duration of -1, and token.
        assertEquals(List.of("callId", "direction", "pipCameraState", "audioRevision", "muted"),
                List.copyOf(kept.keySet()));
    }
}
