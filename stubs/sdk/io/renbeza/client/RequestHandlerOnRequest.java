// Stands in for the Renbeza payment client library (io.renbeza.client): receives a new request.
package io.renbeza.client;

public interface RequestHandlerOnRequest {
    void onRequest(Request request);
}
