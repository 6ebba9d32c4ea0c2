/*
 * A Keyable whose key can be read back through getKey.
 */
package unnamed;

public interface Keyed extends Keyable
{
    Key getKey();
}
