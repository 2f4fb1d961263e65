/*
 * Exposes one dataset entry, addressed by a CDMAKey, as a buffered data source whose reads go
 * through SourceFactory: it resolves an observer, runs the key's command, converts the raw result
 * to T and records the raw shape for getShape and getRank. The converted value is held only
 * through a weak reference. It is read again when it has been collected, when the observer reports
 * it is out of date, or when writeData has changed the key and cleared mInitialized. Errors that
 * CDMAExceptionHandler records during a read are rethrown afterwards. writeData retargets the
 * key's source or path, or restores the origin key, while format and unit plugins are built lazily
 * on the first request.
 */
package fr.ixsario.comete.cdma.data.source;

import fr.ixsario.comete.cdma.data.commands.CommandData;
import fr.ixsario.comete.cdma.data.factories.SourceFactory;
import fr.ixsario.comete.cdma.data.internal.CDMAExceptionHandler;
import fr.ixsario.comete.cdma.data.internal.DataSourceHandler;
import fr.ixsario.comete.cdma.data.keys.CDMAKey;
import fr.ixsario.comete.cdma.data.service.CDMAKeyFactory;
import fr.ixsario.data.container.matrix.AbstractMatrix;
import fr.ixsario.data.container.matrix.StringMatrix;
import fr.ixsario.data.exception.InvalidSourceDataException;
import fr.ixsario.data.plugin.AbstractPlugin;
import fr.ixsario.data.plugin.FormatPlugin;
import fr.ixsario.data.plugin.UnitPlugin;
import fr.ixsario.data.service.GenericDescriptor;
import fr.ixsario.data.source.BufferedDataSource;
import fr.ixsario.data.source.IPluggableDataSource;
import fr.ixsario.lib.project.ObjectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.UnsupportedDataTypeException;

import org.mellalio.exception.CDMAException;
import org.mellalio.interfaces.IArray;
import org.mellalio.interfaces.IContainer;
import org.mellalio.interfaces.IDataItem;
import org.mellalio.utilities.LabelledURI;
import org.mellalio.utils.ArrayTools;

public class CDMADataSource<T> extends BufferedDataSource<T> implements AutoCloseable, IPluggableDataSource {

    /**
     * Replaced by SourceFactory.getObserver on each full read; its isUptodate answer decides
     * whether the cached value can be reused.
     */
    private DataSourceHandler mObserver;
    private final GenericDescriptor mDescriptor;
    private final CDMAKey mKey;

    /**
     * True only after a read that succeeded; writeData clears it when it changes the key, and
     * readData clears it when the weakly held value has been collected.
     */
    private boolean mInitialized;
    /**
     * Shape of the last raw read, or null before any read; a one-dimensional shape of length one
     * is stored as an empty array, so scalars have rank 0.
     */
    private int[] mShape;
    /**
     * Lets the garbage collector reclaim the converted value; a null referent forces the next read
     * to go back to the dataset.
     */
    private WeakReference<T> weakData;

    /**
     * This lock protects {@link #plugins} and {@link #pluginsInitialized}
     */
    protected final List<AbstractPlugin<?>> plugins;
    protected volatile boolean pluginsInitialized;

    public CDMADataSource(CDMAKey key, GenericDescriptor descriptor, DataSourceHandler observer) {
        super(key, false, true);
        // writeData mutates mKey through its setters, so the source works on a clone of the given
        // key.
        this.mKey = (CDMAKey) key.clone();
        this.mObserver = observer;
        this.mDescriptor = descriptor;
        mInitialized = false;
        weakData = null;
        plugins = new ArrayList<>();
        pluginsInitialized = false;
    }

    @Override
    public T getData() throws Exception {
        // The error state is cleared first so that only errors raised by this call are rethrown
        // below.
        CDMAExceptionHandler.resetError();
        T result = ObjectUtils.recoverObject(weakData);
        // Unlike updateData, this path does not ask the observer whether the cached value is
        // stale.
        if (!mInitialized || (result == null)) {
            result = readData();
            weakData = new WeakReference<>(result);
        }
        CDMAException lastError = CDMAExceptionHandler.getLastError();
        if (lastError != null) {
            CDMAExceptionHandler.resetError();
            throw lastError;
        }
        return result;
    }

    @Override
    protected void updateData(boolean ignoreDuplication) throws Exception {
        boolean changed;
        // Example: when the source is initialised, a value is cached and the observer is up to
        // date, changed stays false, and mediators are notified only if ignoreDuplication is set.
        if (mInitialized && (weakData != null)) {
            if (mObserver == null || mObserver.isUptodate()) {
                changed = false;
            } else {
                weakData = new WeakReference<>(readData());
                changed = true;
            }
        } else {
            weakData = new WeakReference<>(readData());
            changed = true;
        }
        initWrittenData(writtenData);
        if (ignoreDuplication || changed) {
            notifyMediators();
        }
    }

    @Override
    public GenericDescriptor getDataType() {
        return mDescriptor;
    }

    @Override
    public boolean isSettable() {
        return mKey.isSettable();
    }

    @Override
    protected T readData() throws Exception {
        // A collected value turns mInitialized off, so the branch below reads the data again.
        T value = ObjectUtils.recoverObject(weakData);
        if (mInitialized) {
            mInitialized = (value != null);
        }

        CDMAExceptionHandler.resetError();
        try {
            if (!mObserver.isUptodate()) {
                SourceFactory.unregisterDataset(mKey);
            }

            // The full read runs when the observer is stale or nothing valid is cached; otherwise
            // the cached value is returned unchanged.
            if (!mObserver.isUptodate() || !mInitialized) {
                // Set again only once the read succeeded, so a failed read is retried.
                mInitialized = false;
                mObserver = SourceFactory.getObserver(mKey);

                Object rawData = SourceFactory.processCommand(mKey, mObserver);
                // Get Unsigned info
                boolean unsigned = false;
                // Signedness comes from the observer's node and is only known when that node is an
                // IDataItem; other nodes are converted as signed.
                IContainer node = mObserver.getNode();
                if (node instanceof IDataItem) {
                    unsigned = ((IDataItem) node).isUnsigned();
                }
                value = (T) SourceFactory.convertData(rawData, mKey, unsigned);
                int[] shape;
                if (rawData instanceof IArray) {
                    shape = ((IArray) rawData).getShape();
                } else {
                    shape = ArrayTools.detectShape(rawData);
                }
                // Example: a raw shape {1} becomes {}, so getRank returns 0, while {3} is kept and
                // gives rank 1.
                if ((shape != null) && (shape.length == 1) && (shape[0] == 1)) {
                    shape = new int[0];
                }
                mShape = shape;
            }
        } catch (Exception e) {
            // mInitialized is still false here, so the next call tries the whole read again.
            Logger.getLogger("DataConnectionManagement").log(Level.SEVERE,
                    "Failed to read data from key: " + (mKey == null ? null : mKey.getInformationKey()), e);
            throw e;
        }

        // Errors recorded by the handler without a thrown exception also abort the read before
        // mInitialized is set.
        CDMAException lastError = CDMAExceptionHandler.getLastError();
        if (lastError != null) {
            CDMAExceptionHandler.resetError();
            throw lastError;
        }

        mInitialized = true;
        return value;
    }

    @Override
    protected void writeData(T data) throws InvalidSourceDataException {
        CDMAKey key = mKey;
        if (data != null) {
            if (key.isSettable()) {
                switch (key.getCommand().getType()) {
                    // Only the first LabelledURI of the matrix is used, and it becomes the key's
                    // data source.
                    case CommandURI:
                        if (data instanceof AbstractMatrix) {
                            if (((AbstractMatrix<?>) data).getType().equals(LabelledURI.class)) {
                                LabelledURI[] uris = (LabelledURI[]) ((AbstractMatrix<?>) data).getFlatValue();
                                if ((uris != null) && (uris.length > 0)) {
                                    LabelledURI uri = uris[0];
                                    if (uri != null) {
                                        key.setDataSource(uri.getURI());
                                        mInitialized = false;
                                    }
                                }
                            }
                        }
                        break;
                    case CommandContainer:
                        if (data instanceof StringMatrix) {
                            // Example: path {"", "a", "b"} with name "c" becomes {"a", "b", "c"};
                            // empty nodes are dropped, and the array's extra slot always leaves
                            // room for the name.
                            String name = ((String[]) ((StringMatrix) data).getFlatValue())[0];
                            String[] path = new String[key.getPath().length + 1];
                            int i = 0;
                            for (String node : key.getPath()) {
                                if (!node.isEmpty()) {
                                    path[i] = node;
                                    i++;
                                }
                            }
                            path[i] = name;
                            key.setPath(Arrays.copyOf(path, i + 1));
                            mInitialized = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Null data resets command, source, path and filters to those of the origin
            // descriptor.
            CDMAKey origin = (CDMAKey) getOriginDescriptor();
            key.setCommand(origin.getCommand());
            key.setDataSource(origin.getSource());
            key.setPath(origin.getPath());
            key.setKeyFilter(origin.getFilters());
            mInitialized = false;
        }
    }

    public int[] getShape() {
        // The read refreshes mShape; on failure the trace is printed and the last known shape is
        // returned, which is null if no read has ever succeeded.
        try {
            readData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mShape;
    }

    public int getRank() {
        try {
            readData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 signals that no shape is known yet.
        return mShape == null ? -1 : mShape.length;
    }

    @Override
    public void close() {
        // Each held value is emptied by clearData before its reference is dropped.
        SourceFactory.closeDataset(mKey);
        clearData(ObjectUtils.recoverObject(weakData));
        weakData = null;
        clearData(data);
        data = null;
        clearData(writtenData);
        writtenData = null;
    }

    protected void clearData(Object data) {
        // Only collections, maps and matrices are emptied; other objects are left as they are.
        if (data instanceof Collection<?>) {
            ((Collection<?>) data).clear();
        } else if (data instanceof Map<?, ?>) {
            ((Map<?, ?>) data).clear();
        } else if (data instanceof AbstractMatrix<?>) {
            try {
                ((AbstractMatrix<?>) data).setFlatValue(null, 0, 0);
            } catch (UnsupportedDataTypeException e) {
                // Ignore
            }
        }
    }

    @Override
    public List<AbstractPlugin<?>> getListPlugin() {
        // A copy is returned so callers can iterate over it without holding the lock.
        List<AbstractPlugin<?>> result = new ArrayList<>();
        synchronized (plugins) {
            if (!pluginsInitialized) {
                initPlugins();
            }
            result.addAll(plugins);
        }
        return result;
    }

    /**
     * Called only while the plugins lock is held. Format and unit plugins are added only for a
     * Value command on an IDataItem node; each is read through an attribute key built from the
     * observer's URI and the key's path, and shares the key's plugin and source.
     */
    private void initPlugins() {
        try {
            IContainer node = mObserver.getNode();
            if ((node instanceof IDataItem) && CommandData.Value.equals(mKey.getCommand())) {
                CDMAKeyFactory.BrowsingMode mode = mKey.getMode();
                CDMAKeyFactory factory = new CDMAKeyFactory(mKey.getView());
                factory.enableMode(mode);
                CDMAKey formatKey = factory.generateKeyAttributeValue(mObserver.getURI(), mKey.getPath(), "format");
                formatKey.setPlugin(mKey.getPlugin());
                formatKey.setDataSource(mKey.getSource());
                plugins.add(new FormatPlugin(formatKey));
                CDMAKey unitKey = factory.generateKeyAttributeValue(mObserver.getURI(), mKey.getPath(), "units");
                unitKey.setPlugin(mKey.getPlugin());
                unitKey.setDataSource(mKey.getSource());
                plugins.add(new UnitPlugin(unitKey));
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            // Set even after a failure, so a partial or empty list is kept and initialisation is
            // not retried.
            pluginsInitialized = true;
        }
    }
}
