// Stand-in for a CDMA plugin's data item (outside code): an HDF5 dataset read with jhdf.
package org.mellalio.hdf5;

import io.jhdf.api.Dataset;
import io.jhdf.exceptions.HdfException;

import java.lang.reflect.Array;
import java.util.stream.IntStream;

import org.mellalio.array.DefaultArray;
import org.mellalio.exception.DataAccessException;
import org.mellalio.exception.InvalidRangeException;
import org.mellalio.interfaces.IArray;
import org.mellalio.interfaces.IDataItem;

public class HdfDataItem extends HdfContainer implements IDataItem {

    private final Dataset mDataset;

    HdfDataItem(final Dataset dataset) {
        super(dataset);
        mDataset = dataset;
    }

    DefaultArray read() {
        return new DefaultArray(mDataset.getDataFlat(), getShape());
    }

    @Override
    public IArray getData() throws DataAccessException {
        try {
            return read();
        } catch (final HdfException e) {
            throw new DataAccessException(e.getMessage());
        }
    }

    @Override
    public IArray getData(final int[] origin, final int[] shape) throws InvalidRangeException, DataAccessException {
        return ((DefaultArray) getData()).section(origin, shape);
    }

    @Override
    public IArray getSlice(final int dim, final int pos) throws InvalidRangeException {
        final int[] shape = getShape();
        if ((dim < 0) || (dim >= shape.length)) {
            throw new InvalidRangeException("No dimension " + dim + " in rank " + shape.length);
        }
        final int[] origin = new int[shape.length];
        origin[dim] = pos;
        final int[] sliceShape = shape.clone();
        sliceShape[dim] = 1;
        final Object values = read().section(origin, sliceShape).copyTo1DJavaArray();
        return new DefaultArray(values, IntStream.range(0, shape.length).filter(d -> d != dim).map(d -> shape[d]).toArray());
    }

    @Override
    public String readScalarString() throws DataAccessException {
        return String.valueOf(Array.get(getData().getArrayUtils().copyTo1DJavaArray(), 0));
    }

    @Override
    public boolean isScalar() {
        return mDataset.isScalar();
    }

    /**
     * jhdf hands unsigned integers already widened to a larger signed type, so no value read here
     * is left unsigned.
     */
    @Override
    public boolean isUnsigned() {
        return false;
    }

    @Override
    public Class<?> getType() {
        return primitive(mDataset.getJavaType());
    }

    @Override
    public int[] getShape() {
        return mDataset.getDimensions().clone();
    }

    @Override
    public int getRank() {
        return getShape().length;
    }
}
