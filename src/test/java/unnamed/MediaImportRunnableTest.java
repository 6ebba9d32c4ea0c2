/*
 * Drives MediaImportRunnable in two shapes. Given an ImportContext and content URIs, it copies
 * each picked file into a fresh cache session folder. It replies on the main looper with the
 * session id and each file's path, name, MIME type and size, or refuses oversize images;
 * DispatchRunnable later releases that session. Given an AnalysisRequest and frames, it hands one
 * wrapped CameraImageProxy to the consumer while attached and fails the callback once detached.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import dev.telrorio.app.AppStart;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaImportRunnableTest {
    /* The start's picker over the test's files dir: "big.png" reports 17 MiB, over the 16 MiB image cap. */
    public static class Files2 extends AppStart.Picker {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_size"});
            File file = file(uri);
            cursor.addRow(new Object[]{file.getName(), file.getName().startsWith("big") ? 17L << 20 : file.length()});
            return cursor;
        }

        @Override
        protected File file(Uri uri) {
            // A URI resolves to the file named by its last path segment inside the files dir,
            // where importFiles writes them.
            return new File(getContext().getFilesDir(), uri.getLastPathSegment());
        }
    }

    /* Keeps the reply: a success value or an error code. */
    public static class Reply extends ImportCallback {
        public Object value;
        public String code;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            // Only the code is kept, because message and details are ignored, so tests assert
            // error codes alone.
            this.code = code;
        }

        @Override
        public void notImplemented() {
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each file's content is its own name's bytes, so "photo.jpeg" is 10 bytes long. The import
     * runs on the test thread, and the main looper is drained so the reply posted there arrives
     * before returning.
     */
    private Reply importFiles(ImportContext ic, String... names) throws Exception {
        ArrayList uris = new ArrayList();
        for (String name : names) {
            Files.write(new File(context.getFilesDir(), name).toPath(), name.getBytes());
            uris.add(Uri.parse("content://test.media/" + name));
        }
        Reply reply = new Reply();
        new MediaImportRunnable(ic, uris, new AtomicBoolean(), new CancellationSignal(), null, new AtomicReference(), reply).run();
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void importsIntoASessionThenReleasesIt() throws Exception {
        // Registers Files2 under the authority "test.media", matching the content URIs importFiles
        // builds.
        Robolectric.setupContentProvider(Files2.class, "test.media");
        ImportContext ic = new ImportContext();
        ic.context = context;
        ic.handler = new Handler(Looper.getMainLooper());
        // The registry map is where sessions are recorded; releasing the session below must leave
        // it empty.
        ic.registry = new LinkedHashMap();

        Reply reply = importFiles(ic, "a.png", "photo.jpeg");
        assertEquals(null, reply.code);
        Map result = (Map) reply.value;
        String session = (String) result.get("session");
        List files = (List) result.get("files");
        Map second = (Map) files.get(1);
        File folder = new File(context.getCacheDir(), session);
        // Copies are named by list index plus the original extension, so the second file becomes
        // 1.jpeg inside the folder named by the session id.
        assertEquals(new File(folder, "1.jpeg").getAbsolutePath(), second.get("path"));
        // Size 10 is the byte length of "photo.jpeg" as written by importFiles.
        assertEquals(Arrays.asList("photo.jpeg", "image/jpeg", 10L), Arrays.asList(second.get("name"), second.get("mimeType"), second.get("size")));
        assertArrayEquals("a.png".getBytes(), Files.readAllBytes(new File(folder, "0.png").toPath()));

        // Too large: refused, and its session folder is gone.
        Reply refused = importFiles(ic, "a.png", "big.png");
        assertEquals("MEDIA_TOO_LARGE", refused.code);
        assertNull(refused.value);
        // Only the first session's folder is left in the cache dir, so the refused import also
        // removed its already copied a.png.
        assertEquals(1, context.getCacheDir().list().length);

        Reply released = new Reply();
        // Releasing the first session by its id deletes its folder and its registry entry.
        new DispatchRunnable(ic, session, released, 26).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(folder.exists());
        assertTrue(((Map) ic.registry).isEmpty());
    }

    /* A frame with fixed info. */
    public static class Frame implements ImageProxy, ImageInfo {
        @Override
        public ImageInfo info() {
            return this;
        }

        @Override
        public Object[] toArray() {
            return new Object[0];
        }

        @Override
        public void close() {
        }

        @Override
        public ImageBuffer buffer() {
            return null;
        }

        @Override
        public long timestamp() {
            // The fixed timestamp 42 and rotation 90 show which fields the proxy takes from the
            // frame and which it overrides.
            return 42L;
        }

        @Override
        public int rotationDegrees() {
            return 90;
        }
    }

    @Test
    public void analyzesOneFrameWhileAttached() throws Exception {
        AnalysisRequest request = new AnalysisRequest();
        request.attached = true;
        request.rotation = 270;
        // With rotation disabled, the proxy reports rotation 0, although the request holds 270 and
        // the frame 90.
        request.rotationDisabled = true;
        List<ImageProxy> seen = new ArrayList<>();
        ResultCallback done = new ResultCallback();
        // The crop Rect given here is carried to the proxy's cropRect.
        new MediaImportRunnable(request, new Frame(), new Matrix(), new Frame(), new Rect(1, 2, 3, 4), seen::add, done).run();
        CameraImageProxy proxy = (CameraImageProxy) seen.get(0);
        assertEquals(Arrays.asList(42L, 0, new Rect(1, 2, 3, 4)), Arrays.asList(proxy.info().timestamp(), proxy.info().rotationDegrees(), proxy.cropRect));
        assertTrue(done.isDone());

        // Once detached, the consumer is not called, so seen stays at one frame, and the callback
        // completes exceptionally instead.
        request.attached = false;
        ResultCallback detached = new ResultCallback();
        new MediaImportRunnable(request, new Frame(), new Matrix(), new Frame(), new Rect(), seen::add, detached).run();
        assertTrue(detached.isCompletedExceptionally());
        assertEquals(1, seen.size());
    }
}
