// Stand-in for CDMA's data item: an array of values in a dataset (outside code).
package org.mellalio.interfaces;

import org.mellalio.exception.DataAccessException;
import org.mellalio.exception.InvalidRangeException;

public interface IDataItem extends IContainer {

    public IArray getData() throws DataAccessException;

    public IArray getData(int[] origin, int[] shape) throws InvalidRangeException, DataAccessException;

    /**
     * The values at index pos of dimension dim, that dimension left out.
     */
    public IArray getSlice(int dim, int pos) throws InvalidRangeException;

    public String readScalarString() throws DataAccessException;

    public boolean isScalar();

    public boolean isUnsigned();

    public Class<?> getType();

    public int[] getShape();

    public int getRank();
}
