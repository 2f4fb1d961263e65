// Stand-in for CDMA's failure to read data (outside code).
package org.mellalio.exception;

public class DataAccessException extends CDMAException {

    public DataAccessException(final String message) {
        super(message);
    }
}
