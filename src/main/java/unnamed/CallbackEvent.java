package unnamed;

/* The event a Callback receives. */
public final class CallbackEvent {
}
