// Stand-in for a CDMA plugin's attribute (outside code): an HDF5 attribute read with jhdf.
package org.mellalio.hdf5;

import io.jhdf.Utils;
import io.jhdf.api.Attribute;

import org.mellalio.array.DefaultArray;
import org.mellalio.interfaces.IArray;
import org.mellalio.interfaces.IAttribute;

public class HdfAttribute implements IAttribute {

    private final Attribute mAttribute;

    HdfAttribute(final Attribute attribute) {
        mAttribute = attribute;
    }

    @Override
    public boolean isString() {
        return mAttribute.isScalar() && String.class.equals(mAttribute.getJavaType());
    }

    @Override
    public String getStringValue() {
        return String.valueOf(mAttribute.getData());
    }

    @Override
    public boolean isArray() {
        return !mAttribute.isScalar();
    }

    @Override
    public IArray getValue() {
        final Object data = mAttribute.getData();
        return new DefaultArray(data.getClass().getComponentType().isArray() ? Utils.flatten(data) : data, mAttribute.getDimensions());
    }

    @Override
    public Number getNumericValue() {
        return (Number) mAttribute.getData();
    }

    @Override
    public Class<?> getType() {
        return HdfContainer.primitive(mAttribute.getJavaType());
    }
}
