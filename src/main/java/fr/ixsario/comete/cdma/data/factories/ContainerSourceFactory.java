package fr.ixsario.comete.cdma.data.factories;

import fr.ixsario.comete.cdma.data.commands.CommandContainer;
import fr.ixsario.comete.cdma.data.internal.DataSourceHandler;
import fr.ixsario.comete.cdma.data.keys.CDMAKey;
import fr.ixsario.comete.cdma.data.source.CDMADataSource;
import fr.ixsario.data.container.matrix.StringMatrix;

import java.util.List;

import javax.activation.UnsupportedDataTypeException;

import org.mellalio.interfaces.IContainer;
import org.mellalio.interfaces.IGroup;

/**
 * Factory creating the sources for container commands: the names of a group's children.
 */
public class ContainerSourceFactory {

    /**
     * Returns null when the observed node is null.
     */
    public static CDMADataSource<?> createDataSource(final CDMAKey key) {
        CDMADataSource<?> result = null;
        final DataSourceHandler observer = SourceFactory.getObserver(key, true);
        if (observer.getNode() != null) {
            result = SourceFactory.createSource(key, new String[0], observer);
        }
        return result;
    }

    /**
     * The names of the node's child groups or data items as a StringMatrix; null when the node is
     * no group.
     */
    protected static StringMatrix processCommand(final IContainer node, final CDMAKey key) throws UnsupportedDataTypeException {
        StringMatrix result = null;
        if (node instanceof IGroup) {
            final IGroup group = (IGroup) node;
            final List<? extends IContainer> children;
            if (CommandContainer.ListGroups.equals(key.getCommand())) {
                children = group.getGroupList();
            } else {
                children = group.getDataItemList();
            }
            final String[] names = children.stream().map(IContainer::getName).toArray(String[]::new);
            result = new StringMatrix();
            result.setFlatValue(names, 1, names.length);
        }
        return result;
    }
}
