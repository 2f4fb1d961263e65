// Stand-in for the framework's plugin giving the unit of a source's values (outside code).
package fr.ixsario.data.plugin;

import fr.ixsario.data.service.IKey;

public class UnitPlugin extends AbstractPlugin<String> {

    public UnitPlugin(final IKey key) {
        super(key);
    }
}
