package cz.calnora.elio.vrpdriver;

import android.print.PrintAttributes;
import android.print.PrinterCapabilitiesInfo;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.PrinterDiscoverySession;

import java.util.Collections;
import java.util.List;

/**
 * Publishes the service's one printer, which stands for whatever printer the settings select.
 */
public class ElioPrinterDiscoverySession extends PrinterDiscoverySession {

  private final ElioPrintService service;

  public ElioPrinterDiscoverySession(ElioPrintService service) {
    this.service = service;
  }

  @Override
  public void onStartPrinterDiscovery(List<PrinterId> priorityList) {
    // Always publishes the same single printer. The priority list is not consulted.
    addPrinters(Collections.singletonList(createPrinterInfo()));
  }

  @Override
  public void onStopPrinterDiscovery() {
  }

  @Override
  public void onValidatePrinters(List<PrinterId> printerIds) {
  }

  @Override
  public void onStartPrinterStateTracking(PrinterId printerId) {
    // Published again when tracking starts, so the system gets current info for the printer.
    addPrinters(Collections.singletonList(createPrinterInfo()));
  }

  @Override
  public void onStopPrinterStateTracking(PrinterId printerId) {
  }

  @Override
  public void onDestroy() {
  }

  private PrinterInfo createPrinterInfo() {
    // The same local id every time, so discovery and tracking refer to one printer.
    PrinterId id = service.generatePrinterId("elio");
    // Receipts are printed in the printer's own line layout, so the page only has to be readable
    // by PdfExtractor: a default media size, 203 dpi (8 dots per mm) and monochrome.
    PrinterCapabilitiesInfo capabilities = new PrinterCapabilitiesInfo.Builder(id)
        .addMediaSize(PrintAttributes.MediaSize.ISO_A4, true)
        .addResolution(new PrintAttributes.Resolution("203dpi", "203 dpi", 203, 203), true)
        .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
        .setColorModes(PrintAttributes.COLOR_MODE_MONOCHROME, PrintAttributes.COLOR_MODE_MONOCHROME)
        .build();
    // Always reported as idle.
    return new PrinterInfo.Builder(id, service.getString(R.string.APP_NAME), PrinterInfo.STATUS_IDLE)
        .setCapabilities(capabilities)
        .build();
  }
}
