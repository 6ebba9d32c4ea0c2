package unnamed;

import android.media.AudioRecord;
import android.media.MediaFormat;

import java.util.concurrent.Executor;

public final class MediaFormats {
    private MediaFormats() {
    }

    public static void registerRecordingCallback(AudioRecord record, Executor executor, RecordingCallback callback) {
        record.registerAudioRecordingCallback(executor, callback);
    }

    public static void unregisterRecordingCallback(AudioRecord record, RecordingCallback callback) {
        record.unregisterAudioRecordingCallback(callback);
    }

    public static float getFloat(MediaFormat format, String key, float fallback) {
        return format.containsKey(key) ? format.getFloat(key) : fallback;
    }

    /* The muxer's view of a format; a format without a mime type can't be muxed. */
    public static TrackFormat toTrackFormat(MediaFormat format) {
        String mimeType = format.getString(MediaFormat.KEY_MIME);
        if (mimeType == null) {
            throw new IllegalArgumentException("Format has no mime type");
        }
        return new TrackFormat(mimeType);
    }
}
