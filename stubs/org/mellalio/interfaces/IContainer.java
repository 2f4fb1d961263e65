// Stand-in for CDMA's node of a dataset, group or data item (outside code).
package org.mellalio.interfaces;

public interface IContainer {

    public String getName();

    public IAttribute getAttribute(String name);
}
