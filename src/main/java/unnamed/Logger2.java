package unnamed;

/* Reports a broken invariant of a caller: always throws. */
public final class Logger2 {
    private Logger2() {
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }
}
