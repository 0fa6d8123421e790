// Stands in for the Renbeza payment client library (io.renbeza.client): a completed transaction.
package io.renbeza.client.domain;

public final class Transaction {
    private final Aid aid;
    private final String partialPan;
    private final String batchNumber;
    private final String terminalId;

    public Transaction(String aidName, String partialPan, String batchNumber, String terminalId) {
        this.aid = new Aid(aidName);
        this.partialPan = partialPan;
        this.batchNumber = batchNumber;
        this.terminalId = terminalId;
    }

    public Aid getAid() {
        return aid;
    }

    public String getPartialPan() {
        return partialPan;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getTerminalId() {
        return terminalId;
    }

    /** The card application that paid. */
    public static final class Aid {
        private final String name;

        Aid(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
