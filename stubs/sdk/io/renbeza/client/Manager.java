// Stands in for the Renbeza payment client library (io.renbeza.client): a manager of requests.
package io.renbeza.client;

/** A manager that turns actions of type A into requests. */
public interface Manager<A> {
}
