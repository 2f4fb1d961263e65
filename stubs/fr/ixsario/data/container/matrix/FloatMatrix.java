// Stand-in for the framework's matrix of float values.
package fr.ixsario.data.container.matrix;

public class FloatMatrix extends AbstractMatrix<Float> {

    public FloatMatrix() {
        super(Float.TYPE);
    }
}
