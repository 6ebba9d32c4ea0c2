/*
 * Validates and names incoming media files and copies their bytes to disk under size limits.
 * buildFileName normalizes a MIME type, maps it to an extension through EXTENSION_MIME_TYPES or a
 * few aliases, and picks or generates a file name. It then rejects names that are too long,
 * contain unsafe characters or carry an unknown extension. copyToFile streams input to a file in
 * chunks, stopping on cancellation or excess size. It then checks that the byte count matches the
 * declared size. Failures surface as a MediaException with a fixed code string.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import kotlin.io.CloseableKt;

public abstract class MediaFileUtils {
    /**
     * MapUtils.mapOf yields a LinkedHashMap, so iteration follows this listing order, which
     * buildFileName's reverse lookup relies on.
     */
    public static final Map EXTENSION_MIME_TYPES = MapUtils.mapOf(
        new Pair[]{new Pair("jpg", new MimeInfo(16, "image", "image/jpeg")), 
        new Pair("jpeg", new MimeInfo(16, "image", "image/jpeg")), 
        new Pair("png", new MimeInfo(16, "image", "image/png")), 
        new Pair("webp", new MimeInfo(16, "image", "image/webp")), 
        new Pair("gif", new MimeInfo(16, "image", "image/gif")), 
        new Pair("mp4", new MimeInfo(64, "video", "video/mp4")), 
        new Pair("webm", new MimeInfo(64, "video", "video/webm")), 
        new Pair("mp3", new MimeInfo(32, "audio", "audio/mpeg")), 
        new Pair("ogg", new MimeInfo(32, "audio", "audio/ogg")), 
        new Pair("wav", new MimeInfo(32, "audio", "audio/wav")), 
        new Pair("flac", new MimeInfo(32, "audio", "audio/flac")), 
        new Pair("m4a", new MimeInfo(32, "audio", "audio/mp4")), 
        new Pair("pdf", new MimeInfo(100, "document", "application/pdf")), 
        new Pair("zip", new MimeInfo(100, "document", "application/zip")), 
        new Pair("txt", new MimeInfo(100, "document", "text/plain"))});
	
    public static String buildFileName(int index, String filename, String mimeType) throws MediaException {
        String lowerMimeType = null;

        if (mimeType != null) {
            // Drops parameters and surrounding spaces, then lowercases; "Image/PNG; q=1" becomes
            // "image/png".
            String mimeWithoutParams = StringUtils.substringBefore(mimeType, ';');

            CharSequence trimmed = StringUtils.trim(mimeWithoutParams);
			
            lowerMimeType = trimmed.toString().toLowerCase(Locale.ROOT);
        }
        String extension = null;
		
        // The first matching entry wins, so "image/jpeg" maps to "jpg", not "jpeg", and
        // "audio/mp4" maps to "m4a".
        for (Object entryObject : EXTENSION_MIME_TYPES.entrySet()) {
            Map.Entry mimeEntry = (Map.Entry)entryObject;
			
            if (((MimeInfo)mimeEntry.getValue()).mimeType.equals(lowerMimeType)) {
                extension = (String)mimeEntry.getKey();
                break;
            }
        }
        // Aliases absent from the table are tried only when the reverse lookup found nothing.
        if (extension == null && lowerMimeType != null) {
            switch (lowerMimeType) {
                case "audio/wave":
                case "audio/x-wav":
                    extension = "wav";
                    break;
                case "audio/x-flac":
                    extension = "flac";
                    break;
                case "application/x-zip-compressed":
                    extension = "zip";
                    break;
            }
        }
        String safeFileName;

        pickName: {
            // A non-empty given name is kept as is. Otherwise a name is generated from the 1-based
            // index, so index 0 with "image/png" gives "Pasted-1.png".
            if (filename != null && filename.length() > 0) {
                safeFileName = filename;
            } else {
                if (extension != null) {
                    safeFileName = "Pasted-" + (index + 1) + "." + extension;
                    break pickName;
                }

                // With no name and no recognized type there is nothing to name the file by.
                throw new MediaException("MEDIA_UNSUPPORTED");
            }
        }
		
        // Names over 255 chars, or with control chars, DEL or either slash, are rejected.
        if (safeFileName.length() > 255 || containsUnsafeChars(safeFileName)) {
            throw new MediaException("MEDIA_UNSUPPORTED");
        } else {
            String extensionLower = StringUtils.getExtension(safeFileName, "").toLowerCase(Locale.ROOT);

            // The name's own extension decides acceptance. "clip.exe" fails even when the MIME
            // type is known, while "a.PNG" passes because the extension is lowercased first.
            if (EXTENSION_MIME_TYPES.containsKey(extensionLower)) {
                return safeFileName;
            } else if (extensionLower.length() <= 0 && extension != null) {
                String finalFileName = ErrorFormatter.format(safeFileName, ".", extension);
                if (finalFileName.length() > 255) {
                    throw new MediaException("MEDIA_UNSUPPORTED");
                } else {
                    return finalFileName;
                }
            } else {
                throw new MediaException("MEDIA_UNSUPPORTED");
            }
        }
    }
    private static boolean containsUnsafeChars(String filename) {
        for (int i = 0; i < filename.length(); i++) {
            char c = filename.charAt(i);
            if (c < 32 || c == 127 || c == '/' || c == '\\') {
                return true;
            }
        }
        return false;
    }
	
    public static long copyToFile(FileInputStream input, File outputFile, Long maxSize, long sizeLimit, CancellationCheck cancellationSignal) throws IOException, MediaException {
        // A declared maxSize must be positive and no larger than sizeLimit before any file is
        // opened.
        if (maxSize != null && (maxSize <= 0L || maxSize > sizeLimit)) {
            throw new MediaException("MEDIA_TOO_LARGE");
        } else {
            long totalBytesRead = 0L;
            FileOutputStream fileOutput = new FileOutputStream(outputFile);

            copy: {
                try {
                    byte[] buffer = new byte[65536];

                    // Cancellation is checked before every read; leaving the loop this way ends in
                    // MEDIA_UNAVAILABLE below.
                    while(!(Boolean)cancellationSignal.isCancelled()) {
                        int readCount = input.read(buffer);
                        if (readCount == -1) {
                            break copy;
                        }

                        // Zero-length reads add nothing and are skipped.
                        if (readCount != 0) {
                            totalBytesRead += readCount;
						
                            // Limits are checked before writing, so an over-limit chunk is never
                            // written. With sizeLimit 100000, the second 65536-byte chunk brings
                            // the total to 131072 and throws.
                            if (totalBytesRead > sizeLimit || maxSize != null && totalBytesRead > maxSize) {
                                throw new MediaException("MEDIA_TOO_LARGE");
                            }
						
                            fileOutput.write(buffer, 0, readCount);
                        }
                    }
				
                    // Reached only when the copy was cancelled before the end of the input
                    throw new MediaException("MEDIA_UNAVAILABLE");
                } catch(Throwable throwable) {
                    // Any failure, including the MediaException codes, closes fileOutput through
                    // closeFinally and then propagates unchanged.
                    try {
                        throw throwable;
                    } finally {
                        CloseableKt.closeFinally(fileOutput, throwable);
                    }
                }
            }
            fileOutput.close();
            // An empty copy, or one whose length differs from the declared maxSize, is treated as
            // changed input. For example, maxSize 5000 with 4990 bytes read fails here.
            if (totalBytesRead == 0L || maxSize != null && totalBytesRead != maxSize) {
                throw new MediaException("MEDIA_CHANGED");
            } else {
                return totalBytesRead;
            }
        }
    }
}
