// Stand-in for the Android print framework (the print spooler) at the far end of a PrintService:
// it binds the service, runs printer discovery, and queues a print job whose document is a PDF file,
// through the same IPrintService calls and IPrintServiceClient callbacks the system uses.
package cz.calnora.hosts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.graphics.drawable.Icon;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.print.PrintDocumentInfo;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.IPrintService;
import android.printservice.IPrintServiceClient;
import android.printservice.PrintService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintFrameworkHost extends IPrintServiceClient.Stub {

  private final IPrintService service;
  private final Map<PrintJobId, PrintJobInfo> jobs = new HashMap<>();
  private final Map<PrintJobId, File> documents = new HashMap<>();
  /** The printers the service has published, in order. */
  private final List<PrinterInfo> printers = new ArrayList<>();

  /** Binds the created service as the system does and hands it this client. */
  public PrintFrameworkHost(PrintService created) throws RemoteException {
    service = IPrintService.Stub.asInterface(created.onBind(new Intent(PrintService.SERVICE_INTERFACE)));
    service.setClient(this);
    idle();
  }

  /** Opens a discovery session and starts discovery; returns the printers published. */
  public List<PrinterInfo> discover() throws RemoteException {
    service.createPrinterDiscoverySession();
    service.startPrinterDiscovery(new ArrayList<>());
    idle();
    return printers;
  }

  /** Queues a job with the given PDF as its document to the printer; returns the job's id. */
  public PrintJobId print(PrinterId printer, File pdf) throws RemoteException {
    PrintJobInfo info = new PrintJobInfo();
    info.setId(new PrintJobId());
    info.setLabel(pdf.getName());
    info.setPrinterId(printer);
    info.setCopies(1);
    info.setState(PrintJobInfo.STATE_QUEUED);
    info.setDocumentInfo(new PrintDocumentInfo.Builder(pdf.getName())
        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build());
    jobs.put(info.getId(), info);
    documents.put(info.getId(), pdf);
    service.onPrintJobQueued(new PrintJobInfo(info));
    idle();
    return info.getId();
  }

  public int getState(PrintJobId id) {
    return jobs.get(id).getState();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Override
  public List<PrintJobInfo> getPrintJobInfos() {
    return new ArrayList<>(jobs.values());
  }

  @Override
  public PrintJobInfo getPrintJobInfo(PrintJobId id) {
    return jobs.containsKey(id) ? new PrintJobInfo(jobs.get(id)) : null;
  }

  @Override
  public boolean setPrintJobState(PrintJobId id, int state, String error) {
    PrintJobInfo info = jobs.get(id);
    if (info == null)
      return false;
    info.setState(state);
    info.setStatus(error);
    return true;
  }

  @Override
  public boolean setPrintJobTag(PrintJobId id, String tag) {
    jobs.get(id).setTag(tag);
    return true;
  }

  /** Writes the job's document into the descriptor the service reads from. */
  @Override
  public void writePrintJobData(ParcelFileDescriptor fd, PrintJobId id) {
    try {
      FileOutputStream out = new FileOutputStream(fd.getFileDescriptor());
      out.write(Files.readAllBytes(documents.get(id).toPath()));
      out.flush();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Progress and status messages are dropped here, while the system print spooler keeps them with
   * the job.
   */
  @Override
  public void setProgress(PrintJobId id, float progress) {
  }

  @Override
  public void setStatus(PrintJobId id, CharSequence status) {
  }

  @Override
  public void setStatusRes(PrintJobId id, int status, CharSequence appPackageName) {
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onPrintersAdded(ParceledListSlice printers) {
    this.printers.addAll(printers.getList());
  }

  /**
   * Removed printers stay in the list here, unlike the print spooler, which drops them.
   */
  @Override
  public void onPrintersRemoved(ParceledListSlice printerIds) {
  }

  @Override
  public void onCustomPrinterIconLoaded(PrinterId id, Icon icon) {
  }
}
