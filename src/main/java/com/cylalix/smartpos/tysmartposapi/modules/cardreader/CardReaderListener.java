package com.cylalix.smartpos.tysmartposapi.modules.cardreader;

/** Gets the card read by readCard, or only its type. */
public interface CardReaderListener {
    void onReadCard(CardInfo cardInfo);

    /**
     * This gets a CardInfo too, which by the class doc carries only the card type.
     */
    void onReadCardType(CardInfo cardInfo);
}
