/*
 * Runs one of two background jobs, chosen by mode, over seven untyped fields that each constructor
 * fills in. Mode 0 analyses a camera frame: it wraps the image with new metadata and an optional
 * crop, then reports completion or detachment through a ResultCallback. Mode 1 imports a list of
 * content URIs by copying each one into a new UUID-named folder under the cache directory,
 * enforcing type, category and size rules, then posts either the file list or an error code to the
 * main handler. In mode 1 the shared cancelled flag is claimed with compareAndSet, so whichever
 * claims it first, the job's outcome or an outside cancel, decides what gets reported.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.io.CloseableKt;

public final class MediaImportRunnable implements Runnable {
    /**
     * 0 selects image analysis and any other value the media import; the constructors set only 0
     * or 1.
     */
    public final int mode;
    /**
     * The fields are typed Object because both modes share them, and run() casts each one back to
     * the type its own constructor stored there.
     */
    public final Object importContext;
    public final Object uris;
    public final Object signal;
    public final Object cancelled;
    public final Object cleanupCallback;
    public final Object streamHolder;
    public final Object resultCallback;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                AnalysisRequest analysisRequest = (AnalysisRequest) this.importContext;
                ImageProxy image = (ImageProxy) this.uris;
                Matrix output = (Matrix) this.signal;
                ImageProxy imageProxy = (ImageProxy) this.cancelled;
                Rect targetCrop = (Rect) this.cleanupCallback;
                ImageAnalyzer imageAnalyzer = (ImageAnalyzer) this.streamHolder;
                ResultCallback resultCallback = (ResultCallback) this.resultCallback;
                // A detached request fails the callback instead of analysing the frame.
                if (analysisRequest.attached) {
                    ImageBuffer buffer = image.info().buffer();
                    long timestamp = image.info().timestamp();
                    // When rotation is disabled, the reported target rotation is 0 whatever
                    // analysisRequest.rotation holds.
                    int rotation = analysisRequest.rotationDisabled ? 0 : analysisRequest.rotation;
                    int rotationDegrees = image.info().rotationDegrees();
                    ImageInfoImpl imageInfo = new ImageInfoImpl(
                            buffer, timestamp, rotation, output, rotationDegrees
                    );
                    // The metadata is read from image, but the proxy wraps imageProxy; the two
                    // arguments can be different objects.
                    CameraImageProxy proxy = new CameraImageProxy(imageProxy, null, imageInfo);
                    // An empty crop rect leaves the proxy's own crop unchanged.
                    if (!targetCrop.isEmpty()) {
                        proxy.setCropRect(targetCrop);
                    }

                    imageAnalyzer.analyze(proxy);
                    // Completion is signalled with null only after analyze returns; an exception
                    // from analyze propagates out of run without setting the callback.
                    resultCallback.set(null);
                } else {
                    resultCallback.setException(new CheckException("ImageAnalysis is detached"));
                }

                return;
            }
            default: {
                ImportContext ic = (ImportContext) this.importContext;
                Handler mainHandler = (Handler) ic.handler;
                ArrayList uris = (ArrayList) this.uris;
                AtomicBoolean cancelled = (AtomicBoolean) this.cancelled;
                CancellationSignal cs = (CancellationSignal) this.signal;
                TimeoutCallback mediaPickerCancel = (TimeoutCallback) this.cleanupCallback;
                AtomicReference streamHolder = (AtomicReference) this.streamHolder;
                ImportCallback callback = (ImportCallback) this.resultCallback;
                // success becomes true only once the batch is registered, and the finally block
                // uses it to decide whether to delete the staging folder.
                boolean success = false;
                File stagingDir = null;

                try {
                    String uuid = UUID.randomUUID().toString();
                    File cacheRoot = ic.cacheDir();
                    Context context = (Context) ic.context;
                    File cacheDir = new File(cacheRoot, uuid);
                    // mkdir fails, for instance, when the folder already exists or its parent is
                    // missing, and the import then reports MEDIA_UNAVAILABLE.
                    if (!cacheDir.mkdir()) {
                        throw new MediaException("MEDIA_UNAVAILABLE");
                    }
                    stagingDir = cacheDir;

                    ArrayList list = new ArrayList<>();
                    Iterator iterator = uris.iterator();
                    // totalBytes sums the bytes actually copied, category holds the previous
                    // item's category, and index numbers the files from 0.
                    long totalBytes = 0L;
                    String category = null;
                    int index = 0;

                    while (iterator.hasNext()) {
                        Uri uri = (Uri) iterator.next();
                        // The flag is checked before each item, so an outside cancel stops the
                        // loop between files; during a copy, the copy is given a getter for the
                        // same flag.
                        if (cancelled.get()) {
                            throw new MediaException("MEDIA_UNAVAILABLE");
                        }

                        ContentResolver resolver = context.getContentResolver();
                        String[] proj = new String[]{"_display_name", "_size"};
                        // Display name and size come from the provider, and the query is passed
                        // the cancellation signal so a cancel can interrupt it.
                        Cursor cursor = resolver.query(uri, proj, null, null, null, cs);

                        String displayName;
                        Long sizeBytes;
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    int nameIndex = cursor.getColumnIndex("_display_name");
                                    int sizeIndex = cursor.getColumnIndex("_size");
                                    // A missing column or a null value leaves the field unknown,
                                    // as null.
                                    displayName = nameIndex >= 0 && !cursor.isNull(nameIndex) ? cursor.getString(nameIndex) : null;
                                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                                        long size = cursor.getLong(sizeIndex);
                                        // A negative size counts as unknown, so the size later
                                        // falls back to the descriptor length.
                                        sizeBytes = size < 0L ? null : Long.valueOf(size);
                                    } else {
                                        sizeBytes = null;
                                    }
                                } else {
                                    displayName = null;
                                    sizeBytes = null;
                                }
                            } catch (Throwable e) {
                                // closeFinally closes the cursor while keeping the original
                                // exception as the one that is rethrown.
                                CloseableKt.closeFinally(cursor, e);
                                throw e;
                            }
                            cursor.close();
                        } else {
                            displayName = null;
                            sizeBytes = null;
                        }

                        // buildFileName gets the item index, the display name (which may be null)
                        // and the MIME type the provider reports.
                        String name = MediaFileUtils.buildFileName(index, displayName, context.getContentResolver().getType(uri));
                        // Lower-casing with Locale.ROOT keeps the lookup independent of the device
                        // language: an extension of JPG becomes jpg, so the third item is saved as
                        // 2.jpg.
                        String extension = StringUtils.getExtension(name, name).toLowerCase(Locale.ROOT);
                        MimeInfo kind = (MimeInfo) MediaFileUtils.EXTENSION_MIME_TYPES.get(extension);
                        // An extension missing from EXTENSION_MIME_TYPES rejects the whole batch,
                        // not just this item.
                        if (kind == null) {
                            throw new MediaException("MEDIA_UNSUPPORTED");
                        }

                        // All items of one import must belong to the same media category.
                        String kindCategory = kind.category;
                        // The first item fixes the category; an image after an image passes, but
                        // any item of a different category throws.
                        if (category != null && !category.equals(kindCategory)) {
                            throw new MediaException("MEDIA_CLIPBOARD_MIXED");
                        }

                        // Per-type cap in MiB, bounded by what is left of the 512 MiB batch total.
                        long limit = Math.min(kind.maxSizeMb * 1048576L, 536870912L - totalBytes);
                        // A known size of zero is rejected, as is one above the limit. For
                        // example, with maxSizeMb 100 and 450 MiB already copied, the limit is
                        // min(104857600, 65011712) = 65011712 bytes, or 62 MiB. An unknown size
                        // skips this check, but limit is still passed to the copy.
                        if (sizeBytes != null) {
                            if (sizeBytes.longValue() <= 0L || sizeBytes.longValue() > limit) {
                                throw new MediaException("MEDIA_TOO_LARGE");
                            }
                        }

                        File destFile = new File(cacheDir, index + "." + extension);
                        // The descriptor is opened with the cancellation signal, and a null
                        // descriptor is treated as unavailable.
                        AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r", cs);
                        if (descriptor == null) {
                            throw new MediaException("MEDIA_UNAVAILABLE");
                        }

                        long copied;
                        try {
                            if (sizeBytes == null) {
                                // When the cursor gave no size, the descriptor length is tried
                                // instead; a negative length keeps the size unknown.
                                long length = descriptor.getLength();
                                sizeBytes = length >= 0L ? Long.valueOf(length) : null;
                            }

                            FileInputStream stream = descriptor.createInputStream();
                            try {
                                // Exposed so the stream can be closed from outside to abort the copy.
                                streamHolder.set(stream);
                                try {
                                    // The returned byte count, not the provider's size, feeds
                                    // totalBytes and the reported size.
                                    copied = MediaFileUtils.copyToFile(
                                            stream, destFile, sizeBytes, limit,
                                            new FunctionRef(0, cancelled, AtomicBoolean.class, "get", "get()Z", 0, 0)
                                    );
                                } finally {
                                    // The holder is cleared even when the copy fails, so it never
                                    // keeps a stream that is about to be closed.
                                    streamHolder.set(null);
                                }
                            } catch (Throwable e) {
                                CloseableKt.closeFinally(stream, e);
                                throw e;
                            }
                            stream.close();
                        } catch (Throwable e) {
                            CloseableKt.closeFinally(descriptor, e);
                            throw e;
                        }
                        descriptor.close();

                        totalBytes += copied;
                        String path = destFile.getAbsolutePath();
                        // Each entry records the staged file's absolute path, the built name, the
                        // MIME type from the extension table and the copied byte count.
                        list.add(
                                MapUtils.mapOf(
                                        new Pair("path", path),
                                        new Pair("name", name),
                                        new Pair("mimeType", kind.mimeType),
                                        new Pair("size", Long.valueOf(copied))
                                )
                        );
                        index++;
                        category = kindCategory;
                    }

                    // Claiming the flag here marks the job finished; if an outside cancel set it
                    // first, nothing is registered or posted and the finally block deletes the
                    // folder.
                    if (cancelled.compareAndSet(false, true)) {
                        ((LinkedHashMap) ic.registry).put(uuid, cacheDir);
                        success = true;
                        // The folder is registered under its UUID before the callback is posted,
                        // so the receiver can look it up by that key.
                        mainHandler.post(new DispatchRunnable(callback, uuid, list, 27));
                    }
                } catch (Exception e) {
                    if (cancelled.compareAndSet(false, true)) {
                        // Any other exception, or a MediaException without a code, is reported as
                        // MEDIA_UNAVAILABLE.
                        MediaException mediaException = e instanceof MediaException ? (MediaException) e : null;
                        String code;
                        if (mediaException == null || (code = mediaException.code) == null) {
                            code = "MEDIA_UNAVAILABLE";
                        }
                        // The error is posted only if this job claims the flag first; otherwise
                        // nothing is reported.
                        mainHandler.post(new ErrorRunnable(10, callback, code));
                    }
                } finally {
                    // The pending cancel callback is removed whatever the outcome, so it cannot
                    // fire after the job has ended.
                    mainHandler.removeCallbacks(mediaPickerCancel);
                    // stagingDir is still null when the folder was never created, so there is
                    // nothing to delete then.
                    if (!success && stagingDir != null) {
                        FileUtils.delete(stagingDir);
                    }
                }

                return;
            }
        }
    }

    /**
     * Sets mode 1 and stores each argument in the field of the same name.
     */
    public MediaImportRunnable(ImportContext importContext, ArrayList uris, AtomicBoolean cancelled, CancellationSignal signal, TimeoutCallback mediaPickerCancel, AtomicReference streamHolder, ImportCallback callback) {
        super();
        this.mode = 1;
        this.importContext = importContext;
        this.uris = uris;
        this.cancelled = cancelled;
        this.signal = signal;
        this.cleanupCallback = mediaPickerCancel;
        this.streamHolder = streamHolder;
        this.resultCallback = callback;
    }

    /**
     * Sets mode 0 and stores the analysis arguments in import-named fields: image in uris, output
     * in signal, imageProxy in cancelled, targetCrop in cleanupCallback and imageAnalyzer in
     * streamHolder.
     */
    public MediaImportRunnable(AnalysisRequest analysisRequest, ImageProxy image, Matrix output, ImageProxy imageProxy, Rect targetCrop, ImageAnalyzer imageAnalyzer, ResultCallback resultCallback) {
        super();
        this.mode = 0;
        this.importContext = analysisRequest;
        this.uris = image;
        this.signal = output;
        this.cancelled = imageProxy;
        this.cleanupCallback = targetCrop;
        this.streamHolder = imageAnalyzer;
        this.resultCallback = resultCallback;
    }
}
