// Stand-in for CDMA's failure (outside code).
package org.mellalio.exception;

public class CDMAException extends Exception {

    public CDMAException(final String message) {
        super(message);
    }
}
