/*
 * Contract for the card reader. It covers configuring and searching for cards, reading a card
 * either through a listener or by polling, powering and exchanging APDUs with contact, contactless
 * and PSAM cards, and memory-card block and value operations.
 */
package com.cylalix.smartpos.tysmartposapi.modules.cardreader;

import com.cylalix.smartpos.tysmartposapi.OperationResult;

/** Magnetic, contact, contactless and PSAM cards. */
public interface CardReaderDevice {
    void setReadCardConfig(boolean allowMsr, boolean allowIc, boolean allowRf);
    /**
     * The trailing Object varargs may be left empty; getMagCardData takes the same optional
     * argument.
     */
    CardInfo readCard(String amount, String timeStamp, byte wave, byte timeout, CardReaderListener listener, Object... encryptStrOfCustomerId);
    boolean cancelReadCard();
    int startSearchCard(boolean magcard, boolean icCard, boolean rfCard, int timeout);
    int stopSearchCard();
    CardInfo getMagCardData(Object... encryptStrOfCustomerId);
    OperationResult powerOn();
    int powerOff();
    int halt();
    int active();
    int isCardExists();
    int isRfCardExists();
    /**
     * Exchanges and reads return an OperationResult carrying both status and data, while most
     * control and write calls return only an int.
     */
    OperationResult transmitIC(byte[] apdu);
    OperationResult transmitRF(byte[] apdu);
    int openPSAMCard(int slot);
    int closePSAMCard(int slot);
    OperationResult transmitPSAM(int slot, byte[] apdu);
    /**
     * Block and value calls take a block and a sector number, key checks take only a block, and
     * Ultralight calls take a page.
     */
    int verifyKeyA(int block, byte[] key);
    int verifyKeyB(int block, byte[] key);
    OperationResult readBlock(int block, int sec);
    int writeBlock(int block, int sec, byte[] data);
    int writeValue(int block, int sec, byte[] data);
    OperationResult readValue(int block, int sec);
    int increaseValue(int block, int sec, int data);
    int decreaseValue(int block, int sec, int data);
    OperationResult readMifareUltralightCard(int page);
    int writeMifareUltralightCard(int page, byte[] data);
}
