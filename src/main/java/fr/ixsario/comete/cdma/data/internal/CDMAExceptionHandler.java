/*
 * Collects CDMA errors per thread. Once registered with CDMAExceptionManager, each reported
 * CDMAException is stored in a ThreadLocal of the thread on which accept runs. That thread then
 * reads it with getLastError and clears it with resetError.
 */
package fr.ixsario.comete.cdma.data.internal;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.mellalio.exception.CDMAException;
import org.mellalio.exception.CDMAExceptionManager;

/**
 * Keeps the last error that CDMA code reported to its exception manager instead of throwing it, one
 * for each thread.
 */
public class CDMAExceptionHandler implements Consumer<CDMAException> {

    private static final CDMAExceptionHandler INSTANCE = new CDMAExceptionHandler();
    private static final AtomicBoolean REGISTERED = new AtomicBoolean(false);
    private static final ThreadLocal<CDMAException> LAST_ERROR = new ThreadLocal<>();

    public static void registerToCDMAExceptionManager() {
        // compareAndSet adds the single instance only once, even when several threads register at
        // the same moment.
        if (REGISTERED.compareAndSet(false, true)) {
            CDMAExceptionManager.addHandler(INSTANCE);
        }
    }

    @Override
    public void accept(final CDMAException error) {
        // Replaces any earlier error of this thread, so only the last one is kept.
        LAST_ERROR.set(error);
    }

    public static void resetError() {
        LAST_ERROR.remove();
    }

    public static CDMAException getLastError() {
        return LAST_ERROR.get();
    }
}
