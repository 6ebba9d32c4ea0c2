package unnamed;

/**
 * Holds a Source with a Logger22; neither is checked for null.
 */
public final class EntryPair {
    public final Source first;
    public final Logger22 second;

    public EntryPair(Source source, Logger22 logger22) {
        this.first = source;
        this.second = logger22;
    }
}
