/*
 * Runs CDMADataSourceFactory end to end against a small HDF5 file written with jHDF into a
 * temporary folder. It covers values, attributes, regions, slices, shapes and ranks, refresh and
 * removal, the format and unit plugins, URI commands and container browsing. Helpers build keys
 * from a slash path and property pairs, and read matrices as flat arrays. Each test writes scan.h5
 * first through scan, which moves the modification time so that a rewrite is seen as a change.
 */
package fr.ixsario.comete.cdma.data.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.ixsario.comete.cdma.data.commands.Command;
import fr.ixsario.comete.cdma.data.commands.CommandContainer;
import fr.ixsario.comete.cdma.data.commands.CommandData;
import fr.ixsario.comete.cdma.data.commands.CommandURI;
import fr.ixsario.comete.cdma.data.keys.CDMAKey;
import fr.ixsario.comete.cdma.data.source.CDMADataSource;
import fr.ixsario.data.container.matrix.AbstractMatrix;
import fr.ixsario.data.container.matrix.StringMatrix;
import fr.ixsario.data.plugin.AbstractPlugin;
import fr.ixsario.data.source.AbstractDataSource;
import io.jhdf.HdfFile;
import io.jhdf.WritableHdfFile;
import io.jhdf.api.WritableDataset;
import io.jhdf.api.WritableGroup;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mellalio.exception.CDMAException;
import org.mellalio.utilities.LabelledURI;

class CDMADataSourceFactoryTest {

    /**
     * JUnit gives each test its own folder, so the dataset URIs kept in SourceFactory's static map
     * differ from one test to the next.
     */
    @TempDir
    Path mFolder;
    private final CDMADataSourceFactory mFactory = new CDMADataSourceFactory();

    /** Writes scan.h5 anew, its modification time set apart from the last one. */
    private File scan(final double first) {
        final File file = mFolder.resolve("scan.h5").toFile();
        // lastModified is 0 while the file does not exist yet, so the first write sets the time to
        // 10,000 ms and the next to 20,000 ms. This holds whatever the filesystem's clock
        // granularity, and DataSourceHandler.isUptodate sees each rewrite.
        final long before = file.lastModified();
        try (WritableHdfFile hdf = HdfFile.write(file.toPath())) {
            final WritableGroup entry = hdf.putGroup("entry");
            // A 2x3 array whose first element the caller picks, so a test can tell the versions
            // apart by reading 1, 9 or 7.
            final WritableDataset data = entry.putDataset("data", new double[][] { { first, 2, 3 }, { 4, 5, 6 } });
            data.putAttribute("units", "mm");
            data.putAttribute("format", "%5.2f");
            data.putAttribute("scale", 2.5);
            data.putAttribute("range", new int[] { 1, 2 });
            entry.putDataset("x", new int[] { 10, 20, 30 });
            entry.putDataset("title", "Scan");
            entry.putGroup("sub");
        }
        file.setLastModified(before + 10_000);
        return file;
    }

    private CDMAKey key(final String path, final Command command, final Object... properties) {
        // The empty path "" splits to {""}, whose empty segment getNode skips, so the key
        // addresses the root group.
        final CDMAKey key = new CDMAKey(mFolder.resolve("scan.h5").toUri(), path.split("/"), command);
        // Properties come as alternating name and value pairs, so "ParamDim", 1 sets ParamDim to
        // 1.
        for (int i = 0; i < properties.length; i += 2) {
            key.setPropertyValue((String) properties[i], properties[i + 1]);
        }
        return key;
    }

    /** The flat values for a matrix. */
    private static Object value(final AbstractDataSource<?> source) throws Exception {
        final Object value = source.getData();
        // Plain values such as a String or a Double are returned as they are.
        return value instanceof AbstractMatrix ? ((AbstractMatrix<?>) value).getFlatValue() : value;
    }

    private Object read(final CDMAKey key) throws Exception {
        return value(mFactory.createDataSource(key));
    }

    @SuppressWarnings("unchecked")
    private static void write(final AbstractDataSource<?> source, final Object value) throws Exception {
        ((CDMADataSource<Object>) source).setData(value);
    }

    @Test
    void readsValuesAttributesRegionsSlicesAndDimensions() throws Exception {
        scan(1);
        final AbstractMatrix<?> data = (AbstractMatrix<?>) mFactory.createDataSource(key("entry/data", CommandData.Value)).getData();
        // The dataset has 2 rows and 3 columns, read as height 2 and width 3.
        assertEquals(List.of(2, 3), List.of(data.getHeight(), data.getWidth()));
        assertArrayEquals(new double[] { 1, 2, 3, 4, 5, 6 }, (double[]) data.getFlatValue());
        assertArrayEquals(new int[] { 10, 20, 30 }, (int[]) read(key("entry/x", CommandData.Value)));
        assertEquals("Scan", read(key("entry/title", CommandData.Value)));
        assertEquals("mm", read(key("entry/data", CommandData.Attribute, "AttributeName", "units")));
        assertEquals(2.5, read(key("entry/data", CommandData.Attribute, "AttributeName", "scale")));
        assertArrayEquals(new int[] { 1, 2 }, (int[]) read(key("entry/data", CommandData.Attribute, "AttributeName", "range")));
        // An attribute the node does not have reads as null rather than failing.
        assertNull(read(key("entry/data", CommandData.Attribute, "AttributeName", "none")));
        // Origin {1, 1} with shape {1, 2} takes row 1, columns 1 to 2, giving {5, 6}.
        assertArrayEquals(new double[] { 5, 6 },
                (double[]) read(key("entry/data", CommandData.Region, "ArrayOrigin", new int[] { 1, 1 }, "ArrayShape", new int[] { 1, 2 })));
        // Fixing dimension 1 at position 2 takes column 2 of each row, giving {3, 6}.
        assertArrayEquals(new double[] { 3, 6 }, (double[]) read(key("entry/data", CommandData.Slice, "ParamDim", 1, "ParamPos", 2)));
        // DimensionValue on the group reads the values of its x dataset.
        assertArrayEquals(new int[] { 10, 20, 30 }, (int[]) read(key("entry", CommandData.DimensionValue, "DimensionName", "x")));
    }

    @Test
    void givesShapesAndRanksAndNoSourceForMissingPathsOrOtherKeys() throws Exception {
        scan(1);
        assertArrayEquals(new int[] { 2, 3 }, (int[]) read(key("entry/data", CommandData.Shape)));
        assertEquals(2, read(key("entry/data", CommandData.Rank)));
        assertArrayEquals(new int[] { 2, 3 }, mFactory.getShape(key("entry/data", CommandData.Value)));
        assertEquals(2, mFactory.getRank(key("entry/data", CommandData.Value)));
        // A single value has the shape {1}, read as rank 0.
        assertEquals(0, mFactory.getRank(key("entry/title", CommandData.Value)));
        // A path not in the file gives no shape, rank -1 and no source at all.
        assertNull(mFactory.getShape(key("entry/none", CommandData.Value)));
        assertEquals(-1, mFactory.getRank(key("entry/none", CommandData.Value)));
        assertNull(mFactory.createDataSource(key("entry/none", CommandData.Value)));
        // A key that is no CDMAKey gets no source.
        assertNull(mFactory.createDataSource(() -> "not a CDMA key"));
    }

    @Test
    void refreshInformsMediatorsOnlyOfAChangedFile() throws Exception {
        scan(1);
        final AbstractDataSource<?> source = mFactory.createDataSource(key("entry/data", CommandData.Value));
        // Reading once first gives the source a value that refresh can compare against.
        source.getData();
        final int[] informed = new int[1];
        source.addMediator(() -> informed[0]++);
        // The file is unchanged, so no mediator is informed.
        mFactory.refresh();
        assertEquals(0, informed[0]);
        // Rewriting moves the modification time, so the next refresh informs the mediator once and
        // the source reads the new first value.
        scan(9);
        mFactory.refresh();
        assertEquals(1, informed[0]);
        assertEquals(9, ((double[]) value(source))[0]);
    }

    @Test
    void reportedErrorIsThrownThenReadsCleanAgain() throws Exception {
        final File file = scan(1);
        final AbstractDataSource<?> source = mFactory.createDataSource(key("entry/data", CommandData.Value));
        source.getData();
        // Overwrites the file with bytes that the HDF5 plugin cannot read, as the CDMAException
        // expected below shows. The time is then moved on so the change is seen.
        Files.write(file.toPath(), new byte[] { (byte) 0x89, 'H', 'D', 'F', '\r', '\n', 0x1A, '\n', 1, 2, 3 });
        file.setLastModified(file.lastModified() + 20_000);
        // The failed refresh leaves no stale value to read.
        mFactory.refresh();
        assertThrows(CDMAException.class, source::getData);
        // A good rewrite is enough for the same source to read again, with no new source needed.
        scan(7);
        assertEquals(7, ((double[]) value(source))[0]);
    }

    @Test
    void removalClosesTheSourceAndOthersReadOn() throws Exception {
        scan(1);
        final CDMAKey removed = key("entry/data", CommandData.Value);
        final AbstractDataSource<?> source = mFactory.createDataSource(removed);
        final AbstractDataSource<?> other = mFactory.createDataSource(key("entry/x", CommandData.Value));
        source.getData();
        other.getData();
        final int[] informed = new int[1];
        other.addMediator(() -> informed[0]++);
        // The file is unchanged, yet after removing one source the other's mediator is informed
        // once on refresh. A new source is then made for the removed key instead of the old one
        // coming back.
        mFactory.removeDataSource(removed);
        mFactory.refresh();
        assertEquals(1, informed[0]);
        assertNotSame(source, mFactory.createDataSource(removed));
    }

    @Test
    void valueSourceGivesFormatAndUnitPlugins() throws Exception {
        scan(1);
        // For a value, the format plugin comes first and the unit plugin second. Their keys read
        // back the format and units attributes, while a Shape source has no plugins.
        final List<AbstractPlugin<?>> plugins = ((CDMADataSource<?>) mFactory.createDataSource(key("entry/data", CommandData.Value)))
                .getListPlugin();
        assertEquals("%5.2f", value(mFactory.createDataSource(plugins.get(0).getKey())));
        assertEquals("mm", value(mFactory.createDataSource(plugins.get(1).getKey())));
        assertEquals(List.of(), ((CDMADataSource<?>) mFactory.createDataSource(key("entry/data", CommandData.Shape))).getListPlugin());
    }

    @Test
    void uriCommandsTellWhatAPluginReads() throws Exception {
        final URI file = scan(1).toURI();
        final URI text = Files.writeString(mFolder.resolve("notes.txt"), "notes").toUri();
        // The folder is browsable only, scan.h5 answers true to all three commands, and notes.txt
        // to none.
        for (final CommandURI command : List.of(CommandURI.IsReadable, CommandURI.IsBrowsable, CommandURI.IsExperiment)) {
            assertEquals(List.of(command == CommandURI.IsBrowsable, true, false),
                    List.of(read(new CDMAKey(mFolder.toUri(), null, command)), read(new CDMAKey(file, null, command)),
                            read(new CDMAKey(text, null, command))));
        }
    }

    @Test
    void uriListsAndWritingMovesTheSource() throws Exception {
        final File file = scan(1);
        Files.writeString(mFolder.resolve("notes.txt"), "notes");
        final File sub = mFolder.resolve("sub").toFile();
        // Makes sub a folder holding deeper, so sub is listed beside scan.h5 and has a child of
        // its own to list.
        new File(sub, "deeper").mkdirs();
        // The parent of scan.h5 is the temporary folder, labelled by its name.
        final LabelledURI parent = ((LabelledURI[]) read(new CDMAKey(file.toURI(), null, CommandURI.GetParentURI)))[0];
        assertEquals(mFolder.toFile().getName(), parent.getLabel());
        final AbstractDataSource<?> valid = mFactory.createDataSource(new CDMAKey(parent.getURI(), null, CommandURI.GetValidURI));
        final AbstractMatrix<?> uris = (AbstractMatrix<?>) valid.getData();
        final LabelledURI[] found = (LabelledURI[]) uris.getFlatValue();
        // notes.txt is left out as not browsable, and name order puts scan.h5 before sub, so two
        // entries are found.
        assertEquals("scan.h5 sub 2", found[0].getLabel() + " " + found[1].getLabel() + " " + found.length);
        // Writing a one-entry matrix that holds sub moves the source into sub, which then lists
        // deeper.
        uris.setFlatValue(new LabelledURI[] { found[1] }, 1, 1);
        write(valid, uris);
        assertEquals("deeper", ((LabelledURI[]) value(valid))[0].getLabel());
        // Only the HDF5 plugin is available when the tests run.
        assertArrayEquals(new String[] { "HDF5" }, (String[]) read(new CDMAKey(null, null, CommandURI.ListAvailablePlugins)));
    }

    @Test
    void containerListsAndGoesDownByAWriteAndBackByNull() throws Exception {
        scan(1);
        // Sorting keeps the check free of the group's child order; the group sub is not a data
        // item.
        assertEquals(List.of("data", "title", "x"), List.of((String[]) read(key("entry", CommandContainer.ListDataItems))).stream().sorted().toList());
        // data is no group, so listing its groups gives null.
        assertNull(read(key("entry/data", CommandContainer.ListGroups)));
        final AbstractDataSource<?> groups = mFactory.createDataSource(key("", CommandContainer.ListGroups));
        assertArrayEquals(new String[] { "entry" }, (String[]) value(groups));
        final StringMatrix name = new StringMatrix();
        name.setFlatValue(new String[] { "entry" }, 1, 1);
        // Writing a child's name moves the source down: into entry, whose only group is sub, and
        // then into sub, which has none.
        write(groups, name);
        assertArrayEquals(new String[] { "sub" }, (String[]) value(groups));
        name.setFlatValue(new String[] { "sub" }, 1, 1);
        write(groups, name);
        assertArrayEquals(new String[0], (String[]) value(groups));
        // Writing null brings the source back to the key's own path, the root here, which again
        // lists entry.
        write(groups, null);
        assertArrayEquals(new String[] { "entry" }, (String[]) value(groups));
    }
}
