/*
 * A single-method hook that receives a CallbackEvent and may throw any checked exception.
 */
package unnamed;

public interface Callback {
    void invoke(CallbackEvent event) throws Exception;
}
