package unnamed;

/* One item shown on a panel. */
public final class PanelItem {
}
