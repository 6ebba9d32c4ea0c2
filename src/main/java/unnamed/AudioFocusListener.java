package unnamed;

import android.media.AudioManager;

/* Hears audio focus changes. */
public interface AudioFocusListener extends AudioManager.OnAudioFocusChangeListener {
}
