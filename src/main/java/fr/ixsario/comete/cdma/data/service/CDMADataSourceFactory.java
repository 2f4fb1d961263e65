package fr.ixsario.comete.cdma.data.service;

import fr.ixsario.comete.cdma.data.factories.SourceFactory;
import fr.ixsario.comete.cdma.data.internal.CDMAExceptionHandler;
import fr.ixsario.comete.cdma.data.keys.CDMAKey;
import fr.ixsario.comete.cdma.data.source.CDMADataSource;
import fr.ixsario.data.service.AbstractRefreshingManager;
import fr.ixsario.data.service.IKey;
import fr.ixsario.data.source.AbstractDataSource;

/**
 * Factory creating the data sources associated to {@link CDMAKey}s.
 */
public class CDMADataSourceFactory extends AbstractRefreshingManager<CDMAKey> {

    public static final String SOURCE_PRODUCER_ID = "fr.ixsario.comete.cdma.data.service";
    public static final String LABEL = "CDMA";

    public CDMADataSourceFactory() {
        // register CDMAExceptionManager
        CDMAExceptionHandler.registerToCDMAExceptionManager();
    }

    @Override
    public String getId() {
        return SOURCE_PRODUCER_ID;
    }

    /**
     * Sources from this factory are never settable, whatever the key.
     */
    @Override
    public boolean isSourceSettable(final IKey key) {
        return false;
    }

    @Override
    public boolean isSourceCreatable(final IKey key) {
        return key instanceof CDMAKey;
    }

    @Override
    public String getName() {
        return LABEL;
    }

    /**
     * Any key that is not a CDMAKey gives null. createIdentifier and constructDataSource both pass
     * that null on.
     */
    @Override
    public CDMAKey parseKey(final IKey key) {
        CDMAKey parsedKey;
        if (key instanceof CDMAKey) {
            parsedKey = (CDMAKey) key;
        } else {
            parsedKey = null;
        }
        return parsedKey;
    }

    @Override
    protected CDMAKey createIdentifier(final IKey key) {
        return parseKey(key);
    }

    /**
     * Construct the data source defined by the key.
     * 
     * @param key The key that defines the data source to construct.
     * @return An {@link AbstractDataSource} associated to the given key.
     */
    @Override
    protected AbstractDataSource<?> constructDataSource(final IKey key) {
        return SourceFactory.createDataSource(parseKey(key));
    }

    /**
     * Retrieves the shape of the data associated to the key if possible.
     * 
     * @param key The key representing the data source for which we want to know the shape.
     * @return The data shape if the associated data source is found.
     */
    public int[] getShape(final IKey key) {
        // Builds a temporary source only to read its shape, and try-with-resources closes it
        // afterwards. The result is null if the key is not a CDMAKey or no source can be built.
        int[] result = null;
        final CDMAKey k = parseKey(key);
        if (k != null) {
            try (CDMADataSource<?> source = (CDMADataSource<?>) constructDataSource(k)) {
                if (source != null) {
                    result = source.getShape();
                }
            }
        }
        return result;
    }

    /**
     * Retrieves the rank of the data associated to the key if possible.
     * 
     * @param key The key representing the data source for which we want to know the rank.
     * @return The data rank if the associated data source is found.
     */
    public int getRank(final IKey key) {
        // -1 means the key is not a CDMAKey or no source could be built.
        int result = -1;
        final CDMAKey k = parseKey(key);
        if (k != null) {
            try (CDMADataSource<?> source = (CDMADataSource<?>) constructDataSource(k)) {
                if (source != null) {
                    result = source.getRank();
                }
            }
        }
        return result;
    }

    @Override
    protected void cleanDataSourceAfterRemoving(final AbstractDataSource<?> source) {
        // Only CDMA sources are closed on removal. Other sources are left as they are.
        if (source instanceof CDMADataSource) {
            ((CDMADataSource<?>) source).close();
        }
    }

}
