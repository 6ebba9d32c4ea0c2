package unnamed;

/* Describes one load: what was requested and how long it took. */
public final class LoadInfo {
}
