/*
 * Wraps the native triple-DES routine in a singleton whose static jni field is set on each
 * getInstance call and read by both Tdes overloads, so getInstance must run before either Tdes is
 * used.
 */
package com.fentavel.sdk;

import com.fentavel.base.SmartPosJni;

/**
 * DataOperate, data operate class
 *
 */
public class DataOperate
{
	private static SmartPosJni jni;
	private static DataOperate instance = null;
	
	protected static DataOperate getInstance(SmartPosJni Pjni) {
		jni = Pjni;
		if (null == instance) {
			synchronized (DataOperate.class) {
				if (null == instance) {
					instance = new DataOperate();
				}
			}
		}
		return instance;
	}
	
	private DataOperate() {
		
	} 
	
	public static int Tdes(byte[] ds, byte[] data, int lengthNo,
			byte[] Arpc,int[] lengthARPC, int process )
	{
		byte[] arrayOfByte = new byte[2048];
		int[] arrayOfInt = new int[1];
		int i = jni.sdkTdes(process, ds, data, data.length, arrayOfByte, arrayOfInt);
		if(i == SdkResult.SDK_OK ){
			System.arraycopy(arrayOfByte, 0, Arpc, 0, arrayOfInt[0]);
			lengthARPC[0] = arrayOfInt[0];
		}
		return i;
	}
	
	public static byte[] Tdes(byte[] key, byte[] data, int process)
	{
		byte[] arrayOfByte = new byte[2048];
		int[] arrayOfInt = new int[1];
		// Output lands in a 2048-byte buffer with its length in arrayOfInt[0]; a reported length
		// of 8 gives an 8-byte copy, while any status other than SDK_OK gives null.
		int i = jni.sdkTdes(process, key, data, data.length, arrayOfByte, arrayOfInt);
		if(i == SdkResult.SDK_OK)
		{
			byte[] result = new byte[arrayOfInt[0]];
			System.arraycopy(arrayOfByte, 0, result, 0, arrayOfInt[0]);
			return result;
		}
		return null;
	}
	
	
}
