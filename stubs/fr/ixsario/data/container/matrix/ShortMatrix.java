// Stand-in for the framework's matrix of short values.
package fr.ixsario.data.container.matrix;

public class ShortMatrix extends AbstractMatrix<Short> {

    public ShortMatrix() {
        super(Short.TYPE);
    }
}
