package unnamed;

/*
 * Borrowed minimal copy of PipManager (owner: hC; src/main/java/unnamed/PipManager.java stays excluded
 * until it compiles): only what PermissionBridge calls. Delete this file when PipManager is built.
 */
final class PipManager {
    public static boolean pipAllowed;
    public static final PipSessionTracker sessionTracker = new PipSessionTracker();

    private PipManager() {
    }

    public static void releaseBlock(long blockId) {
        PipSessionTracker tracker = sessionTracker;
        if (tracker.blockIds.remove(blockId) && tracker.blockIds.isEmpty()) {
            tracker.blockedAfterRelease = !pipAllowed;
        }
        refreshAvailability();
    }

    /* Without a current call there is no availability to send. */
    public static void refreshAvailability() {
    }
}
