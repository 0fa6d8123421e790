// Stand-in for the printer SDK's callback type of the same name (net.posprinter), which no registry serves.
package net.posprinter.posprinterface;

/** Receives a status code: 1 for success, 0 for failure. */
public interface IStatusCallback {
    void receive(int status);
}
