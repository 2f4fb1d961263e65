// Stand-in for a CDMA plugin's node (outside code): an HDF5 node read with jhdf.
package org.mellalio.hdf5;

import io.jhdf.api.Attribute;
import io.jhdf.api.Dataset;
import io.jhdf.api.Group;
import io.jhdf.api.Node;

import java.lang.invoke.MethodType;

import org.mellalio.interfaces.IAttribute;
import org.mellalio.interfaces.IContainer;

abstract class HdfContainer implements IContainer {

    private final Node mNode;

    protected HdfContainer(final Node node) {
        mNode = node;
    }

    /**
     * The group or data item of an HDF5 node; null for any other node.
     */
    static IContainer wrap(final Node node) {
        IContainer result = null;
        if (node instanceof Group) {
            result = new HdfGroup((Group) node);
        } else if (node instanceof Dataset) {
            result = new HdfDataItem((Dataset) node);
        }
        return result;
    }

    /**
     * The primitive class of a boxed number class; any other class as it is.
     */
    static Class<?> primitive(final Class<?> type) {
        return MethodType.methodType(type).unwrap().returnType();
    }

    @Override
    public String getName() {
        return mNode.getName();
    }

    @Override
    public IAttribute getAttribute(final String name) {
        final Attribute attribute = mNode.getAttribute(name);
        return attribute == null ? null : new HdfAttribute(attribute);
    }
}
