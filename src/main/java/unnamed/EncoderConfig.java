package unnamed;

/* The settings of a video encoder. */
public class EncoderConfig {
}
