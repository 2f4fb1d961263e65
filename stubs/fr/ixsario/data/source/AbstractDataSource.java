// Stand-in for the framework's data source (outside code): origin key and mediators.
package fr.ixsario.data.source;

import fr.ixsario.data.service.GenericDescriptor;
import fr.ixsario.data.service.IKey;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractDataSource<T> {

    private final IKey mOriginDescriptor;
    private final List<Runnable> mMediators = new CopyOnWriteArrayList<>();

    protected AbstractDataSource(final IKey key) {
        mOriginDescriptor = key;
    }

    public IKey getOriginDescriptor() {
        return mOriginDescriptor;
    }

    public void addMediator(final Runnable mediator) {
        mMediators.add(mediator);
    }

    protected void notifyMediators() {
        mMediators.forEach(Runnable::run);
    }

    /**
     * What the framework's refresh calls: an update that informs the mediators only of a change.
     */
    public void update() throws Exception {
        updateData(false);
    }

    public abstract T getData() throws Exception;

    public abstract GenericDescriptor getDataType();

    public abstract boolean isSettable();

    protected abstract void updateData(boolean ignoreDuplication) throws Exception;
}
