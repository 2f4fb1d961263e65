// Stand-in for the framework's source that offers plugins (outside code).
package fr.ixsario.data.source;

import fr.ixsario.data.plugin.AbstractPlugin;

import java.util.List;

public interface IPluggableDataSource {

    public List<AbstractPlugin<?>> getListPlugin();
}
