/*
 * Holds what identifies one source: the dataset URI, the path of node names, the command and a map
 * of named properties, plus plugin, filters, browsing mode and view. Every field is mutable
 * through its setter. getInformationKey renders the key as readable text.
 */
package fr.ixsario.comete.cdma.data.keys;

import fr.ixsario.comete.cdma.data.commands.Command;
import fr.ixsario.comete.cdma.data.service.CDMAKeyFactory;
import fr.ixsario.data.service.IKey;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Key of a CDMA source: the command to run on the node at a path inside the dataset of a URI, with
 * its named properties (DimensionName, AttributeName, ArrayOrigin, ArrayShape, ParamDim, ParamPos).
 */
public class CDMAKey implements IKey, Cloneable {

    private Command mCommand;
    private URI mSource;
    private String[] mPath;
    private String[] mFilters;
    private String mPlugin;
    private CDMAKeyFactory.BrowsingMode mMode;
    private String mView;
    private Map<String, Object> mProperties;

    public CDMAKey(final URI source, final String[] path, final Command command) {
        mSource = source;
        // A null path becomes an empty array, which addresses the root group because getNode then
        // follows no segment. URI commands are built this way.
        mPath = path == null ? new String[0] : path;
        mCommand = command;
        // Physical is the only BrowsingMode, so every key starts in it.
        mMode = CDMAKeyFactory.BrowsingMode.Physical;
        mProperties = new HashMap<>();
    }

    @Override
    public CDMAKey clone() {
        try {
            final CDMAKey key = (CDMAKey) super.clone();
            // super.clone would share one map between both keys. Copying it lets a clone set
            // properties on its own, though the path array and values such as int[] remain shared.
            key.mProperties = new HashMap<>(mProperties);
            return key;
        } catch (final CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isSettable() {
        // A key with no command is never settable; otherwise the command decides.
        return (mCommand != null) && mCommand.isSettable();
    }

    public Command getCommand() {
        return mCommand;
    }

    public void setCommand(final Command command) {
        mCommand = command;
    }

    public URI getSource() {
        return mSource;
    }

    public void setDataSource(final URI source) {
        mSource = source;
    }

    public String[] getPath() {
        return mPath;
    }

    public void setPath(final String[] path) {
        mPath = path;
    }

    public String[] getFilters() {
        return mFilters;
    }

    public void setKeyFilter(final String[] filters) {
        mFilters = filters;
    }

    public String getPlugin() {
        return mPlugin;
    }

    public void setPlugin(final String plugin) {
        mPlugin = plugin;
    }

    public CDMAKeyFactory.BrowsingMode getMode() {
        return mMode;
    }

    public void setMode(final CDMAKeyFactory.BrowsingMode mode) {
        mMode = mode;
    }

    public String getView() {
        return mView;
    }

    public void setView(final String view) {
        mView = view;
    }

    public Object getPropertyValue(final String name) {
        return mProperties.get(name);
    }

    public void setPropertyValue(final String name, final Object value) {
        mProperties.put(name, value);
    }

    @Override
    public String getInformationKey() {
        // For example, "file:/tmp/scan.h5 [entry, data] Value {}" for a key with no properties.
        return mSource + " " + Arrays.toString(mPath) + " " + mCommand + " " + mProperties;
    }
}
