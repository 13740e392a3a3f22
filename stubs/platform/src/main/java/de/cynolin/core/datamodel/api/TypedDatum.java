package de.cynolin.core.datamodel.api;

/**
 * Stand-in for the platform's typed datum: a typed value of the data model.
 */
public interface TypedDatum {
}
