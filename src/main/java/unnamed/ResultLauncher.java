/*
 * Binds a registry, a key and a contract together, so launch needs only the input.
 */
package unnamed;

/* Starts the activity for a registry key's contract. */
public final class ResultLauncher {
    public final ResultRegistry registry;
    public final String key;
    public final ResultContract contract;

    public ResultLauncher(ResultRegistry registry, String key, ResultContract contract, int kind) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public void launch(Object input) {
        // The key must already have a request code in the registry, or the launch fails.
        registry.launch(key, contract, input);
    }
}
