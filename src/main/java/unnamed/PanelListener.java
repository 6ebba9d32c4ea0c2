package unnamed;

/* Told of a panel's changes. */
public interface PanelListener {
}
