// Stand-in for the framework's matrix of integer values.
package fr.ixsario.data.container.matrix;

public class IntMatrix extends AbstractMatrix<Integer> {

    public IntMatrix() {
        super(Integer.TYPE);
    }
}
