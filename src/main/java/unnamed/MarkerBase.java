package unnamed;

/* Base of marker interfaces. */
public interface MarkerBase {
}
