package unnamed;

/* What a loader does after an error; type 2 means no retry. */
public final class LoadErrorAction {
    public LoadErrorAction(int type) {
    }
}
