// Stand-in for the framework's plugin (outside code): the key of the value that it gives.
package fr.ixsario.data.plugin;

import fr.ixsario.data.service.IKey;

public abstract class AbstractPlugin<T> {

    private final IKey mKey;

    protected AbstractPlugin(final IKey key) {
        mKey = key;
    }

    public IKey getKey() {
        return mKey;
    }
}
