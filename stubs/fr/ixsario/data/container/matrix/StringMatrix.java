// Stand-in for the framework's matrix of string values.
package fr.ixsario.data.container.matrix;

public class StringMatrix extends AbstractMatrix<String> {

    public StringMatrix() {
        super(String.class);
    }
}
