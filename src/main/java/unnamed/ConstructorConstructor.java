/*
 * Resolves a target type to a concrete class and returns a factory that instantiates it
 * reflectively on each call.
 */
package unnamed;

import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/* Hands out constructors of empty instances: interfaces get a default collection or map class. */
public final class ConstructorConstructor {

    /* Without Unsafe (allowUnsafe false is the only use), a class needs a no-arg constructor. */
    public ObjectConstructor get(TypeToken typeToken, boolean allowUnsafe) {
        Class rawType = typeToken.rawType;
        // Checks run most specific first: SortedSet gets TreeSet, Set gets LinkedHashSet, List
        // gets ArrayList, and any other interface or abstract type, such as Map, falls through to
        // LinkedHashMap.
        final Class type = !rawType.isInterface() && !Modifier.isAbstract(rawType.getModifiers()) ? rawType
                : SortedSet.class.isAssignableFrom(rawType) ? TreeSet.class
                : Set.class.isAssignableFrom(rawType) ? LinkedHashSet.class
                : Queue.class.isAssignableFrom(rawType) ? ArrayDeque.class
                : Collection.class.isAssignableFrom(rawType) ? ArrayList.class
                : SortedMap.class.isAssignableFrom(rawType) ? TreeMap.class
                : LinkedHashMap.class;
        return () -> {
            try {
                // Needs a no-arg constructor; a private one makes newInstance throw
                // IllegalAccessException, which is wrapped below.
                return type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // Any reflective failure becomes a JsonParseException naming the type, with the
                // cause kept.
                throw new JsonParseException("Unable to create instance of " + type, e);
            }
        };
    }
}
