package unnamed;

/* A holder of a track index. */
public class Base {
    public final int trackIndex;

    public Base(int trackIndex) {
        this.trackIndex = trackIndex;
    }
}
