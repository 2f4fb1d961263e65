package fr.ixsario.comete.cdma.data.factories;

import fr.ixsario.comete.cdma.data.commands.CommandData;
import fr.ixsario.comete.cdma.data.internal.DataSourceHandler;
import fr.ixsario.comete.cdma.data.keys.CDMAKey;
import fr.ixsario.comete.cdma.data.source.CDMADataSource;
import fr.ixsario.data.service.GenericDescriptor;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.activation.UnsupportedDataTypeException;

import org.mellalio.Factory;
import org.mellalio.interfaces.IDataset;

/**
 * Hands each key on to the factory of its command's type, and keeps the datasets open by URI.
 */
public class SourceFactory {

    private static final Map<URI, IDataset> DATASETS = new HashMap<>();

    public static CDMADataSource<?> createDataSource(final CDMAKey key) {
        CDMADataSource<?> result = null;
        if (key != null) {
            switch (key.getCommand().getType()) {
                case CommandData:
                    result = ArraySourceFactory.createDataSource(key);
                    break;
                case CommandURI:
                    result = URISourceFactory.createDataSource(key);
                    break;
                case CommandContainer:
                    result = ContainerSourceFactory.createDataSource(key);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    public static CDMADataSource<?> createSource(final CDMAKey key, final Object sample, final DataSourceHandler observer) {
        return new CDMADataSource<>(key, new GenericDescriptor(sample == null ? null : sample.getClass()), observer);
    }

    public static DataSourceHandler getObserver(final CDMAKey key) {
        return getObserver(key, false);
    }

    /**
     * The observer of the key's node in the dataset kept for its URI, opened when none is. With
     * reopen, a dataset no longer up to date is opened anew first.
     */
    public static synchronized DataSourceHandler getObserver(final CDMAKey key, final boolean reopen) {
        final URI uri = key.getSource();
        IDataset dataset = DATASETS.get(uri);
        if (dataset == null) {
            dataset = Factory.openDataset(uri, key.getPlugin());
            if (dataset != null) {
                DATASETS.put(uri, dataset);
            }
        }
        DataSourceHandler observer = new DataSourceHandler(key, dataset);
        if (reopen && !observer.isUptodate()) {
            closeDataset(key);
            observer = getObserver(key, false);
        }
        return observer;
    }

    public static Object processCommand(final CDMAKey key, final DataSourceHandler observer) throws UnsupportedDataTypeException {
        Object result = null;
        switch (key.getCommand().getType()) {
            case CommandData:
                result = ArraySourceFactory.processCommand(observer.getNode(), key);
                break;
            case CommandURI:
                result = URISourceFactory.processCommand(key);
                break;
            case CommandContainer:
                result = ContainerSourceFactory.processCommand(observer.getNode(), key);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Only data commands convert: the other commands give their value as it is to show.
     */
    public static Object convertData(final Object data, final CDMAKey key, final boolean unsigned) {
        Object result = data;
        if (key.getCommand() instanceof CommandData) {
            result = ArraySourceFactory.convertData(data, (CommandData) key.getCommand(), unsigned);
        }
        return result;
    }

    /**
     * Closes and forgets the dataset kept for the key's URI when no longer up to date, so that the
     * next getObserver opens it anew. One that another source opened anew stays.
     */
    public static synchronized void unregisterDataset(final CDMAKey key) {
        final IDataset dataset = DATASETS.get(key.getSource());
        if ((dataset != null) && !new DataSourceHandler(key, dataset).isUptodate()) {
            closeDataset(key);
        }
    }

    public static synchronized void closeDataset(final CDMAKey key) {
        final IDataset dataset = DATASETS.remove(key.getSource());
        if (dataset != null) {
            dataset.close();
        }
    }
}
