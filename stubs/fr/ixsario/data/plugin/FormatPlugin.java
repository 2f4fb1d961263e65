// Stand-in for the framework's plugin giving the format of a source's values (outside code).
package fr.ixsario.data.plugin;

import fr.ixsario.data.service.IKey;

public class FormatPlugin extends AbstractPlugin<String> {

    public FormatPlugin(final IKey key) {
        super(key);
    }
}
