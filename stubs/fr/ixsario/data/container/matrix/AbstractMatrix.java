// Stand-in for the framework's matrix (outside code): a flat array of its type with a height and a width.
package fr.ixsario.data.container.matrix;

import java.lang.invoke.MethodType;

import javax.activation.UnsupportedDataTypeException;

public abstract class AbstractMatrix<T> {

    private final Class<?> mType;
    private Object mFlatValue;
    private int mHeight;
    private int mWidth;

    protected AbstractMatrix(final Class<?> type) {
        mType = type;
    }

    /**
     * The class of one value, boxed.
     */
    @SuppressWarnings("unchecked")
    protected Class<T> generateDefaultDataType() {
        return (Class<T>) MethodType.methodType(mType).wrap().returnType();
    }

    public Class<?> getType() {
        return mType;
    }

    public Object getFlatValue() {
        return mFlatValue;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Takes an array of the matrix's type, read row by row; null empties the matrix.
     */
    public void setFlatValue(final Object value, final int height, final int width) throws UnsupportedDataTypeException {
        if ((value != null) && !(value.getClass().isArray() && mType.isAssignableFrom(value.getClass().getComponentType()))) {
            throw new UnsupportedDataTypeException(value.getClass() + " is no array of " + mType);
        }
        mFlatValue = value;
        mHeight = value == null ? 0 : height;
        mWidth = value == null ? 0 : width;
    }
}
