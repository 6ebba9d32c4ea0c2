/*
 * A one-argument function from Object to Object, usable as a lambda.
 */
package unnamed;

public interface Mapper {
    Object apply(Object input);
}
