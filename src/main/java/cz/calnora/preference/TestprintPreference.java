/*
 * Adds a settings-screen entry with a button that sends a sample receipt to the printer, so the
 * printer setup can be checked from preferences. The constructor reads a mimeType attribute from
 * XML, onCreateView builds the entry's view, and onClick picks one of two print paths from that
 * attribute. Both paths disable the button, then on a new thread create and initialise a
 * PdfPrinter, build a list of print items, add a logo, poll until the printer is ready, print,
 * wait a fixed time and re-enable the button on the UI thread. One path converts the positioned
 * items from getTestItems into print objects for the configured line length; the other prints one
 * preformatted string.
 */
package cz.calnora.preference;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import cz.calnora.elio.vrpdriver.Configuration;
import cz.calnora.elio.vrpdriver.PdfConverter;
import cz.calnora.elio.vrpdriver.PdfExtractor.ItemInfo;
import cz.calnora.elio.vrpdriver.PdfPrinter;
import cz.calnora.elio.vrpdriver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so the single button built in createLayout routes its taps back
 * to onClick.
 */
public class TestprintPreference extends Preference implements View.OnClickListener {

	private static final String MOBILECITYNS = "http://calnora.cz";
	/**
	 * Fixed view id for the test button; onClick never checks it, because this listener is
	 * attached only to that button.
	 */
	private static final int ID_BUTTON_TEST =123457;
	/**
	 * Stays null when the attribute is absent, which sends clicks to the positioned-item print
	 * path.
	 */
	private String mimeType;

	/**
	 * Built once by createLayout and kept, so every later onCreateView returns the same view
	 * instance.
	 */
	private LinearLayout layout=null;


	public TestprintPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Any value that contains "text", for example "text/plain", later selects the plain-text
		// test print.
		mimeType = attrs.getAttributeValue(MOBILECITYNS, "mimeType");
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// The superclass view is created but discarded; only the custom layout is shown.
		super.onCreateView(parent);

		createLayout();
		return layout;
	}
	
	@Override
	protected void onAttachedToActivity() {
		super.onAttachedToActivity();
	}
	
	@Override
	public void onClick(View v) {
		// The null check comes first because the attribute is optional.
		if(mimeType!=null && mimeType.contains("text")){
			// The cast holds because this listener is registered only on the Button made in
			// createLayout.
			testprintText((Button) v);
		}else{
			testprint((Button) v);
		}
	}


	private void createLayout() {
		// Without this guard each bind would build a fresh view tree and a fresh button.
		if(layout==null){
			Context context = getContext();

			layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			// Padding of 8 dp on every side; on a 320 dpi screen this becomes 16 px.
			int spacer = dp2px(8);
			layout.setPadding(spacer, spacer, spacer, spacer);

			TextView title = new TextView(context);
			title.setText(R.string.Test_print);
			title.setTextAppearance(context, android.R.style.TextAppearance_DialogWindowTitle);
			layout.addView(title);

			Button testPrint = new Button(context);
			testPrint.setText(R.string.TEST);
			testPrint.setId(ID_BUTTON_TEST);
			testPrint.setOnClickListener(this);
			// TableLayout.LayoutParams extends LinearLayout.LayoutParams, so the vertical
			// LinearLayout accepts them and the button spans the full width.
			testPrint.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			layout.addView(testPrint);

			TextView summary = new TextView(context);
			// The framework summary id lets the Preference base class find this TextView when
			// binding and fill it with the summary text.
			summary.setId(android.R.id.summary);
			layout.addView(summary);

		}
	}

	private int dp2px(float dp) {
		int dpi = getContext().getResources().getDisplayMetrics().densityDpi;
		// Scales by density relative to DENSITY_DEFAULT (160 dpi) and truncates; 8 dp at 240 dpi
		// gives 8 * 1.5 = 12 px.
		return (int)(dp * ((float)dpi / DisplayMetrics.DENSITY_DEFAULT));
	}
	


	private void testprint(final Button button) {
		// Disabled before the thread starts so further taps start no second job; only the end of
		// the worker thread turns it back on.
		button.setEnabled(false);

		// Printer setup, polling and the sleeps block, so all of it runs off the UI thread.
		new Thread(){
			@Override
			public void run() {
				Context context = getContext();

				PdfPrinter printer = new PdfPrinter();
				printer.init(context);
				// The configured line length is passed to the converter to lay out the receipt
				// items.
				int lineLength = Configuration.getLineLength(context);

				// convert the test receipt items to print objects
				PdfConverter pdfConverter = new PdfConverter();
				List<Object> items = pdfConverter.createObjects(getTestItems(), lineLength);

				//add logo if it exists
				printer.addLogoIfExist(context, items);

				//wait for init
				while(!printer.isReady()){
					// Polls every 100 ms with no upper bound, so the button stays disabled until
					// isReady returns true and printing has finished.
					try {
						Thread.sleep(100);
					}catch (Exception e) {}
				}

				//print
				printer.print(context, items );


				//wait for print
				try {
					// The button comes back only after a fixed 10 s pause after print, longer than
					// the 2 s used by the text path.
					Thread.sleep(10000);
				}catch (Exception e) {}

				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try{button.setEnabled(true);}catch (Exception e) {}
					}
				});
			}
		}.start();

	}

	/**
	 * Same sequence as testprint, but with no converter and no line length: the receipt is already
	 * text.
	 */
	private void testprintText(final Button button) {
		button.setEnabled(false);

		new Thread(){
			@Override
			public void run() {
				Context context = getContext();

				PdfPrinter printer = new PdfPrinter();
				printer.init(context);

				// plain text test receipt
				List<Object> items = new ArrayList<Object>();
				// Each line is padded with spaces to 24 characters, the width of the dashed
				// separators, so right-hand values line up; "NÁKUP" plus nine spaces plus "199,00
				// EUR" makes 24.
				String receipt = "VZOROVA firma s.r.o.    \nVzorová ul. 1           \n000 00 Vzorovo          \nTelefón +421000000000   \nIČO 12345678901234      \n                        \n------------------------\n                        \n5. 8. 2025         21:30\nNÁKUP         199,00 EUR\nŽiadne CVM              \nVisa                    \n476173******0035        \nTERMÍN:  ZPY22C8A-000050\nNETS                    \n050191150557            \nKC1Obch.čísl.:0009623199\n                        \n------------------------\n                        \nATC:00001           AED:\nAID:A0000000031010034761\n            739000000000\nSVPA: A00000012081110002\n                00022C8A\nARC:           STAV:0000\nAutorizačný kód:  235176\nREF:000050     SCHVÁLENÉ\n                        \n------------------------\n";
				// The whole receipt goes in as a single String item, and the logo is then added to
				// the same list.
				items.add(receipt);

				//add logo if it exists
				printer.addLogoIfExist(context, items);

				//wait for init
				while(!printer.isReady()){
					try {
						Thread.sleep(100);
					}catch (Exception e) {}
				}

				//print
				printer.print(context, items);

				//wait for print
				try {
					// A shorter fixed pause than the converted path before the button is
					// re-enabled.
					Thread.sleep(2000);
				}catch (Exception e) {}

				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try{button.setEnabled(true);}catch (Exception e) {}
					}
				});
			}
		}.start();
	}


	/**
	 * Builds a fixed sample receipt as positioned items, each with text, four coordinates and an
	 * optional image string, which PdfConverter turns into print objects.
	 */
	private List<ItemInfo> getTestItems(){
		List<ItemInfo> items = new ArrayList<>();
		
		// Left-aligned rows share the first coordinate 80.13, and the second grows down the page
		// in steps of about 20.43, e.g. 157.02 to 177.46.
		ItemInfo item = new ItemInfo("POKLADNIČNÝ DOKLAD Č. 0100",188.79509f, 100.826294f, 218.6876f, 10.874277f, null);
		items.add(item);		
		item = new ItemInfo("TESTOVACIA , s.r.o.",80.134674f, 157.02075f, 152.01547f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("Na Teste 35, 98401 Testuj",80.134674f, 177.45514f, 192.09882f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("Predajné miesto:",80.134674f, 197.88947f, 113.74318f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("Na Teste 35, 98401 Testuj",80.134674f, 218.32385f, 192.09882f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("DIČ: 2022022020",80.134674f, 238.75824f, 110.10504f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("IČ DPH: SK2020202020",80.134674f, 259.19257f, 150.86153f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("IČO: 12345678",80.134674f, 279.62695f, 94.95958f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("Kód pokladnice:",80.134674f, 300.06134f, 108.75879f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("99999999999999999",80.134674f, 320.49567f, 135.41156f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("OVERTE DOKLAD POMOCOU QR KÓDU",324.78146f, 312.18146f, 191.36154f, 7.662879f, null);
		items.add(item);		
		item = new ItemInfo("11.11.2020 14:00:00",80.134674f, 340.93002f, 130.71567f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("ID dokladu:",80.134674f, 361.36435f, 76.72095f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("V-1A1A16452AC64CBA9A647B2AC60CBA7A",80.134674f, 381.7987f, 288.51685f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("OKP: 03c8f75a-c6567dc3-a68ff863-0511b4e5-dc32f7d7",80.134674f, 402.23303f, 362.6895f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("Kanc. papier A4",80.134674f, 453.3189f, 104.15907f, 10.217173f, null);
		items.add(item);		
		// The four entries of one item line share the second coordinate 473.75, with first
		// coordinates rising from 80.13 to 477.05 across the row.
		item = new ItemInfo("1×",80.134674f, 473.75327f, 15.930786f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("0,0100 €",243.11841f, 473.75327f, 55.020447f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("20%",378.004f, 473.75327f, 29.136963f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("0,01 €",477.0534f, 473.75327f, 39.08966f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("SPOLU:",80.134674f, 521.3733f, 66.69209f, 13.592845f, null);
		items.add(item);		
		item = new ItemInfo("0,01 €",463.6549f, 521.3733f, 52.48822f, 13.592845f, null);
		items.add(item);		
		item = new ItemInfo("Hotovosť",80.134674f, 541.8077f, 61.543427f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("0,01 €",477.0534f, 541.8077f, 39.08966f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("DPH REKAPITULÁCIA",228.38963f, 592.89355f, 139.49849f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("SADZBA",80.134674f, 623.54504f, 53.91461f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("BEZ DPH",238.85524f, 623.54504f, 59.283646f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("DPH",377.60333f, 623.54504f, 29.537659f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("CELKOM",459.18335f, 623.54504f, 56.959717f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("20%",80.134674f, 643.9794f, 29.136978f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("0,01 €",259.0492f, 643.9794f, 39.08969f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("0,00 €",368.0513f, 643.9794f, 39.08969f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("0,01 €",477.0534f, 643.9794f, 39.08966f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("SPOLU",80.134674f, 664.4137f, 46.55825f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("0,01 €",259.0492f, 664.4137f, 39.08969f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("0,00 €",368.0513f, 664.4137f, 39.08969f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("0,01 €",477.0534f, 664.4137f, 39.08966f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("Zapísaná v OR OS: Banská Bystrica, odd. Sro, zložka č. 1234/S",93.63516f, 715.4996f, 409.00726f, 10.217173f, null);
		items.add(item);		
		item = new ItemInfo("Ďakujeme za nákup",232.20406f, 756.3683f, 131.86964f, 10.217173f, null);
		items.add(item);		

		//items without text
		item = new ItemInfo(null,  257.63782f, 127.958496f, 0, 0, null);
		// These entries have null text and zero size, so they carry only a position; their second
		// coordinates fall between text blocks, e.g. 424.26 between the line at 402.23 and the
		// item line at 453.32.
		items.add(item);		
		item = new ItemInfo(null,  257.63782f, 424.25668f, 0, 0, null);
		items.add(item);		
		item = new ItemInfo(null,  257.63782f, 495.77692f, 0, 0, null);
		items.add(item);		
		item = new ItemInfo(null,  257.63782f, 563.8313f, 0, 0, null);
		items.add(item);		
		item = new ItemInfo(null,  257.63782f, 686.4374f, 0, 0, null);
		items.add(item);		
		
		//image (base64 PNG)
		item = new ItemInfo(null,  355.87372f, 136.58636f, 160.26935f, 160.26935f,"iVBORw0KGgoAAAANSUhEUgAAAGMAAABjCAYAAACPO76VAAAAAXNSR0IArs4c6QAAAARzQklUCAgICHwIZIgAAAJrSURBVHic7Z3BbsNACAXjqv__y-6xXFYCAe7UmjlGznqjJ55YjMl13_f9EQRff70B-UUxQCgGCMUAoRggFAOEYoBQDBCKAUIxQCgGiO_qF67rGt9ELI_F9U9ls-oeMuW37d-VwcgAoRggyjYV6VTfT7ZwsqzMfTNWk7HBjd-VwcgAoRggWjYVyYRnNfwzlrWRBVXXn3pYamSAUAwQYza1zYbF0TAyQCgGCLRNnQ5omYNb5L9YlpEBQjFAjNnURpdoxpqq9atOVraNkQFCMUC0bGojM6lmSpGqrU09SZzCyAChGCDKNkV4t2bqMBgh_C4jA4RigBjrm6oexE6W0qkjdSyrY3FT6xgZIBQDxFjfVCbDqdaXTveKdA5xnf2c6FickQFCMUCsP-nr2Mvp-sz6GaYywIjZ1EtQDBCt2lS1RrRRvu40J5w-r3azT2FkgFAMEK3a1EbLZacJoXPf0_WZzyO-LPMSFAPEyssynb6mzDVVe-zsYfugFzEyQCgGiLG-qU45_cRUFpRZcypTsjb1EhQDxKMTEjaykQ1revJAGjEyQCgGiPUJCU_OcdrIjjJ46HshigFirAt9qou785StmjVNNUJM2Z2RAUIxQOCmd041NlTplMqn9mZkgFAMELjpnZn1O40N1XtlrvHQ90IUAwRueue2fVXvdbreLvSXoxgg0GPxIk9mVlPfrWJkgFAMEDibqmYpU9ax8bp0FSMDhGKAwE3vnHpHb-NfabYxMkAoBgjc9M7q-hv1pY2hMRmMDBCKAeK6CWMr5fP5GBkoFAOEYoBQDBCKAUIxQCgGCMUAoRggFAOEYoD4Aer_l9eGlQMvAAAAAElFTkSuQmCC");
		// The image entry is square, 160.27 on each side, and spans the second coordinate from
		// 136.59 to 296.86, ending just above the caption item at 312.18.
		items.add(item);		

		// A new list on each call, so the print path may modify it freely.
		return items;
	}
}
