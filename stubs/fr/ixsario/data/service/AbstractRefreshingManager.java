// Stand-in for the framework's source producer (outside code): one source per identifier.
package fr.ixsario.data.service;

import fr.ixsario.data.source.AbstractDataSource;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractRefreshingManager<K> {

    private final Map<K, AbstractDataSource<?>> mSources = new LinkedHashMap<>();

    public abstract String getId();

    public abstract String getName();

    public abstract boolean isSourceSettable(IKey key);

    public abstract boolean isSourceCreatable(IKey key);

    public abstract K parseKey(IKey key);

    protected abstract K createIdentifier(IKey key);

    protected abstract AbstractDataSource<?> constructDataSource(IKey key);

    protected abstract void cleanDataSourceAfterRemoving(AbstractDataSource<?> source);

    /**
     * The source held for the key's identifier, else a new one, kept.
     */
    public synchronized AbstractDataSource<?> createDataSource(final IKey key) {
        AbstractDataSource<?> source = null;
        if (isSourceCreatable(key)) {
            final K identifier = createIdentifier(key);
            source = mSources.get(identifier);
            if (source == null) {
                source = constructDataSource(key);
                if (source != null) {
                    mSources.put(identifier, source);
                }
            }
        }
        return source;
    }

    public synchronized void removeDataSource(final IKey key) {
        final AbstractDataSource<?> source = mSources.remove(createIdentifier(key));
        if (source != null) {
            cleanDataSourceAfterRemoving(source);
        }
    }

    /**
     * Updates every source held; one that fails is logged.
     */
    public synchronized void refresh() {
        for (final AbstractDataSource<?> source : mSources.values()) {
            try {
                source.update();
            } catch (final Exception e) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, "Failed to refresh " + source.getOriginDescriptor(), e);
            }
        }
    }
}
