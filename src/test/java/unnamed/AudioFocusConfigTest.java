/*
 * Tests that AudioFocusConfig equality and hash follow its settings (gain, listener, handler,
 * attributes and the final flag) rather than the request object each instance builds for itself.
 * It also tests that the built request carries those settings. Robolectric supplies the Handler,
 * Looper and audio classes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusConfigTest {
    @Test
    public void configsWithEqualSettingsAreEqualAndBuildTheirRequest() {
        // The same listener and handler go into every config, so a and transientGain differ only
        // in gain.
        AudioFocusListener listener = change -> { };
        Handler handler = new Handler(Looper.getMainLooper());
        AudioFocusConfig a = new AudioFocusConfig(AudioManager.AUDIOFOCUS_GAIN, listener, handler,
                new AudioAttributesHolder(AudioAttributes.USAGE_VOICE_COMMUNICATION, AudioAttributes.CONTENT_TYPE_SPEECH), true);
        AudioFocusConfig b = new AudioFocusConfig(AudioManager.AUDIOFOCUS_GAIN, listener, handler,
                new AudioAttributesHolder(AudioAttributes.USAGE_VOICE_COMMUNICATION, AudioAttributes.CONTENT_TYPE_SPEECH), true);
        AudioFocusConfig transientGain = new AudioFocusConfig(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, listener, handler,
                new AudioAttributesHolder(AudioAttributes.USAGE_VOICE_COMMUNICATION, AudioAttributes.CONTENT_TYPE_SPEECH), true);

        // The two requests are separate objects, yet the configs are equal, so equality cannot
        // depend on request identity.
        assertNotSame(a.request, b.request);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, transientGain);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, a.request.getFocusGain());
        assertEquals(AudioAttributes.USAGE_VOICE_COMMUNICATION, a.request.getAudioAttributes().getUsage());
        // The trailing true passed to the constructor appears as willPauseWhenDucked on the
        // request.
        assertEquals(true, a.request.willPauseWhenDucked());
    }
}
