// Stand-in for the framework's matrix of objects of a given type (outside code).
package fr.ixsario.data.container.matrix;

public class BasicObjectMatrix extends AbstractMatrix<Object> {

    public BasicObjectMatrix(final Class<?> type) {
        super(type);
    }
}
