package unnamed;

/* The data a panel shows. */
public final class PanelData {
}
