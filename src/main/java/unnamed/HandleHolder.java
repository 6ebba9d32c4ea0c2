/*
 * Pairs a Handle with the index passed up to Base.
 */
package unnamed;

public final class HandleHolder extends Base {
    public final Handle source;

    public HandleHolder(int trackIndex, Handle source) {
        super(trackIndex);
        this.source = source;
    }
}
