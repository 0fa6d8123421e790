/*
 * Polls the contactless, IC, magnetic and three PSIM readers in turn, with no pause between
 * passes, until a card is found, the timeout passes or reader.searchActive is cleared. run first
 * binds the card objects onto the shared CardReaderManager, configures them for the requested type
 * and closes any open card. For the types that include the magnetic reader, it also reopens that
 * reader. Each hit sets the flag false, reports one CardInfoEntity through onCardInfo and returns
 * at once.
 */
package com.fentavel.sdk.card;

import com.fentavel.sdk.ConnectTypeEnum;
import com.fentavel.sdk.Sys;
import com.fentavel.sdk.listener.OnSearchCardListener;
import com.fentavel.sdk.util.LogUtils;

import java.util.Arrays;

/**
 * 循环寻卡(非接、IC、磁条、PSIM)，直到找到卡片、超时或被停止
 */

class CardSearchTask implements Runnable {
    final CardReaderManager reader;
    final CardReaderTypeEnum cardReaderType;
    /**
     * Zero disables the timeout; otherwise the first pass at or after timeoutMillis since run
     * began reports -1003 and returns without probing.
     */
    final int timeoutMillis;
    final OnSearchCardListener listener;
    final byte flags;

    CardSearchTask(CardReaderManager reader,CardReaderTypeEnum cardReaderType, int timeoutMillis,
                         OnSearchCardListener listener,  byte mCardmode) {
        this.reader = reader;
        this.cardReaderType = cardReaderType;
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
        this.flags = mCardmode;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();

        reader.icCard = reader.getICCard();
        reader.rfCard = reader.getRFCard();
        reader.magCard = reader.getMAGCard();
        reader.configureReaders(cardReaderType);
        if (cardReaderType == (CardReaderTypeEnum.MAG_CARD)||cardReaderType == (CardReaderTypeEnum.MAG_IC_CARD)||cardReaderType == (CardReaderTypeEnum.MAG_RF_CARD)||cardReaderType == (CardReaderTypeEnum.MAG_IC_RF_CARD)) {
            reader.magCard.magClearData();
            LogUtils.debug("清除磁卡缓存");
            reader.closeCard();
            reader.magCard.magCardOpen();
            LogUtils.debug("打开磁条卡");
        }else {
            // Types without the magnetic reader still close any open card before the search
            // starts.
            reader.closeCard();
        }
        reader.searchActive = true;
        while (reader.searchActive) {

            long currentTime = System.currentTimeMillis();
            if (timeoutMillis != 0 && currentTime - startTime >= timeoutMillis) {
                reader.searchActive = false;
                LogUtils.debug("寻卡超时");
                listener.onError(-1003);
                return;
            }

            byte[] cardType = new byte[1];
            byte[] cardSeriaNo = new byte[300];
            byte[] atr = new byte[300];
            byte[] cardSeriaNoLen = new byte[1];
            byte[] atrLen = new byte[1];
            CardInfoEntity cardInfoEntity = new CardInfoEntity();

            LogUtils.debug( "循环寻卡");
            // These checks before each probe let code that clears searchActive stop the search
            // between probes rather than only at the end of a pass.
            if (!reader.searchActive)break;
            int estate = reader.rfCard.searchCardIfEnabled(flags, cardType, cardSeriaNoLen, cardSeriaNo, atrLen, atr);
            if (estate == 0) {

                // Over a Bluetooth connection an RF hit is first checked against the IC user card
                // slot; if that slot reports 0, the card is reported as IC, not RF.
                if (Sys.getConnectType()==ConnectTypeEnum.BLUETOOTH){
                    int ret=	reader.icCard.getIcCardStatus(CardSlotNoEnum.SDK_ICC_USERCARD);

                    if (ret == 0) {
                        //ic卡
                        LogUtils.debug("ic卡寻卡成功");
                        reader.searchActive = false;
                        cardInfoEntity.setCardExistslot(CardReaderTypeEnum.IC_CARD);

                        listener.onCardInfo(cardInfoEntity);
                        return;

                    }else if(ret == -1203){
                        // -1203 reports no IC card, and the RF result is still reported below.
                        listener.onNoCard(CardReaderTypeEnum.IC_CARD, true);
                    }

                }

                LogUtils.debug("非接寻卡成功");
                reader.searchActive = false;
                cardInfoEntity.setRfCardType(cardType[0]);
                cardInfoEntity.setCardExistslot(CardReaderTypeEnum.RF_CARD);
                // ATR and UID are cut from the 300-byte buffers to the lengths the probe wrote.
                cardInfoEntity.setAtr(Arrays.copyOf(atr, atrLen[0]));
                cardInfoEntity.setRFuid(Arrays.copyOf(cardSeriaNo, cardSeriaNoLen[0]));

                listener.onCardInfo(cardInfoEntity);
                return;
            } else {
                // -1303 means no RF card and the pass goes on; -1304 stops the search and is
                // reported as an error, so the check below exits the loop.
                if (estate == -1303) {
                    listener.onNoCard(CardReaderTypeEnum.RF_CARD, true);
                } else if (estate == -1304) {
                    reader.searchActive = false;
                    listener.onError(estate);
                }
            }
            if (!reader.searchActive)break;

            int est = reader.icCard.detectIcCard();
            if (est == 0) {
                //ic卡
                LogUtils.debug("ic卡寻卡成功");
                reader.searchActive = false;
                cardInfoEntity.setCardExistslot(CardReaderTypeEnum.IC_CARD);

                listener.onCardInfo(cardInfoEntity);
                return;
            }else if(est == -1203){
                listener.onNoCard(CardReaderTypeEnum.IC_CARD, true);
            }

            if (!reader.searchActive)break;

            est = reader.magCard.detectMagCard();
            if (est == 0) {
                LogUtils.debug("磁卡寻卡成功");
                reader.searchActive = false;
                cardInfoEntity.setCardExistslot(CardReaderTypeEnum.MAG_CARD);

                listener.onCardInfo(cardInfoEntity);
                return;
            }else if(est == -1003){
                reader.searchActive = false;
                listener.onError(est);
            }

            if (!reader.searchActive)break;

            // The PSIM probes report only success; their failures are not passed to the listener.
            est = reader.icCard.detectPsim1();
            if (est == 0) {
                LogUtils.debug("Psim1寻卡成功");
                reader.searchActive = false;
                cardInfoEntity.setCardExistslot(CardReaderTypeEnum.PSIM1);

                listener.onCardInfo(cardInfoEntity);
                return;
            }

            if (!reader.searchActive)break;
            est = reader.icCard.detectPsim2();
            if (est == 0) {
                LogUtils.debug("Psim2寻卡成功");
                reader.searchActive = false;
                cardInfoEntity.setCardExistslot(CardReaderTypeEnum.PSIM2);

                listener.onCardInfo(cardInfoEntity);
                return;
            }

            if (!reader.searchActive)break;
            // PSIM3 is the last probe; when it finds nothing, the loop starts the next pass at
            // once with fresh buffers and a new entity.
            est = reader.icCard.detectPsim3();
            if (est == 0) {
                LogUtils.debug("Psim3寻卡成功");
                reader.searchActive = false;
                cardInfoEntity.setCardExistslot(CardReaderTypeEnum.PSIM3);

                listener.onCardInfo(cardInfoEntity);
                return;
            }
        }
    }

}
