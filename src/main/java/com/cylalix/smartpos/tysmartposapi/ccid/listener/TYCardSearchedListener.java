package com.cylalix.smartpos.tysmartposapi.ccid.listener;

/** Told when the card search found a contact, contactless or magnetic card. */
public interface TYCardSearchedListener {
    void onICCardSearched(int status);

    void onRFCardSearched(int status);

    /**
     * Gets the raw track bytes, not a status like the two others.
     */
    void onMAGCardSearched(byte[] trackData);
}
