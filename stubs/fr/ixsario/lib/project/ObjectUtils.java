// Stand-in for the framework's object utilities (outside code).
package fr.ixsario.lib.project;

import java.lang.ref.Reference;

public class ObjectUtils {

    /**
     * The referenced object, or null for a null reference.
     */
    public static <T> T recoverObject(final Reference<T> reference) {
        return reference == null ? null : reference.get();
    }
}
