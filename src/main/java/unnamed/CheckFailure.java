package unnamed;

/* A failed check; code tells which one. */
public final class CheckFailure extends IllegalStateException {
    public final int code;

    public CheckFailure(String message, int code) {
        super(message);
        this.code = code;
    }
}
