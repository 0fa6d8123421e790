/*
 * Implements the pin pad module as a lazily created singleton that forwards key management, MAC,
 * encryption, DUKPT and K21 certificate calls to one shared PinPadHelper, and launches a separate
 * PIN entry screen whose outcome comes back by broadcast. Most key and crypto methods check their
 * arguments first and return 2 before any device call. They then translate the helper's
 * CommandResponseData: status 0x9000 becomes 0, a missing response becomes 1, and any other status
 * is returned unchanged. startPinPad stores the listener and registers an inner receiver, which
 * reports key presses and a final PinPadResult to that listener and unregisters itself after the
 * final result.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.inner.helper.PinPadHelper;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.inner.model.GetSignResponseEntity;
import com.cylalix.smartpos.tysmartposapi.inner.model.X500Principal;
import com.cylalix.smartpos.tysmartposapi.modules.pinpad.PinPadDevice;
import com.cylalix.smartpos.tysmartposapi.modules.pinpad.PinPadResult;
import com.cylalix.smartpos.tysmartposapi.modules.pinpad.PinPadResultListener;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;
import com.cylalix.tysecuritypin.customkeyboard.model.KeyInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 该类是密码键盘模块的各个接口的具体实现
 */
public class PinPadDeviceImpl extends BasePos implements PinPadDevice {
	private final String TAG = "PinPadDeviceImpl";
	/**
	 * Single shared instance, created on the first getInstance call and returned on every later
	 * one.
	 */
	private static PinPadDeviceImpl pinPadDevice;
	/**
	 * Obtained once in the constructor from the BasePos device and terminal APIs; every device
	 * operation below goes through it except updatePlainMainKey.
	 */
	private final PinPadHelper mPinPadHelper;
	/**
	 * Shared between startPinPad and the receiver: each startPinPad call replaces it, so only the
	 * listener from the most recent launch gets results.
	 */
	private PinPadResultListener mListener;
	/**
	 * Broadcast action the PIN screen's results must carry; the receiver ignores intents with any
	 * other action.
	 */
	public final String PINPAD = "com.cylalix.tysecuritypin.keyboard.result";
	/**
	 * Holds the receiver registered by the latest startPinPad call so that the receiver can
	 * unregister that same object when a final result arrives.
	 */
	private BroadcastReceiver receiver;

	private PinPadDeviceImpl() {
		mPinPadHelper = PinPadHelper.getInstance(getDeviceApi(), getTerminalApi());
	}

	/**
	 * 创建PinPadDeviceImpl对象，使用单例模式
	 * 
	 * @return 返回PinPadDeviceImpl对象
	 */
	public static PinPadDeviceImpl getInstance() {
		// The first check skips the lock once the instance exists; the second, inside the class
		// lock, stops two threads that both saw null from each building an instance.
		if (pinPadDevice == null) {
			synchronized (PinPadDeviceImpl.class) {
				if(pinPadDevice == null){
					pinPadDevice = new PinPadDeviceImpl();
				}
			}
		}
		return pinPadDevice;
	}

	/**
	 * 选择密钥组接口，或者硬件所支持的索引
	 * 
	 * @param keyGroupIndex
	 *            密钥组的索引，当前硬件支持的密钥组索引 0~9
	 * @return 返回选择密钥组成功与否的状态 0：成功 1：其它错误 2：密钥组索引有误.
	 */
	@Override
	public int selectKeyGroup(int keyGroupIndex) {
		// Only indexes 0 to 9 reach the device, so for example 10 returns 2 with no command sent.
		if (keyGroupIndex < 0 || keyGroupIndex > 9) {
			TYLog.d(TAG, "不支持的密钥索引");
			return 2;
		}
		CommandResponseData data = null;
		if (mPinPadHelper != null) {
			data = mPinPadHelper.selectKeyGroup(keyGroupIndex);
		}
		// With a response, status 0x9000 maps to 0 and any other status passes through, so 0x1234
		// would come back as 4660; with no response or no helper the result is 1.
		return data == null ? 1 : (data.getStatusCode() == 0x9000 ? 0
				: data.getStatusCode());
	}

	/**
	 * 更新主密钥
	 * 
	 * @param newKeyData
	 *            待更新的主密钥数据，长度须为8的整数倍
	 * @param newKcvData
	 *            待更新的主密钥校验值数据，可为null
	 * @return 返回更新主密钥成功与否的状态 0：成功 1：其它错误 2：参数错误
	 */
	@Override
	public int updateMainKey(String newKeyData, String newKcvData) {
		// The length rule is checked on the trimmed text, so "0123456789ABCDEF" (16 characters)
		// passes while 12 characters return 2; the untrimmed string is what the helper receives.
		if (newKeyData == null || newKeyData.trim().length() % 8 != 0) {
			TYLog.d(TAG, "待更新主秘钥有误");
			return 2;
		}
		// 新的KCV是可选项
		if (newKcvData != null && newKcvData.trim().length() % 8 != 0) {
			TYLog.d(TAG, "待更新主秘钥有误");
			return 2;
		}
		CommandResponseData data = null;
		if (mPinPadHelper != null) {
			data = mPinPadHelper.updateMainKey(newKeyData, newKcvData);
		}
		return data == null ? 1 : (data.getStatusCode() == 0x9000 ? 0
				: data.getStatusCode());
	}

	/**
	 * 传输明文主密钥方式更新主密钥
	 * 
	 * @param plainMK
	 *            待更新的主密钥明文数据，32个hex字符
	 * @return 返回更新主密钥成功与否的状态 0：成功 1：其它错误 2：参数错误
	 */
	@Override
	public int updatePlainMainKey(String plainMK) {
		// Only the exact length 32 is accepted; anything else, or null, returns 2 before any
		// command is sent.
		if (plainMK == null || plainMK.length() != 32)
			return 2;
		String cmd = "";

		// 1.打开密码键盘
		cmd = GPMethods.bytesToHexString(new byte[] {});
		// Each step goes straight to the terminal's transceive and stops at the first status other
		// than 0, returning 1, so later steps only run after earlier ones succeed.
		if (getPosTerminal().transceive(cmd).getStatusCode() != 0) {
			return 1;
		}

		// 2.开始更新主密钥
		cmd = GPMethods.bytesToHexString(new byte[] {});
		if (getPosTerminal().transceive(cmd).getStatusCode() != 0) {
			return 1;
		}

		// 3.传输主密钥明文，命令头为5字节
		byte[] plainMKHead = new byte[] {};
		byte[] mkByte = GPMethods.str2bytes(plainMK);

		byte[] buf = new byte[mkByte.length + 5];

		System.arraycopy(plainMKHead, 0, buf, 0, 5);
		System.arraycopy(mkByte, 0, buf, 5, mkByte.length);

		cmd = GPMethods.bytesToHexString(buf);
		if (getPosTerminal().transceive(cmd).getStatusCode() != 0) {
			return 1;
		}

		// 4.结束更新主密钥
		cmd = GPMethods.bytesToHexString(new byte[] {});
		if (getPosTerminal().transceive(cmd).getStatusCode() != 0) {
			return 1;
		}

		return 0;
	}

	/**
	 * 更新工作密钥
	 * 
	 * @param wkIndex
	 *            待更新的工作密钥组索引（范围根据硬件所支持的密钥组索引）
	 * @param wkData
	 *            待更新的工作密钥数据，长度须为8的整数倍
	 * @param wkKcvData
	 *            待更新的工作密钥校验值数据，长度须为8的整数倍
	 * @return 返回更新工作密钥成功与否的状态 0：成功 1：其它错误 2：错误的密钥长度
	 */
	@Override
	public int updateWorkKey(int wkIndex, String wkData, String wkKcvData) {
		// Unlike updateMainKey, the check value is required here: a null wkKcvData returns 2.
		if (wkData == null || wkData.trim().length() % 8 != 0) {
			TYLog.d(TAG, "待更新工作秘钥有误");
			return 2;
		}
		// 工作密钥校验值是必须的
		if (wkKcvData == null || wkKcvData.trim().length() % 8 != 0) {
			TYLog.d(TAG, "待更新工作秘钥有误");
			return 2;
		}
		CommandResponseData data = null;
		if (mPinPadHelper != null) {
			// wkIndex is not range-checked here, unlike selectKeyGroup; the helper or device
			// decides what indexes it accepts.
			data = mPinPadHelper.updateWorkKey(wkIndex, wkData, wkKcvData);
		}
		return data == null ? 1 : (data.getStatusCode() == 0x9000 ? 0
				: data.getStatusCode());
	}

	/**
	 * 更新传输密钥
	 * 
	 * @param tkData
	 *            传输密钥的数据，长度须为8的整数倍
	 * @return 返回更新传输密钥成功与否的状态 0：成功 1：其它错误 2：错误的密钥长度
	 */
	@Override
	public int updateTransKey(String tkData) {
		if (tkData == null || tkData.trim().length() % 8 != 0) {
			TYLog.d(TAG, "");
			return 2;
		}
		CommandResponseData data = null;
		if (mPinPadHelper != null) {
			data = mPinPadHelper.updateTransKey(tkData);
		}
		return data == null ? 1 : (data.getStatusCode() == 0x9000 ? 0
				: data.getStatusCode());
	}

	/**
	 * 设置PIN明文输入所支持的加密算法
	 * 
	 * @param encryAlg
	 *            加密算法
	 * @return 设置加密算法成功与否的状态 0：成功 1：其它错误 其它：设备返回的状态码
	 */
	@Override
	public int setEnAlgorithm(int encryAlg) {
		// No local validation: encryAlg goes directly to the helper, and the reply is mapped with
		// the same 0x9000, missing and pass-through rules as the key updates.
		CommandResponseData data = null;
		if (mPinPadHelper != null) {
			data = mPinPadHelper.setEnAlgorithm(encryAlg);
		}
		return data == null ? 1 : (data.getStatusCode() == 0x9000 ? 0
				: data.getStatusCode());
	}

	/**
	 * 设置PinBlock运算规则
	 * 
	 * @param bpbc
	 *            PinBlock字节格式
	 * @return 设置PinBlock运算规则的结果
	 */
	@Override
	public int setPinBlockFormat(int bpbc) {
		// The helper's int is returned as is, without the 0x9000 translation the other setters
		// apply.
		return mPinPadHelper.setPinBlockFormat(bpbc);
	}

	/**
	 * 计算MAC接口
	 * 
	 * @param calculationData
	 *            等待被计算MAC的数据
	 * @param keyIndex
	 *            使用密钥组索引
	 * @param vectorArgs
	 *            运算时的初始向量，可为String或byte[]，单次MAC计算该值为空。
	 * @return 返回一个处理结果
	 */
	@Override
	public OperationResult calculateMac(byte[] calculationData, int keyIndex, Object... vectorArgs) {
		OperationResult result = new OperationResult();
		// Null or empty input returns status 2 without contacting the device.
		if (calculationData == null || calculationData.length == 0) {
			TYLog.e(TAG, "待计算数据为空");
			result.setStatusCode(2);
			return result;
		}

		CommandResponseData data = null;

		int statusCode = 1;

		/**
		 * mac 的初始向量
		 */
		String initVectorData = null;
		/**
		 * 处理该变长参数
		 */
		if (vectorArgs != null && vectorArgs.length > 0) {
			// Only the first extra argument is looked at: a String is used as given, a byte[] is
			// turned into hex text, and any other type or no argument leaves the vector null.
			if (vectorArgs[0] instanceof String) {
				initVectorData = (String) vectorArgs[0];
			} else if (vectorArgs[0] instanceof byte[]) {
				initVectorData = GPMethods.bytesToHexString((byte[]) vectorArgs[0]);
			}
		}

		if (mPinPadHelper != null) {
			// 将byte转化为hex string
			String value = GPMethods.bytesToHexString(calculationData);
			// The key index is narrowed to a byte, so values above 127 wrap, for example 200
			// becomes -56.
			data = mPinPadHelper.calculateMac(value, (byte) keyIndex, initVectorData);
		}
		// With no response, the result keeps whatever status OperationResult starts with, since
		// setStatusCode is not called on this path.
		if (data != null) {
			statusCode = data.getStatusCode();
			String resultValue = (String) data.getData();
			if (statusCode == 0x9000) {
				result.setStatusCode(0);
				// Data is attached only when non-empty, so a success with an empty payload returns
				// status 0 and no data.
				if (resultValue != null && resultValue.length() > 0) {
					result.setData(resultValue);
				}
			} else {
				result.setStatusCode(statusCode);
			}
		}
		return result;
	}

	/**
	 * 获取随机数
	 * 
	 * @return 返回一个处理结果，状态码0为成功
	 */
	@Override
	public OperationResult getRandom() {
		// Same response handling as calculateMac, but with no input to check.
		OperationResult result = new OperationResult();
		CommandResponseData data = null;
		int statusCode;
		if (mPinPadHelper != null) {
			data = mPinPadHelper.getRandom();
		}
		if (data != null) {
			statusCode = data.getStatusCode();
			String resultValue = (String) data.getData();
			if (statusCode == 0x9000) {
				result.setStatusCode(0);
				if (resultValue != null && resultValue.length() > 0) {
					TYLog.d(TAG, "getRandom = " + resultValue);
					result.setData(resultValue);
				}
			} else {
				result.setStatusCode(statusCode);
			}
		}
		return result;
	}

	/**
	 * 加密一段数据
	 * 
	 * @param encryKeyIndex
	 *            加密密钥的主密钥组索引
	 * @param plainData
	 *            待加密的数据，不足8字节整数倍时自动填充
	 * @param encryMode
	 *            加密模式
	 * @param vectorArgs
	 *            初始向量
	 * @return 返回一个处理结果
	 */
	@Override
	public OperationResult encryptData(int encryKeyIndex, byte[] plainData, int encryMode, byte[]... vectorArgs) {
		OperationResult result = new OperationResult();
		if (plainData == null || plainData.length == 0) {
			TYLog.e(TAG, "encryptData params error!");
			result.setStatusCode(2);
			return result;
		}
		// 不足8字节整数倍时，先补0x80再补0直至8字节对齐
		if ((plainData.length % 8) != 0) {
			int len = plainData.length;
			int paddedLen = 8 - (len % 8) + len;
			// copyOf returns a new, zero-filled array, so the caller's array is left as it was.
			plainData = Arrays.copyOf(plainData, paddedLen);
			plainData[len] = (byte) 0x80;
			for (int i = len + 1; i < plainData.length; i++) {
				plainData[i] = (byte) 0;
			}
		}

		/**
		 * 加密后的数据
		 */
		CommandResponseData data = null;
		/**
		 * 状态返回
		 */
		int statusCode;
		if (mPinPadHelper != null) {
			// The vector arguments are forwarded untouched; any choice between no vector and a
			// supplied one is left to the helper.
			data = mPinPadHelper.encryptData(encryKeyIndex, plainData, encryMode, vectorArgs);
		}
		if (data != null) {
			statusCode = data.getStatusCode();
			String resultValue = (String) data.getData();
			if (statusCode == 0x9000) {
				result.setStatusCode(0);
				if (resultValue != null && resultValue.length() > 0) {
					TYLog.d(TAG, "encryptData = " + resultValue);
					result.setData(resultValue);
				}
			} else {
				result.setStatusCode(statusCode);
			}
		}
		return result;
	}

	/**
	 * 加密KSN
	 * 
	 * @param sn
	 *            需加密数据
	 * @param keyName
	 *            密钥名称
	 * @return 返回一个处理结果
	 */
	@Override
	public OperationResult encryptKSN(String sn, String keyName) {
		OperationResult result = new OperationResult();
		// Both the serial and the key name must be non-empty, otherwise status 2 is returned.
		if (sn == null || sn.length() == 0 || keyName == null || keyName.length() == 0) {
			TYLog.e(TAG, "");
			result.setStatusCode(2);
			return result;
		}

		// getBytes uses the platform's default charset, so non-ASCII text may encode differently
		// from one device to another.
		byte[] SN = sn.getBytes();
		byte[] KEY_NAME = keyName.getBytes();
		/**
		 * 加密后的数据
		 */
		CommandResponseData data = null;
		/**
		 * 状态返回
		 */
		int statusCode;
		if (mPinPadHelper != null) {
			data = mPinPadHelper.getEncryptedUnionDefinedTerminalSN(SN, KEY_NAME);
		}
		if (data != null) {
			statusCode = data.getStatusCode();
			String resultValue = (String) data.getData();
			if (statusCode == 0x9000) {
				result.setStatusCode(0);
				if (resultValue != null && resultValue.length() > 0) {
					result.setData(resultValue);
				}
			} else {
				result.setStatusCode(statusCode);
			}
		}
		return result;
	}

	/**
	 * 启动密码键盘接口，使用默认的密码键盘按键样式。
	 * 
	 * @param bundle
	 *            相关请求参数
	 * @param onListener
	 *            设置回调
	 */
	@Override
	public void startPinPad(Bundle bundle, PinPadResultListener onListener) {
		// The listener is stored before registering, so a broadcast arriving right after launch
		// already finds it.
		mListener = onListener;

		receiver = new TYBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(PINPAD);
		// Registered on the application context, which is also what the receiver uses to
		// unregister, so both calls refer to the same registration.
		getContext().getApplicationContext().registerReceiver(receiver, filter);
		Intent intent = new Intent("com.cylalix.tysecuritypin.keyboard.main");
		// Missing bundle keys give null strings or false booleans; a null bundle would throw here.
		intent.putExtra("cardNum", bundle.getString("cardNum"));
		intent.putExtra("amount", bundle.getString("amount"));
		intent.putExtra("timeout", bundle.getString("timeout"));
		intent.putExtra("random", bundle.getString("random"));
		intent.putExtra("minLen", bundle.getString("minLen"));
		intent.putExtra("maxLen", bundle.getString("maxLen"));
		intent.putExtra("merchant", bundle.getString("merchant"));
		intent.putExtra("isHasSound", bundle.getBoolean("isHasSound"));
		intent.putExtra("withDisplayBar", bundle.getBoolean("withDisplayBar"));
		intent.putExtra("withDisplayAmount", bundle.getBoolean("withDisplayAmount"));
		intent.putExtra("isOfflinePin", bundle.getBoolean("isOfflinePin"));
		intent.putExtra("", bundle.getByte(""));
		// From an Activity the screen is started for a result with request code 101; from any
		// other context Android requires FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (getContext() instanceof Activity) {
			((Activity) getContext()).startActivityForResult(intent, 101);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
	}

	@Override
	public void startPinPad(Bundle bundle, ArrayList<KeyInfo> keyInfo, PinPadResultListener l) {
		mListener = l;
		receiver = new TYBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(PINPAD);
		getContext().getApplicationContext().registerReceiver(receiver, filter);
		Intent intent = new Intent("com.cylalix.tysecuritypin.keyboard.custom.main");
		intent.putParcelableArrayListExtra("keyInfo", keyInfo);
		intent.putExtra("cardNum", bundle.getString("cardNum"));
		intent.putExtra("amount", bundle.getString("amount"));
		intent.putExtra("timeout", bundle.getString("timeout"));
		intent.putExtra("random", bundle.getString("random"));
		intent.putExtra("minLen", bundle.getString("minLen"));
		intent.putExtra("maxLen", bundle.getString("maxLen"));
		intent.putExtra("merchant", bundle.getString("merchant"));
		intent.putExtra("isHasSound", bundle.getBoolean("isHasSound"));
		intent.putExtra("withDisplayBar", bundle.getBoolean("withDisplayBar"));
		intent.putExtra("withDisplayAmount", bundle.getBoolean("withDisplayAmount"));
		intent.putExtra("isOfflinePin", bundle.getBoolean("isOfflinePin"));
		intent.putExtra("barDesc", bundle.getString("barDesc"));
		intent.putExtra("", bundle.getString(""));
		intent.putExtra("", bundle.getByte(""));
		if (getContext() instanceof Activity) {
			((Activity) getContext()).startActivityForResult(intent, 101);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
	}

	@Override
	public void cancelPinPad() {
		Intent intent = new Intent();
		intent.setAction("com.cylalix.tysecuritypin.cancel");
		getContext().sendBroadcast(intent);
	}

	/**
	 * Non-static inner class so it can read the outer mListener and receiver fields.
	 */
	class TYBroadcastReceiver extends BroadcastReceiver {

		// 密码键盘切换失败
		public final int PINPAD_SWITCH_FAILURE = -2;
		// 密码键盘点击确定且PIN有输入
		public final int CONFIRM_WITH_PIN = -1;
		// 密码键盘点击确定但未PIN未输入
		public final int CONFIRM_WITHOUT_PIN = 20;
		// 密码键盘取消
		public final int CANCEL = 21;
		// 密码键盘超时时间点终止
		public final int TIME_OUT = 22;
		// 密码键盘按键次数
		public final int ON_CLICK = 23;
		// 密码键盘外部中止操作
		public final int CANCEL_BROADCAST = 24;
		// 密码键盘出现其他异常
		public final int EXCEPTION = -255;

		public final String TYPE = "type";
		public final String PIN_BLOCK = "pinblock";
		public final String COUNT = "count";

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (PINPAD.equals(action)) {
				// A missing type extra reads as 0, which matches no constant and so ends up as
				// result code -3.
				int type = intent.getIntExtra(TYPE, 0);

				// 当type为23时，代表密码键盘按键次数
				if (type == ON_CLICK) {
					int count = intent.getIntExtra(COUNT, 0);
					TYLog.i(TAG, "count : " + count);
					if (mListener != null) {
						mListener.onKeyDown(count);
					}
				} else {
					PinPadResult result = new PinPadResult();
					// 当type为-1时，点击了确认键进行PIN提交
					if (type == CONFIRM_WITH_PIN) {
						String pinBlock = intent.getStringExtra(PIN_BLOCK);
						result.setResultCode(0);
						result.setPinBlock(pinBlock);
					} else if (type == CONFIRM_WITHOUT_PIN) { // 当type为20时，点击了确认键但没有进行PIN提交
						result.setResultCode(1);
					} else if (type == CANCEL || type == CANCEL_BROADCAST) { // 当type为21或24时，点击了取消键
						result.setResultCode(-1);
					} else if (type == TIME_OUT) { // 当type为22时，代表密码键盘超时时间点终止
						result.setResultCode(-2);
					} else { // 当type为其他值时，代表激活密码键盘出现异常
						result.setResultCode(-3);
					}

					TYLog.i(TAG, "PinPadResult : " + result.toString());
					if (mListener != null) {
						mListener.onGetPinPadResult(result);
					}

					// Unregistering after any final result means a second final broadcast for the
					// same launch is no longer received.
					if (receiver != null) {
						context.getApplicationContext().unregisterReceiver(receiver);
					}
				}
			}
		}

	}

	/**
	 * 根据密钥编号和密钥类别更新DUKPT和MKSK密钥对应的KSN
	 * 
	 * @param mkIndex
	 *            对应密钥编号
	 * @param ksnValue
	 *            KSN数据
	 * @return 对于DUKPT，返回更新后的KSN；对于MKSK，返回一个处理结果
	 */
	@Override
	public OperationResult dukptUpdateKSN(int mkIndex, String... ksnValue) {
		OperationResult result = new OperationResult();

		// Rejects only a present but null or empty first KSN; calling with no KSN at all passes
		// this check and goes to the helper.
		if ((ksnValue != null) && (ksnValue.length > 0) && ((ksnValue[0] == null) || (ksnValue[0].length() == 0))) {
			TYLog.e(TAG, "dukptUpdateKSN params error !");
			result.setStatusCode(2);
			return result;
		}

		CommandResponseData data = null;
		int statusCode;
		if (mPinPadHelper != null) {
			data = mPinPadHelper.dukptUpdateKSN(mkIndex, ksnValue);
		}
		if (data != null) {
			statusCode = data.getStatusCode();
			if (statusCode == 0x9000) {
				result.setStatusCode(0);
				// The response data is attached even when it is null, unlike the other
				// OperationResult methods, which skip empty data.
				result.setData((String) data.getData());
			} else {
				result.setStatusCode(statusCode);
			}
		}
		return result;
	}

	/**
	 * 更新DUKPT和MKSK的密钥类别为BDK
	 * 
	 * @param mkIndex
	 *            对应密钥编号
	 * @param bdkData
	 *            BDK数据
	 * @return 返回一个处理结果
	 */
	@Override
	public int dukptUpdateBDK(int mkIndex, String bdkData) {
		// Only null or empty input is rejected here; the format of bdkData is left to the helper.
		if (bdkData == null || bdkData.length() == 0) {
			TYLog.e(TAG, "dukptUpdateBDK params error !");
			return 2;
		}
		CommandResponseData data = null;
		if (mPinPadHelper != null) {
			data = mPinPadHelper.dukptUpdateBDK(mkIndex, bdkData);
		}
		return data == null ? 1 : (data.getStatusCode() == 0x9000 ? 0
				: data.getStatusCode());
	}

	/**
	 * 更新DUKPT和MKSK的密钥类别为IPEK
	 * 
	 * @param mkIndex
	 *            对应密钥编号
	 * @param ipekData
	 *            IPEK数据
	 * @return 返回一个处理结果
	 */
	@Override
	public int dukptUpdateIPEK(int mkIndex, String ipekData) {
		// Same checks and status mapping as dukptUpdateBDK, for IPEK data.
		if (ipekData == null || ipekData.length() == 0) {
			TYLog.e(TAG, "dukptUpdateIPEK params error !");
			return 2;
		}
		CommandResponseData data = null;
		if (mPinPadHelper != null) {
			data = mPinPadHelper.dukptUpdateIPEK(mkIndex, ipekData);
		}
		return data == null ? 1 : (data.getStatusCode() == 0x9000 ? 0
				: data.getStatusCode());
	}

	/*
	 * 
	 * 
	 * K21增强接口
	 * 
	 * 
	 */

	@Override
	public void generateKeyPair(String keyName, int keyLen, int keyMode) {
		// From here on the calls delegate straight to the helper, return its values unchanged and
		// do not null-check it; this one returns void, so the caller sees no outcome.
		mPinPadHelper.generateKeyPair(keyName, keyLen, keyMode);
	}

	@Override
	public boolean injectPublicKeyCertificate(String keyName, String keyCertSign, byte[] cert, int mode) {
		return mPinPadHelper.injectPublicKeyCertificate(keyName, keyCertSign, cert, mode);
	}

	@Override
	public boolean injectPrivateKey(byte[] privateKeyCert, int mode) {
		return mPinPadHelper.injectPrivateKey(privateKeyCert, mode);
	}

	@Override
	public boolean injectRootCertificate(int mode, String rootCertSign, byte[] rootCert, int certLen) {
		return mPinPadHelper.injectRootCertificate(mode, rootCertSign, rootCert, certLen);
	}

	@Override
	public byte[] getCertificate(int certType, String keyName, int mode) {
		return mPinPadHelper.getCertificate(certType, keyName, mode);
	}

	@Override
	public boolean deleteCertificate(int certType, String keyName) {
		return mPinPadHelper.deleteCertificate(certType, keyName);
	}

	@Override
	public String[] queryCertificates(int certType) {
		return mPinPadHelper.queryCertificates(certType);
	}

	@Override
	public boolean deleteKeyPair(String keyName) {
		return mPinPadHelper.deleteKeyPair(keyName);
	}

	@Override
	public byte[] generateCSR(String keyName, X500Principal subjectName) {
		return mPinPadHelper.generateCSR(keyName, subjectName);
	}

	@Override
	public byte[] encrypt(int keyType, String keyName, byte[] dataBuf) {
		return mPinPadHelper.encrypt(keyType, keyName, dataBuf);
	}

	@Override
	public byte[] decrypt(int keyType, String keyName, byte[] encrypted) {
		return mPinPadHelper.decrypt(keyType, keyName, encrypted);
	}

	/**
	 * 启动签名页面
	 * 
	 * @param tipInfoLines
	 *            显示信息，无数据则为null
	 * @param timeOutValue
	 *            超时时间
	 * @param signType
	 *            签名类型
	 * @param signLevel
	 *            签名级别
	 * @return true 启动成功；false 启动失败
	 */
	@Override
	public boolean switchScreenControlToK21(String[] tipInfoLines, int timeOutValue, int signType, int signLevel) {
		// The helper's boolean tells whether the signature screen started.
		return mPinPadHelper.switchScreenControlToK21(tipInfoLines, timeOutValue, signType, signLevel);
	}

	@Override
	public GetSignResponseEntity getSignNum() {
		return mPinPadHelper.getSignNum();
	}

	@Override
	public boolean releaseK21ScreenControl() {
		return mPinPadHelper.releaseK21ScreenControl();
	}

	/**
	 * K21增强新增
	 * 
	 * @param panNumber
	 *            卡号
	 * @param keyID
	 *            密钥编号
	 * @param pinBlockFormat
	 *            PIN格式算法
	 * @param jugeInfo
	 *            其他参数约定，预留参数
	 * @param jugeStr
	 *            其他参数约定，预留参数
	 * @return 返回一个处理结果
	 */
	@Override
	public OperationResult getEncPinblock(String panNumber, int keyID, byte pinBlockFormat, String jugeInfo,
			String jugeStr) {
		OperationResult operationResult = new OperationResult();
		CommandResponseData data = null;

		if (mPinPadHelper != null) {
			// No parameter checks here: the PAN, key ID, format and reserved strings go to the
			// helper unchanged, and the reply is mapped as in calculateMac.
			data = mPinPadHelper.getEncPinblock(panNumber, keyID, pinBlockFormat, jugeInfo, jugeStr);
		}

		if (data != null) {
			int statusCode = data.getStatusCode();
			String resultValue = (String) data.getData();
			if (statusCode == 0x9000) {
				operationResult.setStatusCode(0);
				if (resultValue != null && resultValue.length() > 0) {
					operationResult.setData(resultValue);
				}
			} else {
				operationResult.setStatusCode(statusCode);
			}
		}
		return operationResult;
	}

}
