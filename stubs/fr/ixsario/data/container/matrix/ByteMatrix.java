// Stand-in for the framework's matrix of byte values.
package fr.ixsario.data.container.matrix;

public class ByteMatrix extends AbstractMatrix<Byte> {

    public ByteMatrix() {
        super(Byte.TYPE);
    }
}
