// Stands in for the PAX terminal's payment service: HTTPS on localhost:8081, POST /perform_action.
// It checks the request's X-Request-Hash (HMAC-SHA256 of the body, Base64) against its key and
// answers a purchase with resultState SUCCESS and the card data in responseParams, or FAILED with
// an errorMessage for an amount of zero or less or a wrong hash.
package pax.terminal;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONObject;

public class PerformActionServer implements AutoCloseable {
  private final MockWebServer server = new MockWebServer();
  private final String key;
  private int referenceNumber;

  public PerformActionServer(String key) throws IOException {
    this.key = key;
    HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
    server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        return answer(request);
      }
    });
    server.start(InetAddress.getByName("localhost"), 8081);
  }

  private MockResponse answer(RecordedRequest request) {
    try {
      if (!"/perform_action".equals(request.getPath()))
        return new MockResponse().setResponseCode(404);
      String body = request.getBody().readUtf8();
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
      String hash = Base64.getEncoder().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
      if (!hash.equals(request.getHeader("X-Request-Hash")))
        return reply(401, "FAILED", new JSONObject().put("errorMessage", "Invalid request hash"));
      JSONObject json = new JSONObject(body);
      JSONObject params = json.getJSONObject("actionParams");
      if (!"npipe.action.purchase".equals(json.getString("action")) || Long.parseLong(params.getString("amount")) <= 0)
        return reply(200, "FAILED", new JSONObject().put("errorMessage", "Transaction declined"));
      // Card brand, masked number, terminal id and authorization code are fixed here whatever card
      // is used, where a real terminal reports the card it read; referenceNumber counts 1, 2, 3
      // per server.
      return reply(200, "SUCCESS", new JSONObject().put("errorMessage", "")
          .put("cardBrandName", "VISA").put("maskedCardNumber", "476173******0010").put("terminalId", "PAX00017")
          .put("referenceNumber", String.valueOf(++referenceNumber)).put("authorizationCode", "OK4711")
          .put("amount", params.getString("amount")).put("currency", params.getString("currency")));
    } catch (Exception e) {
      return new MockResponse().setResponseCode(400);
    }
  }

  private static MockResponse reply(int code, String resultState, JSONObject responseParams) throws Exception {
    return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
        .setBody(new JSONObject().put("resultState", resultState).put("responseParams", responseParams).toString());
  }

  @Override
  public void close() throws IOException {
    server.shutdown();
  }
}
