// Stand-in for CDMA's array (outside code): flat values, row by row, and a shape.
package org.mellalio.array;

import io.jhdf.Utils;

import java.lang.reflect.Array;
import java.util.Arrays;

import org.mellalio.exception.InvalidRangeException;
import org.mellalio.interfaces.IArray;
import org.mellalio.interfaces.IArrayUtils;

public class DefaultArray implements IArray, IArrayUtils {

    private final Object mStorage;
    private final int[] mShape;

    public DefaultArray(final Object storage, final int[] shape) {
        mStorage = storage;
        mShape = shape.clone();
    }

    /**
     * The block of the given shape that starts at origin.
     */
    public DefaultArray section(final int[] origin, final int[] shape) throws InvalidRangeException {
        final int rank = mShape.length;
        boolean valid = (origin != null) && (shape != null) && (origin.length == rank) && (shape.length == rank);
        for (int d = 0; valid && (d < rank); d++) {
            valid = (origin[d] >= 0) && (shape[d] >= 0) && (origin[d] + shape[d] <= mShape[d]);
        }
        if (!valid) {
            throw new InvalidRangeException("Section " + Arrays.toString(origin) + " " + Arrays.toString(shape)
                    + " outside shape " + Arrays.toString(mShape));
        }
        final int size = Arrays.stream(shape).reduce(1, (a, b) -> a * b);
        final Object values = Array.newInstance(getElementType(), size);
        for (int i = 0; i < size; i++) {
            final int[] index = Utils.linearIndexToDimensionIndex(i, shape);
            for (int d = 0; d < rank; d++) {
                index[d] += origin[d];
            }
            Array.set(values, i, Array.get(mStorage, Utils.dimensionIndexToLinearIndex(index, mShape)));
        }
        return new DefaultArray(values, shape);
    }

    @Override
    public int getRank() {
        return mShape.length;
    }

    @Override
    public int[] getShape() {
        return mShape.clone();
    }

    @Override
    public Class<?> getElementType() {
        return mStorage.getClass().getComponentType();
    }

    @Override
    public IArrayUtils getArrayUtils() {
        return this;
    }

    @Override
    public Object copyTo1DJavaArray() {
        final Object copy = Array.newInstance(getElementType(), Array.getLength(mStorage));
        System.arraycopy(mStorage, 0, copy, 0, Array.getLength(mStorage));
        return copy;
    }

    @Override
    public IArrayUtils reduce() {
        return new DefaultArray(mStorage, Arrays.stream(mShape).filter(length -> length != 1).toArray());
    }

    @Override
    public IArray getArray() {
        return this;
    }
}
