/*
 * Wraps a bound printer service. initPrinter binds to it, the ServiceConnection stores the
 * IPrinter proxy in mPrinter and reports the outcome to the PrinterInitListener, and the print
 * methods call through that proxy. Device status codes are translated into the small negative
 * codes documented on getPrinterStatus, with -5 for bad arguments. releasePrinter unbinds and
 * clears the proxy.
 */
package com.cylalix.smartpos.support.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.cylalix.smartpos.typrintermanager.aidl.IPrinter;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterInitListener;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

public class Printer {
	private final Context mContext;
	/**
	 * Non-null only between onServiceConnected and either onServiceDisconnected or releasePrinter;
	 * the other methods use it as the bound check.
	 */
	private IPrinter mPrinter;
	private final String TAG = "Printer";
	private PrinterInitListener mInitListener;
	private final ServiceConnection conn = new ServiceConnection() {
		@Override
        public void onServiceDisconnected(ComponentName name) {
    		TYLog.e(TAG, "onServiceDisconnected");
            mPrinter = null;
            if (null != mInitListener){
            	mInitListener.onPrinterInit(false);
            }
        }
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				TYLog.i(TAG, "onServiceConnected");
				mPrinter = IPrinter.Stub.asInterface(service);
	            if (null != mInitListener){
	            	mInitListener.onPrinterInit(true);
	            }

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public Printer(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns the bindService result, which only says a bind was requested; the listener learns
	 * the real outcome later. If already bound it returns true without calling the listener again.
	 */
	public boolean initPrinter(PrinterInitListener initListener) {
		mInitListener = initListener;
		if (null == mPrinter  ){
			TYLog.d(TAG, "print service bind");
			Intent intent = new Intent();
			intent.setPackage("com.cylalix.smartpos.typrintermanager");
			intent.setAction("com.cylalix.smartpos.typrintermanager.PRINT_SERVICE");
			return mContext.getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
			
		}else{
			TYLog.d(TAG, "print service has bound");
			return true;
		}
		

	}

	public void releasePrinter() {
		if (null != mPrinter) {
			TYLog.d(TAG, "print service unbind");
			mContext.getApplicationContext().unbindService(conn);
			mPrinter = null;
		} else{
			TYLog.w(TAG, "print service not bound");
		}
	}
	
	public int feedPaper(int dotWidth) {
		int error = -1;

		try {
			if (dotWidth < 0){
                TYLog.e(TAG, "params error !");
                return -5;
            }
			// Status is read first; any non-zero result, such as -6 when unbound or -2 when out of
			// paper, is returned before anything is fed.
			error = getPrinterStatus();
			TYLog.i(TAG, "printer status : " + error);
			if (error == 0) {
				mPrinter.startPrint();
				mPrinter.feedPaper(dotWidth);
				error = 0;
				TYLog.i(TAG, "printService feedpaper success");
			} else {
				return error;
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = -1;
		}
		return error;
	}
	
	public int printBitmap(Bitmap bitmap) {
        if (bitmap == null){
            TYLog.e(TAG, "params is null !");
            return -5;
        }
		try {
			// Any exception from the service, including a call made while unbound, ends in -1.
			mPrinter.startPrint();
			return mPrinter.printBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 
	 * @return 0成功，-2无纸，-3缺电源，-4马达过热，-6服务未绑定，其他失败
	 */
	public int getPrinterStatus() {
	    if (mPrinter == null) return -6;

	    int status = 0;
        try {
            // startPrint is called before the status is read, as it is before every other call
            // this class makes on the service.
            mPrinter.startPrint();
            status = mPrinter.getPrinterDeviceStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return checkStatus(status);
	}

	/**
	 * 
	 * @return 0成功，-2无纸，-3缺电源，-4马达过热，其他失败
	 */
	private int checkStatus(int status) {
		// Maps device codes to the public ones: 1 becomes -2, -1 to -3 become -1, -11 becomes -3,
		// -12 becomes -4, and any other non-zero value is returned unchanged, so 5 stays 5.
		int result = status;
		if (status == 0) {
			return 0;
		} else if (status == 1) {//PRINTER_OUTOFPAPER
			return -2;
		} else if (status == -1 || status == -2 || status == -3) {// PRINTER_FAILD
			return -1;
		} else if (status == -11) {//PRINTER_PRINTERNOPOWER
			return -3;
		} else if (status == -12) {//PRINTER_OVERHEATED
			return -4;
		}
		return result;
	}
	

}
