/*
 * Names the read-only commands on a node: its value, an attribute, a region, a slice, its shape or
 * rank, or a dimension's values. Each reports the data type.
 */
package fr.ixsario.comete.cdma.data.commands;

public enum CommandData implements Command {

    /*
     * Data commands
     */
    DimensionValue("DimensionValue"),
    Value("Value"),
    Attribute("Attribute"),
    Region("Region"),
    Slice("Slice"),
    Shape("Shape"),
    Rank("Rank");

    private String mName;

    CommandData(final String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public CommandType getType() {
        return CommandType.CommandData;
    }

    /**
     * Data commands only read.
     */
    @Override
    public boolean isSettable() {
        return false;
    }

    @Override
    public String toString() {
        // Gives the constant's name, equal to getName here; CDMAKey.getInformationKey prints it.
        return name();
    }

}
