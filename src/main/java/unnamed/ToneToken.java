package unnamed;

/* Borrowed minimal copy (owner hE, CallTasks.kt): identifies the tone that is playing. */
public final class ToneToken {
}
