// Stand-in for a CDMA plugin's dataset (outside code): an HDF5 file opened with jhdf.
package org.mellalio.hdf5;

import io.jhdf.HdfFile;

import java.io.File;

import org.mellalio.interfaces.IDataset;
import org.mellalio.interfaces.IGroup;

public class HdfDataset implements IDataset {

    private final long mLastModified;
    private final HdfFile mFile;
    private volatile boolean mOpen;

    public HdfDataset(final File file) {
        mLastModified = file.lastModified();
        mFile = new HdfFile(file);
        mOpen = true;
    }

    @Override
    public IGroup getRootGroup() {
        return new HdfGroup(mFile);
    }

    @Override
    public void close() {
        mOpen = false;
        mFile.close();
    }

    @Override
    public boolean isOpen() {
        return mOpen;
    }

    @Override
    public long getLastModificationDate() {
        return mLastModified;
    }
}
