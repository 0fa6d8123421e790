/*
 * Fronts a fingerprint device by forwarding each call to a static FingerprintDriver. Most
 * operations return nothing and deliver their outcome through the FingerprintListener set with
 * addFignerprintListener. init and close turn the driver's open and close codes into booleans,
 * where 0 means success. destroy closes the device, releases the listener and clears both static
 * fields, so the next getInstance builds a fresh driver and manager.
 */
package com.fentavel.sdk.fingerprint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.Cognaxon.WSQdemo;
import com.fentavel.base.SmartPosJni;
import com.fentavel.sdk.util.BitmapUtils;
import com.fentavel.sdk.util.LogUtils;

import java.io.FileInputStream;

public class FingerprintManager {
    private static final String TAG = "FingerprintManager";
    private static FingerprintManager instance;
    /**
     * Replaced on every getInstance call, so every holder of the manager uses the newest driver.
     */
    private static FingerprintDriver driver;
    /**
     * The no-argument overloads pass this value as a timeout.
     */
    private static final int DEFAULT_TIMES = 3;

    private FingerprintManager() {
    }

    public static FingerprintManager getInstance(SmartPosJni smartPosJni) {
        driver = FingerprintDriver.getInstance(smartPosJni);
        if (null == instance) {
            synchronized (FingerprintManager.class) {
                if (null == instance) {
                    instance  = new FingerprintManager();
                }
            }
        }
        return instance;
    }


    //外部通用

    /**
     * <br/>添加一个监听器
     *
     */
    public void addFignerprintListener(FingerprintListener listener){
        driver.setListener(listener);
    }

    /**
     * <br/>捕捉并认证（捕捉到指纹后直接认证）
     *<p>*具体内容请访问回调接口</p>
     */
    public void authenticate(){
        // The no-argument overloads behave exactly like calling the timeout overload with
        // DEFAULT_TIMES.
        authenticate(DEFAULT_TIMES);
    }

    /**
     * <br/>捕捉并认证
     * <p>*具体内容请访问回调接口</p>
     */
    public void authenticate(int timeout){
        driver.authenticate(timeout);
    }

    /**
     * <br/>上传抓取的图像并且使用模板去匹配
     * @param fingerId 手指ID
     * @param timeout 超时时长，单位秒
     * <p>*具体内容请访问回调接口</p>
     */
    public void authenticate(int fingerId,int timeout){
        // This overload goes to sendStoreTemplate, not to driver.authenticate.
        driver.sendStoreTemplate(fingerId, timeout);
    }

    /**
     * <br/>停止认证（已废弃，不执行任何操作）
     */
    @Deprecated
    public void cancelAuthentication(){
    }

    /**
     *<br/>停止注册（已废弃，不执行任何操作）
     */
    @Deprecated
    public void cancelEnrollment(){
    }

    /**
     * <br/>捕捉指纹图像
     * <p>*具体内容请访问回调接口</p>
     */
    public void capture(){
        capture(DEFAULT_TIMES);
    }

    /**
     * <br/>捕捉指纹图像
     * <p>*具体内容请访问回调接口</p>
     *
     * @param timeout 超时时长，单位秒
     */
    public void capture(int timeout){
        driver.captureImage(timeout);
    }

    /**
     * <br/>捕捉指纹图像并且获取特征码
     * <p>*具体内容请访问回调接口</p>
     */
    public void captureAndGetFeature(){
        captureAndGetFeature(DEFAULT_TIMES);
    }

    /**
     * <br/>捕捉指纹图像并且获取特征码
     * <p>*具体内容请访问回调接口</p>
     *
     * @param timeout 超时时长，单位秒
     */
    public void captureAndGetFeature(int timeout){
        driver.getImageFeature(timeout);
    }

    /**
     * <br/>捕捉指纹图像并且获取国际化特征码
     * <p>*具体内容请访问回调接口</p>
     */
    public void captureAndGetISOFeature(){
        captureAndGetISOFeature(DEFAULT_TIMES);
    }

    /**
     * <br/>捕捉指纹图像并且获取国际化特征码
     * <p>*具体内容请访问回调接口</p>
     *
     * @param timeout 超时时长，单位秒
     */
    public void captureAndGetISOFeature(int timeout){
        driver.composeISO(timeout);
    }

    /**
     * <br/>关闭设备
     * @return true:成功关闭 false：关闭失败
     */
    public boolean close(){
        int ret =  driver.closeDevice();
        LogUtils.d(TAG, "close ret:" + ret);
        // 0 from the driver maps to true, and any other code maps to false.
        return ret == 0;
    }

    /**
     *<br/>将位图图片进行WSQ编码（宽高固定为256*360）
     * @param realImage 位图的byte数组
     */
    public byte[] convert2Wsq(byte[] realImage, int quality){
        // The dimensions are fixed, so realImage must hold a 256 by 360 image; quality is
        // forwarded unchanged.
        return WSQdemo.WSQ_encode_stream(realImage,256,360,0.75,quality,"WSQ");
    }


    /**
     * <br/>注销
     */
    public void destroy(){
        // The device is closed before the listener is released and the fields are nulled. A
        // manager kept after destroy has no driver until getInstance runs again.
        close();
        driver.releaseListener();
        driver = null;
        instance = null;
    }

    /**
     * <br/>开始注册指纹<p>(一共三次)</p>
     * <p>*具体内容请访问回调接口</p>
     */
    public void enrollment(){
        // Enrolls under finger ID 0.
        enrollment(0, DEFAULT_TIMES);
    }

    public void enrollment(int fingerId){
        enrollment(fingerId, DEFAULT_TIMES);
    }

    /**
     * <br/>开始注册指纹<p>(依次执行第1、2、3步)</p>
     * <p>*具体内容请访问回调接口</p>
     *
     * @param timeout 超时时长
     */
    public void enrollment(int fingerId, int timeout){
        // Sends steps 1, 2 and 3 one after another, with the same ID and timeout.
        enrollment(fingerId, 1, timeout);
        enrollment(fingerId, 2, timeout);
        enrollment(fingerId, 3, timeout);
    }

    /**
     * <br/>注册指纹的一步
     * @param step 第几次
     * @param timeout 超时时长
     */
    public void enrollment(int fingerId, int step, int timeout){
        driver.sendEnrollStep(fingerId, step, timeout);
    }

    /**
     * <br/>生成位图
     * @param realImage 位图的byte数组
     * @param bmpPath 保存路径
     */
    public Bitmap generateBmp(byte[] realImage, String bmpPath){
        // Writes an 8-bit BMP to bmpPath and decodes it back from that file; any exception along
        // the way leaves the result null.
        Bitmap bm = null;
        try {
            BitmapUtils bitmapUtils = new BitmapUtils();
            bitmapUtils.getBmpWith8(realImage,bmpPath);
            FileInputStream inputStream = new FileInputStream(bmpPath);
            bm = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e){
            e.printStackTrace();
        }
        return bm;

    }


    /**
     * 获取已录入的指纹数量
     * @return 获取已录入的指纹数量
     */
    public Result getEnrolledCount(){
        return driver.getDeviceStatus();
    }

    /**
     *<br/>获取已录入的指纹集合
     * @return 已录入的指纹集合
     */
    public Result getEnrolledFingerprints(){
        return driver.listTemplates();
    }

    /**
     * <br/>指纹是否录入（已废弃，始终返回false）
     * @param id 手指ID
     */
    @Deprecated
    public boolean hasEnrolledFingerprints(int id) {
        // Returns false for any id.
        return false;
    }

    /**
     * <br/>使用由SDK生成的特征码进行比对
     * @param wsqFeature SDK生成的特征码
     * <p>*具体内容请访问回调接口</p>
     */
    public void identifyWithFeature(byte[] wsqFeature){
        // Forwards to driver.sendIsoFeature.
        driver.sendIsoFeature(wsqFeature);
    }

    /**
     * <br/>使用由SDK生成的国际化特征码进行比对
     * @param iSOFeature SDK生成的国际化特征码
     * <p>*具体内容请访问回调接口</p>
     */
    public void identifyWithISOFeature(byte[] iSOFeature){
        // Forwards to driver.sendMatchFeature.
        driver.sendMatchFeature(iSOFeature);
    }

    /**
     * <br/>建立连接
     * @return true：成功建立 false：建立失败
     */
    public boolean init(){
        int ret = driver.openDevice();
        LogUtils.d(TAG, "init ret:" + ret);
        return ret == 0;
    }


    /**
     * <br/>删除指定手指指纹
     * @param fingerId 指定手指指纹id
     * @return 0：成功；error：失败
     */
    public int remove(int fingerId){
        // Returns only the error field of the Result from driver.searchTemplate.
        return driver.searchTemplate(fingerId).error;
    }

    /**
     * <br/>删除所有手指指纹
     * @return 0：成功；error：失败
     */
    public int removeAll(){
        // Returns only the error field of the Result from driver.getTemplateCount.
        return driver.getTemplateCount().error;
    }

    /**
     * <br/>移除一个监听器
     *
     */
    public void removeFignerprintListener(FingerprintListener listener){
        driver.removeListener(listener);
    }

    /**
     * <br/>设置全局超时时长
     *
     * @param seconds 超时时长（单位秒）
     * <p><b>Note:</b></p>
     * <p>超时时长也可以使用函数的形式个各个方法特别指定，如有需要，请查看这些函数</p>
     */
    public void setTimeout(int seconds){
        // The overloads that take an explicit timeout pass their own value instead of this one.
        driver.setTimeout(seconds);
    }

    /**
     * <br/>将由SDK生成的特征码与指定手指ID之间比对
     * @param wsqFeature 由SDK生成的特征码
     * <p>*具体内容请访问回调接口</p>
     */
    public void verifyWithFeature(byte[] wsqFeature){
        // Forwards to driver.loadFeature.
        driver.loadFeature(wsqFeature);
    }

    /**
     * <br/>将由SDK生成的国际化特征码与指定手指ID之间比对
     * @param iSOFeature 由SDK生成的国际化特征码
     * <p>*具体内容请访问回调接口</p>
     */
    public void verifyWithISOFeature(byte[] iSOFeature){
        // Forwards to driver.uploadFeature.
        driver.uploadFeature(iSOFeature);
    }
}
