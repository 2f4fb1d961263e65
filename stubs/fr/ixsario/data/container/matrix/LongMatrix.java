// Stand-in for the framework's matrix of long values.
package fr.ixsario.data.container.matrix;

public class LongMatrix extends AbstractMatrix<Long> {

    public LongMatrix() {
        super(Long.TYPE);
    }
}
