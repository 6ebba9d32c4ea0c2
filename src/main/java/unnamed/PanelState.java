package unnamed;

/* A state a panel can be in. */
public final class PanelState {
}
