/*
 * Holds one lazily created instance that owns the BluetoothTerminalManager and a javax.smartcardio
 * TerminalFactory of type "Bluetooth" built on it with a ZcsProvider, so callers reach card
 * terminals through the standard smartcardio API.
 */
package com.fentavel.sdk.smartcardio;

import android.content.Context;

import java.security.NoSuchAlgorithmException;

import javax.smartcardio.TerminalFactory;

/**
 * BluetoothSmartCard类被设计为一个单例类，它负责处理所有与智能卡相关的操作。它可以在需要与智能卡交互的地方使用
 */
public final class BluetoothSmartCard {

    private BluetoothTerminalManager terminalManager;

    private TerminalFactory factory;

    private static volatile BluetoothSmartCard instance;

    private BluetoothSmartCard(Context context) {
        // The application context is kept, so the long-lived instance does not hold on to the
        // caller's Activity.
        terminalManager = new BluetoothTerminalManager(context.getApplicationContext());
        try {
            // If no provider offers this type, the exception is only printed, and getFactory then
            // returns null.
            this.factory = TerminalFactory.getInstance("Bluetooth", terminalManager, new ZcsProvider());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static BluetoothSmartCard getInstance(Context context) {
        // Only the first call's context is used; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new BluetoothSmartCard(context);
        }
        return instance;
    }

    public TerminalFactory getFactory() {
        return this.factory;
    }

    public BluetoothTerminalManager getManager() {
        return this.terminalManager;
    }
}
