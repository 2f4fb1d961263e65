/*
 * Answers commands about a URI itself rather than about a node inside it. These cover whether the
 * CDMA factory can read, browse or take it as an experiment, its parent, the browsable entries of
 * a folder, and the plugin names. createDataSource gives the source a sample of the result's type
 * for its descriptor. processCommand then computes the value from the key's URI alone, wrapping
 * lists as one-row matrices.
 */
package fr.ixsario.comete.cdma.data.factories;

import fr.ixsario.comete.cdma.data.commands.CommandURI;
import fr.ixsario.comete.cdma.data.keys.CDMAKey;
import fr.ixsario.comete.cdma.data.source.CDMADataSource;
import fr.ixsario.data.container.matrix.BasicObjectMatrix;
import fr.ixsario.data.container.matrix.StringMatrix;

import java.io.File;
import java.net.URI;
import java.util.Arrays;

import javax.activation.UnsupportedDataTypeException;

import org.mellalio.Factory;
import org.mellalio.utilities.LabelledURI;

/**
 * Factory creating the sources for URI commands: what the CDMA plugins make of a URI.
 */
public class URISourceFactory {

    public static CDMADataSource<?> createDataSource(final CDMAKey key) {
        final Object sample;
        // The cast relies on SourceFactory sending only CommandURI-typed keys here. The two
        // URI-list commands get a LabelledURI[] sample and ListAvailablePlugins gets a String[].
        // The Is* commands fall to the default and get a Boolean.
        switch ((CommandURI) key.getCommand()) {
            case GetParentURI:
            case GetValidURI:
                sample = new LabelledURI[0];
                break;
            case ListAvailablePlugins:
                sample = new String[0];
                break;
            default:
                sample = Boolean.FALSE;
                break;
        }
        // With reopen true, a dataset kept for this URI that is closed or older than the file is
        // opened anew first.
        return SourceFactory.createSource(key, sample, SourceFactory.getObserver(key, true));
    }

    /**
     * Is* commands give a Boolean; GetParentURI and GetValidURI a matrix of LabelledURI, which
     * CDMADataSource.writeData takes back; ListAvailablePlugins a StringMatrix.
     */
    protected static Object processCommand(final CDMAKey key) throws UnsupportedDataTypeException {
        Object result = null;
        final URI uri = key.getSource();
        switch ((CommandURI) key.getCommand()) {
            case IsBrowsable:
                result = Factory.isBrowsable(uri);
                break;
            case IsReadable:
                result = Factory.isReadable(uri);
                break;
            case IsExperiment:
                result = Factory.isExperiment(uri);
                break;
            case GetParentURI:
                // A parentless URI, such as a filesystem root, gives an empty 1x0 matrix rather
                // than null.
                final File parent = new File(uri).getParentFile();
                result = toMatrix(parent == null ? new File[0] : new File[] { parent });
                break;
            case GetValidURI:
                // The sub-folders and the files that a plugin reads, in name order.
                final File[] files = new File(uri).listFiles(file -> Factory.isBrowsable(file.toURI()));
                if (files != null) {
                    // File sorts by pathname, and since all entries share one parent this is name
                    // order, so scan.h5 comes before sub.
                    Arrays.sort(files);
                    result = toMatrix(files);
                }
                break;
            case ListAvailablePlugins:
                final String[] names = Factory.getPluginNames().toArray(new String[0]);
                final StringMatrix matrix = new StringMatrix();
                // One row with one column per plugin, so a single plugin gives a 1x1 matrix.
                matrix.setFlatValue(names, 1, names.length);
                result = matrix;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Each entry is labelled with its last name segment; for example, /tmp/x/scan.h5 gets the
     * label "scan.h5".
     */
    private static BasicObjectMatrix toMatrix(final File[] files) throws UnsupportedDataTypeException {
        final LabelledURI[] uris = new LabelledURI[files.length];
        for (int i = 0; i < files.length; i++) {
            uris[i] = new LabelledURI(files[i].getName(), files[i].toURI());
        }
        final BasicObjectMatrix matrix = new BasicObjectMatrix(LabelledURI.class);
        matrix.setFlatValue(uris, 1, uris.length);
        return matrix;
    }
}
