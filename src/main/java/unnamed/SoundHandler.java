/*
 * Maps a sound name to a ToneGenerator tone, checks the ringer mode, then plays the tone through
 * one generator made on first use. It replies false when the ringer blocks the sound and otherwise
 * sends the tone start result, or an error for an unknown name or a generator failure.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/*
 * dev.telrorio/ui-sounds: "play" {sound} plays a short platform tone unless the ringer is silent
 * or on vibrate, and replies whether it played. Method and sound names are our pick; the Dart
 * side is not in this tree.
 */
public final class SoundHandler implements MethodCallHandler {
    public final Context context;
    public ToneGenerator tones;

    public SoundHandler(Context context, int kind) {
        this.context = context;
    }

    /**
     * ended and error share one tone; any other name, null included, gives -1, which onMethodCall
     * turns into SOUND_UNKNOWN.
     */
    public static int toneFor(Object sound) {
        if ("tap".equals(sound)) {
            return ToneGenerator.TONE_PROP_BEEP;
        } else if ("sent".equals(sound)) {
            return ToneGenerator.TONE_PROP_ACK;
        } else if ("received".equals(sound)) {
            return ToneGenerator.TONE_PROP_PROMPT;
        } else if ("connected".equals(sound)) {
            return ToneGenerator.TONE_PROP_BEEP2;
        } else if ("ended".equals(sound) || "error".equals(sound)) {
            return ToneGenerator.TONE_PROP_NACK;
        }
        return -1;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodCallResult result) {
        if (!"play".equals(call.method)) {
            result.notImplemented();
            return;
        }
        int tone = toneFor(call.argument("sound"));
        if (tone < 0) {
            // The unknown name is sent back as the error details.
            result.error("SOUND_UNKNOWN", "Unknown sound", call.argument("sound"));
            return;
        }
        AudioManager audio = context.getSystemService(AudioManager.class);
        // Any mode other than normal, such as silent or vibrate, answers false without playing; a
        // null AudioManager skips this check.
        if (audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            result.success(false);
            return;
        }
        try {
            // Made on the first play at volume 80 on the generator's 0 to 100 scale; if
            // construction throws, tones stays null and the next call tries again.
            if (tones == null) {
                tones = new ToneGenerator(AudioManager.STREAM_SYSTEM, 80);
            }
            // Each tone lasts 150 ms, and the reply is startTone's own boolean.
            result.success(tones.startTone(tone, 150));
        } catch (RuntimeException e) {
            result.error("SOUND_UNAVAILABLE", e.getMessage(), null);
        }
    }
}
