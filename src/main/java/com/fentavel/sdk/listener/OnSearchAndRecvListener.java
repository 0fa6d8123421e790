package com.fentavel.sdk.listener;

import com.fentavel.sdk.card.CardInfoEntity;
import com.fentavel.sdk.card.CardReaderTypeEnum;

/**
 * A card search that also passes on data arriving at the external port meanwhile.
 */
public interface OnSearchAndRecvListener {
    void onCardInfo(CardInfoEntity cardInfo);

    void onError(int error);

    void onNoCard(CardReaderTypeEnum cardType, boolean noCard);

    void onExternalPortRcv(int length, byte[] data);
}
