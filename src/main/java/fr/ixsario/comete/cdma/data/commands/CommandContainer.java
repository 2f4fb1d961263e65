/*
 * Names the two commands that list a group's children, its groups or its data items. Both report
 * the container type and are settable.
 */
package fr.ixsario.comete.cdma.data.commands;

public enum CommandContainer implements Command {

    /*
     * Container commands
     */
    ListGroups("ListGroups"),
    ListDataItems("ListDataItems");

    private String mName;

    CommandContainer(final String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public CommandType getType() {
        return CommandType.CommandContainer;
    }

    /**
     * Writing a child's name goes down into that child.
     */
    @Override
    public boolean isSettable() {
        return true;
    }

    @Override
    public String toString() {
        // Gives the constant's name, which here equals getName.
        return name();
    }

}
