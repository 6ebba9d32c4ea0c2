/*
 * Gson type-adapter factory that serves either collections or maps, depending on kind. create
 * resolves the element, key and value types from the requested TypeToken's supertype. It fetches
 * Gson adapters for those types and wraps each in a ContainerAdapter carrying the declared type.
 * It then combines them with the object constructor from constructorConstructor. For raw types
 * outside its branch it returns null, which declines the type.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

public final class CollectionMapAdapterFactory implements TypeAdapterFactory {

    public final ConstructorConstructor constructorConstructor;
    /**
     * 0 selects the Collection branch; any other value selects the Map branch.
     */
    public final int kind;

    public CollectionMapAdapterFactory(
            ConstructorConstructor constructorConstructor, int kind) {
        this.constructorConstructor = constructorConstructor;
        this.kind = kind;
    }

    @Override
    public final TypeAdapter create(
            Gson gson, TypeToken typeToken) {

        TypeAdapter collectionAdapterInstance;
        TypeAdapter keyAdapter;
        TypeAdapter iteratorAdapter = null;
        Class rawClassType;
        Type parametrizedSuperType, keyType, valueType;

        switch (this.kind) {
            case 0: {
                Type type = typeToken.type;
                rawClassType = typeToken.rawType;
                if (Collection.class.isAssignableFrom(rawClassType)) {
                    // Resolves Collection's type parameter as seen from the raw type. For an
                    // ArrayList<String> request this yields Collection<String>, so valueType
                    // becomes String.
                    parametrizedSuperType = $Gson$Types.getSupertype(type, rawClassType, Collection.class);

                    // Raw or unresolved collections fall back to Object elements.
                    valueType = Object.class;

                    if (parametrizedSuperType instanceof ParameterizedType) {
                        valueType = ((ParameterizedType) parametrizedSuperType).getActualTypeArguments()[0];
                    }
                    TypeAdapter collectionAdapter = gson.getAdapter(new TypeToken(valueType));
					collectionAdapterInstance = new ContainerAdapter(gson, collectionAdapter, valueType);
					
					// Pairs the wrapped element adapter with the object constructor obtained for
					// this exact typeToken.
					iteratorAdapter = new CollectionAdapter(collectionAdapterInstance, this.constructorConstructor.get(typeToken, false));

                    return iteratorAdapter;
                }
				
				// A non-Collection type gets null, so Gson moves on to other factories.
				return null;
            }
            default: {
                Type type = typeToken.type;
                
				rawClassType = typeToken.rawType;
                if (Map.class.isAssignableFrom(rawClassType)) {
                    // Properties is handled first, and its keys and values are fixed to String
                    // without reading any type arguments.
                    if (Properties.class.isAssignableFrom(rawClassType)) {
                        keyType = String.class;
                        valueType = String.class;
                    }
                    else {
                        parametrizedSuperType = $Gson$Types.getSupertype(type, rawClassType, Map.class);

                        keyType = Object.class;
                        valueType = Object.class;

                        // Only a parameterized supertype supplies types. For HashMap<String,
                        // Integer> the key becomes String and the value Integer; otherwise both
                        // stay Object.
                        if (parametrizedSuperType instanceof ParameterizedType) {
                            Type[] elements = ((ParameterizedType)parametrizedSuperType).getActualTypeArguments();

                            keyType = elements[0];
                            valueType = elements[1];
                        }
                    }
                    // Boolean keys, primitive or boxed, use BooleanAdapters.BOOLEAN instead of the
                    // adapter Gson would look up.
                    TypeAdapter keyAdapterInstance = ((keyType != Boolean.TYPE) && (keyType != Boolean.class)) ? gson.getAdapter(new TypeToken(keyType)) : BooleanAdapters.BOOLEAN;
                    keyAdapter = new ContainerAdapter(gson, keyAdapterInstance, keyType);
                    TypeAdapter valueAdapter = gson.getAdapter(new TypeToken(valueType));
					collectionAdapterInstance = new ContainerAdapter(gson, valueAdapter, valueType);
                    // Unlike the collection branch, this adapter also receives the factory itself
                    // as its first argument.
                    iteratorAdapter = new ContainerAdapter(this, keyAdapter, collectionAdapterInstance, this.constructorConstructor.get(typeToken, false));
                }
                // Stays null when the raw type is not a Map.
                return iteratorAdapter;
            }
        }
    }
}
