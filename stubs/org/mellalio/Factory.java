// Stand-in for CDMA's entry point (outside code): one plugin, which reads HDF5 files through jhdf.
package org.mellalio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.mellalio.exception.CDMAException;
import org.mellalio.exception.CDMAExceptionManager;
import org.mellalio.hdf5.HdfDataset;
import org.mellalio.interfaces.IDataset;

public final class Factory {

    public static final String HDF5_PLUGIN = "HDF5";
    private static final byte[] HDF5_SIGNATURE = { (byte) 0x89, 'H', 'D', 'F', '\r', '\n', 0x1A, '\n' };

    private Factory() {
    }

    public static Logger getLogger() {
        return Logger.getLogger(Factory.class.getName());
    }

    public static List<String> getPluginNames() {
        return List.of(HDF5_PLUGIN);
    }

    /**
     * True for a file that a plugin reads: one that starts with the HDF5 signature.
     */
    public static boolean isReadable(final URI uri) {
        boolean result = false;
        if ((uri != null) && new File(uri).isFile()) {
            try (InputStream in = Files.newInputStream(new File(uri).toPath())) {
                result = Arrays.equals(in.readNBytes(HDF5_SIGNATURE.length), HDF5_SIGNATURE);
            } catch (final IOException e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * True for a folder or a file that a plugin reads.
     */
    public static boolean isBrowsable(final URI uri) {
        return isReadable(uri) || ((uri != null) && new File(uri).isDirectory());
    }

    public static boolean isExperiment(final URI uri) {
        return isReadable(uri);
    }

    /**
     * Opens the file with the named plugin, or with any for null. Null when no such plugin reads
     * it; a file that the plugin takes and cannot open is reported to the CDMAExceptionManager.
     */
    public static IDataset openDataset(final URI uri, final String plugin) {
        IDataset result = null;
        if (((plugin == null) || HDF5_PLUGIN.equals(plugin)) && isReadable(uri)) {
            try {
                result = new HdfDataset(new File(uri));
            } catch (final RuntimeException e) {
                CDMAExceptionManager.notifyHandlers(new CDMAException("Cannot open " + uri + ": " + e.getMessage()));
            }
        }
        return result;
    }
}
