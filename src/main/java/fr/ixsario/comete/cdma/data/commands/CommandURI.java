/*
 * Lists the URI commands, each reporting the CommandURI type; getName and toString give the same
 * text for every constant, since each constant passes its own name.
 */
package fr.ixsario.comete.cdma.data.commands;

public enum CommandURI implements Command {

    /*
     * URI commands
     */
    IsBrowsable("IsBrowsable"),
    IsReadable("IsReadable"),
    IsExperiment("IsExperiment"),
    GetParentURI("GetParentURI"),
    GetValidURI("GetValidURI"),
    ListAvailablePlugins("ListAvailablePlugins");

    private String mName;

    CommandURI(final String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public CommandType getType() {
        return CommandType.CommandURI;
    }

    @Override
    public boolean isSettable() {
        // Only the three queries IsBrowsable, IsExperiment and IsReadable stay false;
        // GetParentURI, GetValidURI and ListAvailablePlugins fall to the default branch and are
        // settable.
        boolean result = false;
        switch (this) {
            case IsBrowsable:
            case IsExperiment:
            case IsReadable:
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    @Override
    public String toString() {
        return name();
    }

}
