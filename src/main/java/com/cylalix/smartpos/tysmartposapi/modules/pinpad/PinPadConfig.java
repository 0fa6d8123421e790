/*
 * String constants for pin pad settings: random number, timeout, amount, card number, offline-PIN
 * flag, key info, display switches and input length bounds. The class has no state and no methods,
 * only fixed values.
 */
package com.cylalix.smartpos.tysmartposapi.modules.pinpad;

public class PinPadConfig {
    /**
     * 随机数
     */
    public static final String RANDOM = "random";
    /**
     * 超时时间
     */
    public static final String TIMEOUT = "timeout";
    public static final String P2 = "";
    public static final String MERCHANT = "merchant";
    /**
     * 二维码描述
     */
    public static final String BAR_DESC = "barDesc";
    public static final String BAR_TIP = "";
    public static final String AMOUNT = "amount";
    /**
     * 卡号
     */
    public static final String CARD_NUM = "cardNum";
    /**
     * 脱机pin标记
     */
    public static final String IS_OFFLINE_PIN = "isOfflinePin";
    public static final String KEY_INFO = "keyInfo";
    // 是否显示二维码
    public static final String WITH_DISPLAY_BAR = "withDisplayBar";
    // 是否显示交易金额
    public static final String WITH_DISPLAY_AMOUNT = "withDisplayAmount";

    /**
     * The stored text is isHasSound, not withSound. A lookup must use this constant rather than a
     * string built from the constant's name.
     */
    public static final String WITH_SOUND = "isHasSound";

    public static final String MIN_LEN = "minLen";
    public static final String MAX_LEN = "maxLen";
}
