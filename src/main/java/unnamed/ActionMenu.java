package unnamed;

/* A menu whose mode changes and item selections a MenuCallback hears of. */
public interface ActionMenu {
}
