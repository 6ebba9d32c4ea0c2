/*
 * Playback states, each with a fixed integer code, plus one shared code lookup created when the
 * enum class is initialized.
 */
package unnamed;

public enum PlaybackState {
	IDLE(0),
	BUFFERING(1),
	READY(2),
	ENDED(3),
	UNKNOWN(4);

	public static final StateCodeLookup codeLookup;

	public final int code;

	static {
		codeLookup = new StateCodeLookup();
	}

	PlaybackState(int code) {
		this.code = code;
	}
}
