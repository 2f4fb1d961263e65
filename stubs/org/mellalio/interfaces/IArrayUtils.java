// Stand-in for CDMA's operations on an array (outside code).
package org.mellalio.interfaces;

public interface IArrayUtils {

    public Object copyTo1DJavaArray();

    /**
     * The same values with every dimension of length 1 left out.
     */
    public IArrayUtils reduce();

    public IArray getArray();
}
