package unnamed;

/* A key identifying a Keyable. */
public final class Key {
}
