// Stand-in for CDMA's attribute of a node (outside code).
package org.mellalio.interfaces;

public interface IAttribute {

    public boolean isString();

    public String getStringValue();

    public boolean isArray();

    public IArray getValue();

    public Number getNumericValue();

    public Class<?> getType();
}
