// Stand-in for CDMA's array tools (outside code).
package org.mellalio.utils;

import io.jhdf.Utils;

public final class ArrayTools {

    private ArrayTools() {
    }

    /**
     * The lengths of a Java array along its first elements; {1} for a single value, null for null.
     */
    public static int[] detectShape(final Object value) {
        int[] result = null;
        if (value != null) {
            result = value.getClass().isArray() ? Utils.getDimensions(value) : new int[] { 1 };
        }
        return result;
    }
}
