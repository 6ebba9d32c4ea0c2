/*
 * Pairs a reflective Type with the Class it erases to, computed once in the constructor.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/* A type together with its raw class. */
public final class TypeToken {
    public final Type type;
    public final Class rawType;

    public TypeToken(Type type) {
        this.type = type;
        this.rawType = rawTypeOf(type);
    }

    /* Class, the raw type of a ParameterizedType, an array class, or the upper bound (else Object). */
    private static Class rawTypeOf(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            // Example: for List<String>[] the component List<String> has raw type List, and a
            // zero-length array of it gives List[].class.
            return Array.newInstance(rawTypeOf(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            // For ? super T the upper bound is Object, so the result is Object; type variables
            // fall through to Object below.
            return rawTypeOf(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }
}
