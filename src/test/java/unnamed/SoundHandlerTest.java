/*
 * Calls SoundHandler's play method and checks both the reply and the tones recorded by
 * Robolectric's ToneGenerator shadow. A known sound plays a tone and replies true, an unknown name
 * replies with the error code SOUND_UNKNOWN, and in silent ringer mode the handler replies false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class SoundHandlerTest {
    @Test
    public void playsTheRequestedSoundUnlessSilent() {
        Context context = RuntimeEnvironment.getApplication();
        PipManagerTest.Dart reply = new PipManagerTest.Dart();
        SoundHandler handler = new SoundHandler(context, 1);
        handler.onMethodCall(new MethodCall("play", Map.of("sound", "sent")), reply);
        assertEquals(true, reply.reply);
        assertEquals(ToneGenerator.TONE_PROP_ACK, ShadowToneGenerator.getPlayedTones().get(0).type());
        handler.onMethodCall(new MethodCall("play", Map.of("sound", "beep")), reply);
        assertEquals("SOUND_UNKNOWN", reply.reply);
        context.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        handler.onMethodCall(new MethodCall("play", Map.of("sound", "tap")), reply);
        assertEquals(false, reply.reply);
        // Only "sent" produced a tone: neither the unknown name nor the silent-mode "tap" added
        // one.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }
}
