/*
 * Sends the JSON string as a UTF-8 POST body through an HttpURLConnection and reads the whole
 * reply as UTF-8. Any status outside 2xx becomes an IOException, and the finally block disconnects
 * the connection on success and on failure alike.
 */
package cz.calnora;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON body and returns the reply body.
 */
public class HttpCommunicator {

  public String https(String url, String json, int timeoutSeconds) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      // The same limit applies to connecting and to each read, so 30 gives 30000 ms for each; 0
      // means no timeout at all.
      connection.setConnectTimeout(timeoutSeconds * 1000);
      connection.setReadTimeout(timeoutSeconds * 1000);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
      connection.setDoOutput(true);
      try (OutputStream os = connection.getOutputStream()) {
        os.write(json.getBytes(StandardCharsets.UTF_8));
      }
      int code = connection.getResponseCode();
      // Integer division groups the statuses: 200 and 204 pass, while 404 / 100 = 4 throws.
      if (code / 100 != 2)
        throw new IOException("HTTP " + code);
      try (InputStream is = connection.getInputStream()) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = is.read(buffer)) > 0; )
          body.write(buffer, 0, n);
        return body.toString("UTF-8");
      }
    } finally {
      connection.disconnect();
    }
  }
}
