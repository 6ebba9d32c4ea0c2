package unnamed;

/* A failed check; code tells which one. */
public final class CheckFailure extends IllegalStateException {
    public CheckFailure(String message, int code) {
        super(message);
    }
}
