// Stand-in for CDMA's exception manager (outside code): where CDMA reports what it does not throw.
package org.mellalio.exception;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class CDMAExceptionManager {

    private static final List<Consumer<CDMAException>> HANDLERS = new CopyOnWriteArrayList<>();

    private CDMAExceptionManager() {
    }

    public static void addHandler(final Consumer<CDMAException> handler) {
        HANDLERS.add(handler);
    }

    public static void notifyHandlers(final CDMAException error) {
        HANDLERS.forEach(handler -> handler.accept(error));
    }
}
