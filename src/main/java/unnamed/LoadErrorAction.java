package unnamed;

/* What a loader does after an error. */
public final class LoadErrorAction {
}
