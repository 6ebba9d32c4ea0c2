package unnamed;

public final class ScopeKey {
}
