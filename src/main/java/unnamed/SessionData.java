package unnamed;

/* The data of one delivered session. */
public final class SessionData {
}
