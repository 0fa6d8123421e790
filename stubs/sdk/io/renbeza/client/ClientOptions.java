// Stands in for the Renbeza payment client library (io.renbeza.client): client options.
package io.renbeza.client;

import android.app.Application;

import io.renbeza.client.domain.Integrator;

public final class ClientOptions {
    private final Application application;
    private final Integrator integrator;

    public ClientOptions(Application application, Integrator integrator) {
        this.application = application;
        this.integrator = integrator;
    }

    public Application getApplication() {
        return application;
    }

    public Integrator getIntegrator() {
        return integrator;
    }
}
