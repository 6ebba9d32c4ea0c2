package unnamed;

/* What a loader does after an error; type 2 means no retry. */
public final class LoadErrorAction {
    public final int type;

    public LoadErrorAction(int type) {
        this.type = type;
    }
}
