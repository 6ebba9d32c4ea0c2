/*
 * build may look up other loaders through the registry it is given.
 */
package unnamed;

/* Builds a model loader from the loaders a registry holds. */
public interface LoaderFactory {
    MediaLoader build(LoaderRegistry registry);
}
