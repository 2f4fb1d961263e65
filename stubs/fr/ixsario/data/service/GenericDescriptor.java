// Stand-in for the framework's descriptor of a source's data type (outside code).
package fr.ixsario.data.service;

public class GenericDescriptor {

    private final Class<?> mType;

    public GenericDescriptor(final Class<?> type) {
        mType = type;
    }
}
