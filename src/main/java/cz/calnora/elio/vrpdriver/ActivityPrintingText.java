/*
 * Prints text shared to the app. onCreate reads the EXTRA_TEXT string from the launching intent;
 * if it is absent, the activity shows a toast and closes at once. Otherwise it hands the text to a
 * PdfPrinter on a worker thread: the printer is initialised, may add the configured logo to the
 * same object list, and then prints the list. Any exception is shown as a toast with its stack
 * trace.
 */
package cz.calnora.elio.vrpdriver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class ActivityPrintingText extends AppCompatActivity {


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Seeds the defaults (line length among them) in case neither the settings nor the print
    // service has run yet.
    Configuration.init(this);

    setContentView(R.layout.activity_printing);

    TextView label = findViewById(R.id.textView);

    Intent intent = getIntent();

    String action = intent.getAction();
    String type = intent.getType();
    String scheme = getIntent().getScheme();
    Uri data = intent.getData();

    final String text = intent.getStringExtra(Intent.EXTRA_TEXT);
    String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);

    if (text == null) {
      runOnUiThread(() -> Toast.makeText(getApplicationContext(), "TEXT not found.", Toast.LENGTH_LONG).show());
      finish();
      return;
    }

    // Printing runs off the main thread, and all UI feedback is posted back with runOnUiThread.
    Thread thr = new Thread() {
      @Override
      public void run() {
        Context context = getApplicationContext();

        try {
          List<Object> objects = new ArrayList<>();
          objects.add(text);

          PdfPrinter printer = new PdfPrinter();
          printer.init(context);
          printer.addLogoIfExist(context, objects);
          printer.print(context, objects);

        } catch (Exception e) {
          StringWriter sw = new StringWriter();
          e.printStackTrace(new PrintWriter(sw));
          String exceptionAsString = sw.toString();
          runOnUiThread(() -> Toast.makeText(context, "Error: " + exceptionAsString, Toast.LENGTH_LONG).show());
        }

        // Reached after both success and failure, so the activity never stays open once printing
        // has been attempted.
        finish();
      }
    };
    thr.start();
  }

}
