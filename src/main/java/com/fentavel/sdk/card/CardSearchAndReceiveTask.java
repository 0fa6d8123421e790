/*
 * Polls the contactless, IC, magnetic and three PSIM readers in turn every 100 ms. On passes that
 * find no card, it forwards bytes read from the external port to the listener. run binds the card
 * objects onto the shared CardReaderManager, configures them, opens the external port, loops while
 * reader.searchActive is true and then closes the port. The first card found is reported once
 * through onCardInfo. A timeout, an RF error or other code clearing the flag also ends the loop.
 */
package com.fentavel.sdk.card;

import com.fentavel.sdk.DriverManager;
import com.fentavel.sdk.Sys;
import com.fentavel.sdk.listener.OnSearchAndRecvListener;
import com.fentavel.sdk.util.LogUtils;

import java.util.Arrays;

/**
 * 循环寻卡，同时打开外部端口并回调接收到的数据，结束后关闭外部端口
 */

 class CardSearchAndReceiveTask implements Runnable {
     final CardReaderManager reader;
     final CardReaderTypeEnum cardReaderType;
     /**
      * Zero disables the timeout; otherwise the first pass at or after this many milliseconds
      * since run began reports -1003.
      */
     final int timeoutMillis;
     final OnSearchAndRecvListener listener;
     final byte flags;

     CardSearchAndReceiveTask(CardReaderManager reader,CardReaderTypeEnum cardReaderType, int timeoutMillis,
                        OnSearchAndRecvListener listener,  byte mCardmode) {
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
        // Only the types that include the magnetic reader clear its buffered data, close any open
        // card and reopen the magnetic reader before polling.
        if (cardReaderType == (CardReaderTypeEnum.MAG_CARD)||cardReaderType == (CardReaderTypeEnum.MAG_IC_CARD)||cardReaderType == (CardReaderTypeEnum.MAG_RF_CARD)||cardReaderType == (CardReaderTypeEnum.MAG_IC_RF_CARD)) {
            reader.magCard.magClearData();
            LogUtils.debug("清除磁卡缓存");
            reader.closeCard();
            reader.magCard.magCardOpen();
            LogUtils.debug("打开磁条卡");
        }

        Sys sysDev = DriverManager.getInstance().getBaseSysDevice();
        int[] rcvDataLen = new int[1];
        // Receive buffer of 2048 bytes reused on every pass; rcvDataLen[0] receives how many of
        // its bytes are valid.
        byte[] rcvData = new byte[2048];
        byte[] pExternalPortIntfParamType = new byte[5];
        int state = sysDev.setExternalPort((byte) 1, 0, pExternalPortIntfParamType);
        if(state == 0){
            LogUtils.debug("ExternalPort打开成功");
        }

        reader.searchActive = true;
        while (reader.searchActive) {
            try {
                // An interrupt is only printed; it does not end the search.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            long currentTime = System.currentTimeMillis();
            if (timeoutMillis != 0 && currentTime - startTime >= timeoutMillis) {
                // Clearing the flag ends the loop at its next check, so the probes of this pass
                // still run after the error is reported.
                reader.searchActive = false;
                LogUtils.debug("寻卡超时");
                listener.onError(-1003);
            }

            byte[] cardType = new byte[1];
            byte[] cardSeriaNo = new byte[300];
            byte[] atr = new byte[300];
            byte[] cardSeriaNoLen = new byte[1];
            byte[] atrLen = new byte[1];
            CardInfoEntity cardInfoEntity = new CardInfoEntity();

            LogUtils.debug( "循环寻卡");
            // -1303 is reported as no RF card and the pass goes on; -1304 clears the flag and is
            // reported as an error, yet the other readers are still probed in this pass.
            int estate = reader.rfCard.searchCardIfEnabled(flags, cardType, cardSeriaNoLen, cardSeriaNo, atrLen, atr);
            if (estate == 0) {
                LogUtils.debug("非接寻卡成功");
                reader.searchActive = false;
                cardInfoEntity.setRfCardType(cardType[0]);
                cardInfoEntity.setCardExistslot(CardReaderTypeEnum.RF_CARD);
                cardInfoEntity.setAtr(Arrays.copyOf(atr, atrLen[0]));
                cardInfoEntity.setRFuid(Arrays.copyOf(cardSeriaNo, cardSeriaNoLen[0]));
            } else {
                if (estate == -1303) {
                    listener.onNoCard(CardReaderTypeEnum.RF_CARD, true);
                } else if (estate == -1304) {
                    reader.searchActive = false;
                    listener.onError(estate);
                }

                int est = reader.icCard.detectIcCard();
                if (est == 0) {
                    //ic卡
                    LogUtils.debug("ic卡寻卡成功");
                    reader.searchActive = false;
                    cardInfoEntity.setCardExistslot(CardReaderTypeEnum.IC_CARD);
                } else {
                    if (est == -1203) {
                        listener.onNoCard(CardReaderTypeEnum.IC_CARD, true);
                    }
                    est = reader.magCard.detectMagCard();
                    if (est == 0) {
                        LogUtils.debug("磁卡寻卡成功");
                        reader.searchActive = false;
                        cardInfoEntity.setCardExistslot(CardReaderTypeEnum.MAG_CARD);
                    } else {
                        // PSIM3 is probed last, after PSIM1 and PSIM2.
                        est = reader.icCard.detectPsim1();
                        if (est == 0) {
                            LogUtils.debug("Psim1寻卡成功");
                            reader.searchActive = false;
                            cardInfoEntity.setCardExistslot(CardReaderTypeEnum.PSIM1);
                        } else {
                            est = reader.icCard.detectPsim2();
                            if (est == 0) {
                                LogUtils.debug("Psim2寻卡成功");
                                reader.searchActive = false;
                                cardInfoEntity.setCardExistslot(CardReaderTypeEnum.PSIM2);
                            } else {
                                est = reader.icCard.detectPsim3();
                                if (est == 0) {
                                    LogUtils.debug("Psim3寻卡成功");
                                    reader.searchActive = false;
                                    cardInfoEntity.setCardExistslot(CardReaderTypeEnum.PSIM3);
                                    // PSIM3 reports and breaks here itself because the code below
                                    // this branch would otherwise poll the port and skip to the
                                    // next pass.
                                    listener.onCardInfo(cardInfoEntity);
                                    break;
                                }
                                // The external port is polled only on passes where every reader
                                // found nothing; the whole buffer is handed over, so the listener
                                // must use only the first rcvDataLen[0] bytes.
                                est = sysDev.externalPortRcv(rcvDataLen, rcvData);
                                if (est == 0) {

                                    if (rcvDataLen[0] > 0) {
                                        listener.onExternalPortRcv(rcvDataLen[0], rcvData);
                                        LogUtils.debug("ExternalPort接收成功");
                                    }
                                }
                                // Starts the next pass without the report below; the loop ends
                                // there if the flag was cleared.
                                continue;
                            }
                        }
                    }
                }
            }
            // Reached for RF, IC, magnetic, PSIM1 and PSIM2 hits; only an RF hit fills type, ATR
            // and UID.
            listener.onCardInfo(cardInfoEntity);
            break;
        }

        // Runs on every exit from the loop, closing the port whether a card was found or the
        // search stopped.
        state = sysDev.setExternalPort((byte) 0, 0, new byte[5]);
        if(state == 0){
            LogUtils.debug("ExternalPort关闭成功");
        }

    }
}
