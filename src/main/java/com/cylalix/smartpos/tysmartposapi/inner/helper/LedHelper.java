/*
 * Lazily created process-wide singleton that forwards LED on/off requests to the terminal API it
 * was first built with.
 */
package com.cylalix.smartpos.tysmartposapi.inner.helper;

import com.cylalix.smartpos.tysmartposapi.inner.api.TerminalApi;

public class LedHelper {

    private final TerminalApi mTerminalApi;
    private static LedHelper mLedHelper;

    /**
     * 单例模式
     *
     * @param terminalApi
     * @return
     */
    public static LedHelper getInstance(TerminalApi terminalApi) {
        // Later calls return the first instance and ignore their terminalApi argument.
        if (mLedHelper == null) {
            synchronized (LedHelper.class) {
                if (mLedHelper == null) {
                    mLedHelper = new LedHelper(terminalApi);
                }
            }
        }
        return mLedHelper;
    }

    /**
     * 构造函数
     *
     * @param terminalApi
     */
    private LedHelper(TerminalApi terminalApi) {
        this.mTerminalApi = terminalApi;
    }

    /**
     * 设置灯的状态
     *
     * @param id
     * @param status true表示亮，false表示灭
     */
    public void setLed(int id, boolean status) {
        // The id and status pass through unchanged; the id is not checked here.
        mTerminalApi.setLed(id, status);
    }
}
