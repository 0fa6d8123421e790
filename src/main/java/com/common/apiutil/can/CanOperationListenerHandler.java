/*
 * Adapts callbacks from a listener interface loaded through another package's class loader to the
 * local CanOperationListener. It is the invocation handler behind the proxy that CanUtil.canRecv
 * builds. When a call matches canInput, it copies the five fields of the foreign receive object
 * into a local CanRecvInfo through reflection and passes that copy to the wrapped listener. Any
 * other call on the proxy, and any call while the listener is null, does nothing and returns null.
 */
package com.common.apiutil.can;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 此类负责对CanOperationListener类进行动态代理.
 */
public class CanOperationListenerHandler implements InvocationHandler {

    private CanOperationListener mCanOperationListener;
    private Context mContext;

    public CanOperationListenerHandler(Context context, CanOperationListener canOperationListener) {
        this.mCanOperationListener = canOperationListener;
        this.mContext = context;
    }

    //invoke 函数会拦截代理对象上的所有方法调用
    @Override
    public Object invoke(Object o, Method method, Object[] args) throws Throwable {
        // A Method's string form is its full signature, so this match depends on the exact
        // interface and parameter class names in the loaded package; a change to either would stop
        // canInput from ever being forwarded.
        String descriptionMethod = "" + method;
        if (this.mCanOperationListener != null) {
            if (descriptionMethod.contains("com.common.sdk.can.CanOperationListener.canInput(com.common.sdk.can.CanRecvInfo)")) {
                method.setAccessible(true);
                //获取CanRecvInfo的字节码，然后再获取该类中的全部get方法
                Class getClass = mContext.getClassLoader().loadClass("com.common.sdk.can.CanRecvInfo");
                Method getRecvIdMethod = getClass.getMethod("getRecvId");
                Method getRecvDataMethod = getClass.getMethod("getRecvData");
                Method getRecvDataLenMethod = getClass.getMethod("getRecvDataLen");
                Method getFrameFormatMethodadMethod = getClass.getMethod("getFrameFormat");
                Method getFrameTypeMethod = getClass.getMethod("getFrameType");

                //将服务端的CanRecvInfo复制到本地的CanRecvInfo中再回调
                CanRecvInfo canRecvInfo = new CanRecvInfo();

                //通过反射为canRecvInfo进行赋值
                canRecvInfo.setRecvId((String) getRecvIdMethod.invoke(((Object) (args[0])), null));
                canRecvInfo.setRecvData((byte[]) getRecvDataMethod.invoke(((Object) args[0]), null));
                canRecvInfo.setRecvDataLen((Integer) getRecvDataLenMethod.invoke(((Object) args[0]), null));
                canRecvInfo.setFrameFormat((Integer) getFrameFormatMethodadMethod.invoke(((Object) (args[0])), null));
                canRecvInfo.setFrameType((Integer) getFrameTypeMethod.invoke(((Object) (args[0])), null));
                // The listener receives a fresh local copy built on every callback, so it never
                // holds a reference to the foreign object.
                mCanOperationListener.canInput(canRecvInfo);
            }
        }
        // Null is returned for every proxied call, which fits the void canInput callback.
        return null;
    }
}
