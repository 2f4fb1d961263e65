// Stand-in for CDMA's group of a dataset (outside code).
package org.mellalio.interfaces;

import java.util.List;

public interface IGroup extends IContainer {

    public IContainer getContainer(String name);

    public List<IGroup> getGroupList();

    public List<IDataItem> getDataItemList();

    /**
     * The dimension whose coordinate variable is the 1-D data item of that name in this group, or
     * null.
     */
    public IDimension getDimension(String name);
}
