/*
 * supports gives a yes or no answer for one width and height pair.
 */
package unnamed;

/* Says which sizes a camera can record. */
public interface SizeFilter {
    boolean supports(int width, int height);
}
