/*
 * Holds a logging tag equal to this class's simple name, TagHolder.
 */
package unnamed;

public abstract class TagHolder {
    public static final String TAG = TagHolder.class.getSimpleName();
}
