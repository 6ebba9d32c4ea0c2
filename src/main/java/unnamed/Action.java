package unnamed;

/* A recorder call run for a reply (SwitchTask kinds 15 and 16). */
public interface Action {
}
