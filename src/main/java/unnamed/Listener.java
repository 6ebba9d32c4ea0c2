package unnamed;

/* What a StateListener adds and removes. */
public interface Listener {
}
