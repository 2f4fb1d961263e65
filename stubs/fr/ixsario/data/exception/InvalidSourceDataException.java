// Stand-in for the framework's exception of a value that a source cannot take (outside code).
package fr.ixsario.data.exception;

public class InvalidSourceDataException extends Exception {
}
