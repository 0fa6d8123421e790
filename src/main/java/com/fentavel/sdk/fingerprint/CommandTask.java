/*
 * Holds one batch of command frames and its receive type so FingerprintDriver.runCommands can run
 * them later when the executor calls run.
 */
package com.fentavel.sdk.fingerprint;

class CommandTask implements Runnable {
    final String[] commands;
    final FingerprintDriver owner;
    final int type;

    CommandTask(FingerprintDriver owner, String[] commands, int type) {
        this.owner = owner;
        this.commands = commands;
        this.type = type;
    }

    @Override
    public void run() {
        owner.runCommands(commands, type);
    }
}
