package fr.ixsario.comete.cdma.data.service;

import fr.ixsario.comete.cdma.data.commands.CommandData;
import fr.ixsario.comete.cdma.data.keys.CDMAKey;

import java.net.URI;

/**
 * Builds the keys that read a node of a dataset in a browsing mode and a view.
 */
public class CDMAKeyFactory {

    public enum BrowsingMode {
        /** Nodes are named by the dataset's own paths. */
        Physical
    }

    private final String mView;
    private BrowsingMode mMode;

    public CDMAKeyFactory(final String view) {
        mView = view;
        mMode = BrowsingMode.Physical;
    }

    public void enableMode(final BrowsingMode mode) {
        mMode = mode;
    }

    /**
     * A key that reads the attribute of that name of the node at path.
     */
    public CDMAKey generateKeyAttributeValue(final URI uri, final String[] path, final String attributeName) {
        final CDMAKey key = new CDMAKey(uri, path, CommandData.Attribute);
        key.setPropertyValue("AttributeName", attributeName);
        key.setMode(mMode);
        key.setView(mView);
        return key;
    }
}
