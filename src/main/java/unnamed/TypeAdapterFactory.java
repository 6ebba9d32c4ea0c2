/*
 * Receives the Gson instance and the requested type token.
 */
package unnamed;

/* Returns an adapter for the type, or null when it does not serve it. */
public interface TypeAdapterFactory {
    TypeAdapter create(Gson gson, TypeToken typeToken);
}
