// Stands in for the Renbeza payment client library (io.renbeza.client): the integrator's identity.
package io.renbeza.client.domain;

public final class Integrator {
    private final String id;
    private final String merchant;
    private final char[] secret;

    public Integrator(String id, String merchant, char[] secret, IntegratorEnvironment environment, RenbezaTarget target) {
        this.id = id;
        this.merchant = merchant;
        this.secret = secret.clone();
    }

    public String getId() {
        return id;
    }

    public String getMerchant() {
        return merchant;
    }

    public char[] getSecret() {
        return secret.clone();
    }
}
