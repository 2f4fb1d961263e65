package fr.ixsario.comete.cdma.data.commands;

public interface Command {

    /**
     * Category of a command. Each implementation reports one fixed category through getType().
     */
    public enum CommandType {
        CommandURI("CommandURI"),
        CommandContainer("CommandContainer"),
        CommandData("CommandData");

        private final String mName;

        CommandType(final String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    /**
     * Return the Command name
     *
     * @return the Command name
     */
    public String getName();

    /**
     * Return the command Type
     *
     * @return the command Type
     */
    public CommandType getType();

    /**
     * Return true if the Command can be used as a setter
     *
     * @return true if the Command can be used as a setter
     */
    public boolean isSettable();

    /**
     * Return the Command as a string
     *
     * @return the Command as a string
     */
    @Override
    public String toString();
}
