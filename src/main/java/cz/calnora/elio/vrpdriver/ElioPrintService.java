/*
 * Android print service that prints every job through one PdfPrinter, created and initialised in
 * onCreate after the Configuration defaults are seeded. Each queued job is started, its document
 * data is read through its file descriptor and passed to convertAndPrint, and the job is then
 * marked complete. Printer discovery is delegated to ElioPrinterDiscoverySession.
 */
package cz.calnora.elio.vrpdriver;

import android.printservice.PrintJob;
import android.printservice.PrintService;
import android.printservice.PrinterDiscoverySession;
import android.util.Log;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ElioPrintService extends PrintService {
  private static final String TAG = "ElioPrintService";

  private PdfPrinter printer;

  @Override
  public void onCreate() {
    Log.d(TAG, "onCreate()...");
    super.onCreate();

    Configuration.init(this);

    printer = new PdfPrinter();
    printer.init(this);
  }

  @Override
  public void onDestroy() {
    Log.d(TAG, "onDestroy()...");
    super.onDestroy();
  }

  @Override
  protected PrinterDiscoverySession onCreatePrinterDiscoverySession() {
    return new ElioPrinterDiscoverySession(this);
  }

  @Override
  protected void onRequestCancelPrintJob(PrintJob printJob) {
  }

  @Override
  protected void onPrintJobQueued(PrintJob printJob) {
    Log.d(TAG, "onPrintJobQueued()...");
    printJob.start();

    try {
      String info = printer.convertAndPrint(this, new FileInputStream(printJob.getDocument().getData().getFileDescriptor()), null);
      // A failed licence check prints nothing; its message is shown like an error.
      if (info != null)
        Toast.makeText(this, info, Toast.LENGTH_LONG).show();

    } catch (Exception e) {
      // Failures surface only as a toast with the full stack trace; the job is still marked
      // complete below, not failed.
      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw));
      String exceptionAsString = sw.toString();
      Toast.makeText(this, "Chyba tisku: " + exceptionAsString, Toast.LENGTH_LONG).show();
    }

    printJob.complete();

    Log.d(TAG, "...onPrintJobQueued()");
  }

}
