// Stand-in for CDMA's dimension of a group (outside code).
package org.mellalio.interfaces;

public interface IDimension {

    public IArray getCoordinateVariable();
}
