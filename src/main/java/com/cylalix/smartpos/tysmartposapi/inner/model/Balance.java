/*
 * Immutable set of two currency/amount pairs fixed by the constructor; only toString reads the
 * values back.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

/** Electronic-cash balance of a card: currency codes (hex) and amounts. */
public class Balance {

    private final String currency;
    /**
     * Amounts are kept as the longs given, with no unit or scale conversion here.
     */
    private final long balance;
    private final String secondCurrency;
    private final long secondBalance;

    public Balance(String currency, long balance, String secondCurrency, long secondBalance) {
        this.currency = currency;
        this.balance = balance;
        this.secondCurrency = secondCurrency;
        this.secondBalance = secondBalance;
    }

    @Override
    public String toString() {
        return "Balance{currency=" + currency + ", balance=" + balance + ", secondCurrency="
                + secondCurrency + ", secondBalance=" + secondBalance + "}";
    }
}
