// Stand-in for a CDMA plugin's group (outside code): an HDF5 group read with jhdf.
package org.mellalio.hdf5;

import io.jhdf.api.Group;

import java.util.List;
import java.util.stream.Collectors;

import org.mellalio.interfaces.IContainer;
import org.mellalio.interfaces.IDataItem;
import org.mellalio.interfaces.IDimension;
import org.mellalio.interfaces.IGroup;

public class HdfGroup extends HdfContainer implements IGroup {

    private final Group mGroup;

    HdfGroup(final Group group) {
        super(group);
        mGroup = group;
    }

    @Override
    public IContainer getContainer(final String name) {
        return wrap(mGroup.getChild(name));
    }

    @Override
    public List<IGroup> getGroupList() {
        return children(IGroup.class);
    }

    @Override
    public List<IDataItem> getDataItemList() {
        return children(IDataItem.class);
    }

    private <C> List<C> children(final Class<C> type) {
        return mGroup.getChildren().values().stream().map(HdfContainer::wrap).filter(type::isInstance).map(type::cast)
                .collect(Collectors.toList());
    }

    @Override
    public IDimension getDimension(final String name) {
        IDimension result = null;
        final IContainer item = getContainer(name);
        if ((item instanceof HdfDataItem) && (((HdfDataItem) item).getRank() == 1)) {
            result = ((HdfDataItem) item)::read;
        }
        return result;
    }
}
