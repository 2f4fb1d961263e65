// Stand-in for CDMA's dataset: one opened file (outside code).
package org.mellalio.interfaces;

public interface IDataset {

    public IGroup getRootGroup();

    public void close();

    public boolean isOpen();

    /**
     * The file's modification time when it was opened.
     */
    public long getLastModificationDate();
}
