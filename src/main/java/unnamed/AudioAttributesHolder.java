/*
 * An immutable value of two ints that turns into platform AudioAttributes and is compared by
 * value.
 */
package unnamed;

import android.media.AudioAttributes;

/* The usage and content type of played audio, as a value. */
public final class AudioAttributesHolder {
    public final int usage;
    public final int contentType;

    public AudioAttributesHolder(int usage, int contentType) {
        this.usage = usage;
        this.contentType = contentType;
    }

    public AudioAttributes toAudioAttributes() {
        // Builds a new AudioAttributes object on every call.
        return new AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AudioAttributesHolder && ((AudioAttributesHolder) o).usage == usage
                && ((AudioAttributesHolder) o).contentType == contentType;
    }

    @Override
    public int hashCode() {
        // Both fields feed the hash, so equal holders hash alike. For example, usage 1 and
        // contentType 2 give 31 + 2 = 33.
        return 31 * usage + contentType;
    }
}
