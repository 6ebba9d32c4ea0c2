package unnamed;

public final class ScopeKeys {
    public static final ScopeKey DEFAULT_KEY = new ScopeKey();
}
