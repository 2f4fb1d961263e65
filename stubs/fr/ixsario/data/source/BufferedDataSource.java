// Stand-in for the framework's source that reads and writes through hooks (outside code).
package fr.ixsario.data.source;

import fr.ixsario.data.exception.InvalidSourceDataException;
import fr.ixsario.data.service.IKey;

public abstract class BufferedDataSource<T> extends AbstractDataSource<T> {

    protected T data;
    protected T writtenData;
    private final boolean mUpdateOnWrite;
    private final boolean mKeepWritten;

    protected BufferedDataSource(final IKey key, final boolean updateOnWrite, final boolean keepWritten) {
        super(key);
        mUpdateOnWrite = updateOnWrite;
        mKeepWritten = keepWritten;
    }

    /**
     * Writes the value through writeData, kept as writtenData and followed by an update when built to.
     */
    public void setData(final T value) throws Exception {
        if (mKeepWritten) {
            writtenData = value;
        }
        writeData(value);
        if (mUpdateOnWrite) {
            updateData(true);
        }
    }

    /**
     * Hook run after each update with the value written last.
     */
    protected void initWrittenData(final T written) {
    }

    protected abstract T readData() throws Exception;

    protected abstract void writeData(T value) throws InvalidSourceDataException;
}
