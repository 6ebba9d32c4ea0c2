/*
 * Finds the generic form of a supertype as seen from a given type by walking up the raw class's
 * generic interfaces and superclass. getSupertype recurses one parent at a time. Before each step,
 * resolve puts the child's type arguments into the parent's declared arguments, so arguments bound
 * at the bottom are carried up the chain.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class $Gson$Types {
    private $Gson$Types() {
    }

    /*
     * The generic form of supertype as context sees it: ArrayList<String> with Collection gives
     * Collection<String>. Type variables that context does not bind stay as they are.
     */
    public static Type getSupertype(Type context, Class contextRawType, Class supertype) {
        if (contextRawType == supertype) {
            return context;
        }
        // Interfaces come first and the superclass last, so when both lead to supertype the
        // interface path wins. getGenericSuperclass is null for interfaces and Object, and the
        // null check below skips it.
        List<Type> parents = new ArrayList<>(Arrays.asList(contextRawType.getGenericInterfaces()));
        parents.add(contextRawType.getGenericSuperclass());
        for (Type parent : parents) {
            Class parentRawType = parent == null ? null : new TypeToken(parent).rawType;
            if (parentRawType != null && supertype.isAssignableFrom(parentRawType)) {
                return getSupertype(resolve(context, contextRawType, parent), parentRawType, supertype);
            }
        }
        // No parent leads to supertype, so the bare class is returned without type arguments.
        return supertype;
    }

    /* Replaces the type variables of contextRawType in parent's arguments by context's arguments. */
    private static Type resolve(Type context, Class contextRawType, Type parent) {
        // A raw parent has no arguments to substitute and a raw context has none to supply, so
        // parent is kept as it is.
        if (!(parent instanceof ParameterizedType) || !(context instanceof ParameterizedType)) {
            return parent;
        }
        final ParameterizedType parameterized = (ParameterizedType) parent;
        // The substitution below writes into this clone and never into parent's own arguments.
        final Type[] arguments = parameterized.getActualTypeArguments().clone();
        List<Type> variables = Arrays.asList(contextRawType.getTypeParameters());
        for (int i = 0; i < arguments.length; i++) {
            // For context ArrayList<String> and parent List<E>, E is ArrayList's type parameter at
            // index 0, so it becomes String. Arguments that are not one of contextRawType's own
            // variables stay unchanged.
            int index = variables.indexOf(arguments[i]);
            if (index >= 0) {
                arguments[i] = ((ParameterizedType) context).getActualTypeArguments()[index];
            }
        }
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                // Each call hands out a fresh copy, so callers cannot change the substituted
                // arguments.
                return arguments.clone();
            }

            @Override
            public Type getRawType() {
                return parameterized.getRawType();
            }

            @Override
            public Type getOwnerType() {
                return parameterized.getOwnerType();
            }
        };
    }
}
