package unnamed;

/* An encoder fed through an input surface. */
public final class SurfaceEncoderInput {
}
