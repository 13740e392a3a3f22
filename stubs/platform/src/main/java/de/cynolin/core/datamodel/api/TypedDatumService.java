package de.cynolin.core.datamodel.api;

/**
 * Stand-in for the platform's typed datum service: gives access to the factory and the serializer.
 */
public class TypedDatumService {

    private final TypedDatumFactory factory = new TypedDatumFactory();

    private final TypedDatumSerializer serializer = new TypedDatumSerializer();

    /**
     * Returns the typed datum factory.
     */
    public TypedDatumFactory getFactory() {
        return factory;
    }

    /**
     * Returns the typed datum serializer.
     */
    public TypedDatumSerializer getSerializer() {
        return serializer;
    }
}
