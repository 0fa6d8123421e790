package com.fentavel.sdk.listener;

import com.fentavel.sdk.card.CardInfoEntity;
import com.fentavel.sdk.card.CardReaderTypeEnum;

/**
 * Result of a card search: a found card, an error code, or a reader reporting no card.
 */
public interface OnSearchCardListener {
    /**
     * Receives the card that the search found.
     */
    void onCardInfo(CardInfoEntity cardInfo);

    /**
     * error is a numeric code.
     */
    void onError(int error);

    /**
     * cardType names the reader that the report is about.
     */
    void onNoCard(CardReaderTypeEnum cardType, boolean noCard);
}
