package unnamed;

/**
 * Holds a Source with a WarningLogger; neither is checked for null.
 */
public final class EntryPair {
    public final Source first;
    public final WarningLogger second;

    public EntryPair(Source source, WarningLogger logger) {
        this.first = source;
        this.second = logger;
    }
}
