// Stand-in for the framework's key of a source (outside code).
package fr.ixsario.data.service;

public interface IKey {

    public String getInformationKey();
}
