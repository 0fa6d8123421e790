/*
 * Polls the external reader's slot every 10 ms on its own thread until a card is present, the
 * timeout passes, or the search is cancelled. Results go to the listener: onCardInfo on success,
 * onError(-1003) on timeout, and onNoCard while the card type is off.
 */
package com.fentavel.sdk.exteranl;

import com.fentavel.sdk.card.CardInfoEntity;
import com.fentavel.sdk.card.CardReaderTypeEnum;
import com.fentavel.sdk.listener.OnSearchCardListener;
import com.fentavel.sdk.util.LogUtils;

class IcCardSearchTask implements Runnable {
    final byte slot;
    final Long startTime;
    final int timeout;
    final OnSearchCardListener listener;
    /**
     * The task reads the manager's iccCard and flags directly, which lets cancelSearchCard stop
     * it.
     */
    final ExternalCardManager searchCardManager;

    IcCardSearchTask(ExternalCardManager searchCardManager, int timeout, Long startTime, OnSearchCardListener listener, byte slot) {
        this.searchCardManager = searchCardManager;
        this.timeout = timeout;
        this.startTime = startTime;
        this.listener = listener;
        this.slot = slot;
    }

    @Override
    public void run() {
        synchronized (this) {
            //循环进行寻卡
            searchCardManager.searching = true;
            while (searchCardManager.searching) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //设置超时寻卡
                long endTime = System.currentTimeMillis();
                // With timeout 5000 and a start at time t, the first pass at or after t+5000
                // reports -1003 and clears searching, which ends the loop.
                if (timeout != 0 && (endTime - startTime >= timeout)) {
                    searchCardManager.searching = false;
                    LogUtils.debug("寻卡超时");
                    listener.onError(-1003);
                }
                //获取所有寻卡信息
                CardInfoEntity cardInfo = new CardInfoEntity();

                int ret = searchCardManager.iccCard.getIcCardStatus(slot);
                // A status of 0 means a card is in the slot.
                if (ret == 0) {
                    LogUtils.debug("ic卡寻卡成功");
                    searchCardManager.searching = false;
                    cardInfo.setCardExistslot(CardReaderTypeEnum.IC_CARD);
                    cardInfo.setCardSlot(slot);
                    listener.onCardInfo(cardInfo);
                    break;
                } else if (ret == -1203) {
                    listener.onNoCard(CardReaderTypeEnum.IC_CARD, true);
                }

                // Releases a waiting searchCard once the search has stopped; the success path
                // breaks out before reaching this.
                if (!searchCardManager.searching) {
                    searchCardManager.searchPending = false;
                }

            }

        }
    }
}
