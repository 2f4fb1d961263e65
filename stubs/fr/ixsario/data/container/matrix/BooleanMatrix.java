// Stand-in for the framework's matrix of boolean values.
package fr.ixsario.data.container.matrix;

public class BooleanMatrix extends AbstractMatrix<Boolean> {

    public BooleanMatrix() {
        super(Boolean.TYPE);
    }
}
