// Stand-in for CDMA's array of values with a shape (outside code).
package org.mellalio.interfaces;

public interface IArray {

    public int getRank();

    public int[] getShape();

    public Class<?> getElementType();

    public IArrayUtils getArrayUtils();
}
