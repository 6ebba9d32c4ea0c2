package unnamed;

/* Told about an audio source's state; nothing here calls it yet. */
public interface AudioSourceCallback {
}
