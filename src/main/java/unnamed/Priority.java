/*
 * Declaration order fixes each ordinal: DEFAULT is 0, VERY_LOW is 1 and HIGHEST is 2, so
 * reordering changes what stored values mean.
 */
package unnamed;

/* How soon an event is sent; stored by its ordinal. */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
