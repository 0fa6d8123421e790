/*
 * Wraps a decoder class loaded from the service package, calling each of its methods by reflection
 * and copying decode results into a local DecoderResult. One instance is shared through
 * getInstance. The constructor loads the service package context, the class and its instance once.
 * When the service package is missing, these stay null and each call prints the failure and
 * returns its default: -1, null or an empty string. The expected order is open with a path, decode
 * frames, then close with the value open returned. Exceptions raised inside the loaded class come
 * back as CommonException.
 */
package com.common.apiutil.decode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.common.apiutil.CommonException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class DecoderUtils
 * Use for decode callback com.hd.decoder
 * Use short notice
 * DecoderUtils decoder = DecoderUtils.getInstance(applicationContext);
 * int handle = decoder.open("path");
 * DecoderResult result = decoder.decode(data, bufSize, camFlag);
 * decoder.close(handle);
 */

public class DecoderUtils {
    private static final String TAG ="DecoderUtils";
    /**
     * clazz and owner belong to each object, while mClazzContext below is static, so a second
     * DecoderUtils built with the constructor overwrites it.
     */
    private Class clazz;
    private Object owner;
    private static DecoderUtils mInstance;
    /**
     * Replaced on every getInstance call, even after the shared instance exists, so feature,
     * license and open calls use the most recently passed context.
     */
    private static Context mContext;
    private static Context mClazzContext;
    public DecoderUtils(Context context) {
        SystemUtil.releaseReflectionLimit();
        try {
            // Throwing here sends the missing-package case to the same print-only catch as a
            // failed package lookup.
            if (!SystemUtil.isInstallServiceApk()) throw new PackageManager.NameNotFoundException("com.common.service");
            mClazzContext = context.createPackageContext("com.common.service",
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            clazz = mClazzContext.getClassLoader().loadClass("com.hd.decoder.Decoder_jni");
            owner = clazz.newInstance();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            mException.printStackTrace();
        }
    }

    /**
     * Only the first call builds the instance with its context; later calls change only mContext.
     */
    public static DecoderUtils getInstance(Context context) {
        mContext =context;
        if (mInstance == null) {
            mInstance = new DecoderUtils(context);
        }
        return mInstance;
    }

    /**
     * Get the Qrcode information
     *
     * @param in:      transport to the parameters
     * @param bufSize: set the Buffer Size
     * @param camFlag: set the Camera Flag
     * @return Result
     */
    public DecoderResult decode(byte[] in, int bufSize, int camFlag) throws CommonException {
        DecoderResult sResult = null;
        try {
            Method method = clazz.getMethod("decoder_iDecode", byte[].class, int.class, int.class);
            method.setAccessible(true);
            Object result = method.invoke(owner, in, bufSize, camFlag);
            // Result is loaded through the service package's loader, so its getters are looked up
            // on the same class the decoder returned.
            Class resultClass = mClazzContext.getClassLoader().loadClass("com.hd.decoder.Result");
            Method getRetValMethod = resultClass.getMethod("getRetVal");
            Method getCodeTypeMethod = resultClass.getMethod("getCodeType");
            Method getDataMethod = resultClass.getMethod("getData");
            Method getLengthMethod = resultClass.getMethod("getLength");


            // If decoder_iDecode returned null, these invokes throw NullPointerException, which is
            // caught below, so decode returns null. The int casts unbox the returned Integer
            // values.
            byte[] data = (byte[]) getDataMethod.invoke(result);
            int codeType = (int) getCodeTypeMethod.invoke(result);
            int length = (int) getLengthMethod.invoke(result);
            int retVal = (int) getRetValMethod.invoke(result);

            sResult = new DecoderResult(data, codeType, length, retVal);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Any exception inside the decoder is reported as a new CommonException.
            throw new CommonException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            mException.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return sResult;
    }

    /**
     * Get a feature
     *
     * @param name featured name
     * @return the feature value
     */
    public int getFeature(String name) throws CommonException{
        int feature=-1;
        try {
            Method method = clazz.getMethod("get_feature",Context.class, String.class);
            // mContext is the context last given to getInstance. It is null if only the
            // constructor was used, and the null is passed on to the loaded method.
            Object result =method.invoke(owner,mContext,name);
            feature=(int)result;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throw new CommonException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            mException.printStackTrace();
        }
        return feature;
    }


    /**
     * 产生license
     *
     * @param serverURL
     * @param uuid
     * @param callback
     * @param instructions
     * @param template
     */
    public int generateLicense(String serverURL, String uuid, int callback,String instructions,String template)
            throws CommonException{
        int api=-1;
        try {
            Method method = clazz.getMethod("generate_license",Context.class,
                    String.class, String.class,int.class,String.class,String.class);
            // The arguments go to generate_license in the same order as this method's parameters,
            // with mContext first.
            Object result =method.invoke(owner,mContext,serverURL,uuid,callback,instructions,template);
            api=(int)result;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throw new CommonException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            mException.printStackTrace();
        }
        return api;
    }


    public int open(String path) throws CommonException {
        // Checked first because the log lines and get_Arm64lib_path below both read mClazzContext.
        if (mClazzContext == null) {
            new NoClassObjectsException().printStackTrace();
            return -1;
        }
        Log.d(TAG, "PackageCodePath=" + mClazzContext.getPackageCodePath());
        Log.d(TAG, "CacheDir=" + mClazzContext.getCacheDir());
        Log.d(TAG, "FilesDir=" + mClazzContext.getFilesDir());
        Log.d(TAG, "PackageResourcePath=" + mClazzContext.getPackageResourcePath());
        int status = -1;
        String libPath = "";

        // The native library path comes from the service package's install location, not from this
        // app's.
        libPath = get_Arm64lib_path();


        try {
            Method method = clazz.getMethod("decoder_iOpen", Context.class, String.class, String.class);
            // The decoder receives mContext, the library path and the caller's path in that order.
            // Its int result is returned as is.
            Object result = method.invoke(owner, mContext, libPath, path);
            status = (int) result;

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throw new CommonException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            mException.printStackTrace();
        }
        return status;


    }

    public int close(int handle) throws CommonException {
        int status = -1;
        try {
            Method method = clazz.getMethod("decoder_iClose", int.class);
            // handle is passed to decoder_iClose unchanged; no check is made that it came from
            // open.
            Object result = method.invoke(owner, handle);
            status = (int) result;

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throw new CommonException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            mException.printStackTrace();
        }
        return status;
    }

    public String getDecoderVer() throws CommonException {
        // Empty when the lookup or access fails; a null returned by the decoder is passed through
        // as null.
        String version = "";
        try {
            Method method = clazz.getMethod("decoder_iGetDecoderVer");
            Object result = method.invoke(owner);
            version = (String) result;

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throw new CommonException();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            NoClassObjectsException mException = new NoClassObjectsException();
            mException.printStackTrace();
        }
        return version;
    }


    /**
     * Works only after open has checked that mClazzContext is not null. For example,
     * /data/app/pkg-1/base.apk minus 8 characters leaves /data/app/pkg-1/, giving
     * /data/app/pkg-1/lib/arm64/libHDSD.so. A code path shorter than 8 characters throws
     * StringIndexOutOfBoundsException.
     */
    private String get_Arm64lib_path() {

        String PackageCodePath = "";
        String s2 = "";
        String libPath = "";

        PackageCodePath = mClazzContext.getPackageCodePath();
        Log.d(TAG, "PackageCodePath=" + PackageCodePath);
        // strip the trailing 8-character file name to get the install directory
        s2 = PackageCodePath.substring(0, PackageCodePath.length() - 8);
        Log.d(TAG, "s2=" + s2);
        libPath = s2 + "lib/arm64/libHDSD.so";
        Log.d(TAG, "libPath=" + libPath);


        return libPath;

    }
}
