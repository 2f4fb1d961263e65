// Stand-in for the framework's matrix of double values.
package fr.ixsario.data.container.matrix;

public class DoubleMatrix extends AbstractMatrix<Double> {

    public DoubleMatrix() {
        super(Double.TYPE);
    }
}
