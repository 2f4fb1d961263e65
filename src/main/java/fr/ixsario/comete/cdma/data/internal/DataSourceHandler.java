package fr.ixsario.comete.cdma.data.internal;

import fr.ixsario.comete.cdma.data.keys.CDMAKey;

import java.io.File;
import java.net.URI;

import org.mellalio.interfaces.IContainer;
import org.mellalio.interfaces.IDataset;
import org.mellalio.interfaces.IGroup;

/**
 * Observes the node of a key in the dataset opened for its URI, which is null when no plugin reads
 * that URI.
 */
public class DataSourceHandler {

    private final CDMAKey mKey;
    private final IDataset mDataset;
    private final long mLastModified;

    public DataSourceHandler(final CDMAKey key, final IDataset dataset) {
        mKey = key;
        mDataset = dataset;
        mLastModified = dataset == null ? lastModified(key.getSource()) : dataset.getLastModificationDate();
    }

    private static long lastModified(final URI uri) {
        return uri == null ? 0L : new File(uri).lastModified();
    }

    public URI getURI() {
        return mKey.getSource();
    }

    /**
     * The container at the key's path, empty and null segments skipped; null when there is no
     * dataset or the path is not in it.
     */
    public IContainer getNode() {
        IContainer node = mDataset == null ? null : mDataset.getRootGroup();
        for (final String name : mKey.getPath()) {
            if ((name != null) && !name.isEmpty()) {
                node = node instanceof IGroup ? ((IGroup) node).getContainer(name) : null;
            }
        }
        return node;
    }

    /**
     * False once the dataset was closed, or the file changed since it was opened (or, with no
     * dataset, since this handler was made).
     */
    public boolean isUptodate() {
        return ((mDataset == null) || mDataset.isOpen()) && (mLastModified == lastModified(getURI()));
    }
}
