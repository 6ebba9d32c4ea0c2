/*
 * Lookup is by the pair of model class and data class.
 */
package unnamed;

/* Gives the loader that turns models of one class into data of another. */
public interface LoaderRegistry {
    MediaLoader build(Class modelClass, Class dataClass);
}
