// Stand-in for CDMA's range outside an array (outside code).
package org.mellalio.exception;

public class InvalidRangeException extends CDMAException {

    public InvalidRangeException(final String message) {
        super(message);
    }
}
