/*
 * Holds one audio focus setup and builds the matching platform AudioFocusRequest once, in the
 * constructor, from the same values. All fields are final, so request always reflects the stored
 * settings. equals and hashCode use the five inputs and leave request out.
 */
package unnamed;

import android.media.AudioFocusRequest;
import android.os.Handler;

import java.util.Objects;

public final class AudioFocusConfig
{
    public final int focusGain;
    public final Handler handler;
    public final AudioAttributesHolder attributes;
    public final boolean willPauseWhenDucked;
    public final AudioFocusListener listener;
    public final AudioFocusRequest request;
    
    public AudioFocusConfig(final int focusGain, final AudioFocusListener listener, final Handler handler, final AudioAttributesHolder attributes, final boolean willPauseWhenDucked) {
        super();
        this.focusGain = focusGain;
        this.handler = handler;
        this.attributes = attributes;
        this.willPauseWhenDucked = willPauseWhenDucked;
        this.listener = listener;
        // attributes must be non-null because toAudioAttributes is called on it here. handler is
        // passed to the builder together with listener.
        this.request = new AudioFocusRequest.Builder(focusGain).setAudioAttributes(attributes.toAudioAttributes()).setWillPauseWhenDucked(willPauseWhenDucked).setOnAudioFocusChangeListener(listener, handler).build();
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioFocusConfig)) {
            return false;
        }
        final AudioFocusConfig other;
        // listener is compared with equals, so it must be non-null. handler and attributes go
        // through Objects.equals.
        return this.focusGain == (other = (AudioFocusConfig)o).focusGain && this.willPauseWhenDucked == other.willPauseWhenDucked && this.listener.equals(other.listener) && Objects.equals(this.handler, other.handler) && Objects.equals(this.attributes, other.attributes);
    }
    
    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, which keeps the two consistent.
        return Objects.hash(this.focusGain, this.listener, this.handler, this.attributes, this.willPauseWhenDucked);
    }
}
