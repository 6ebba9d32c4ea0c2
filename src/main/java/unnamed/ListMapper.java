/*
 * Function-style interface that maps a whole List to one result object.
 */
package unnamed;

import java.util.List;

public interface ListMapper
{
    Object apply(final List list);
}
