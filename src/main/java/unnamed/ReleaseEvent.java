package unnamed;

/* The event of a surface request result. */
public final class ReleaseEvent {
}
