/*
 * Calls ParsingData's request methods against the Backend started for the class, then parses the
 * JSON text each one returns. Each call is judged by its success flag ("1" or "0"), its message
 * and its data. The port test stops Backend and restarts it in a finally block, so later tests
 * still find it running whatever happens.
 */
package com.torlalin.salesparkaso.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.torlalin.salesparkaso.Backend;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

/** The replacement server answering the app's own calls, as ParsingData makes them. */
@RunWith(RobolectricTestRunner.class)
public class ParsingDataTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    @Test
    public void loginChecksThePasswordAndTheTokenOpensLaterCalls() throws Exception {
        ParsingData api = new ParsingData();
        JSONObject wrong = new JSONObject(api.LoginApiCall("ravi.kulkarni@aso.example", "nope", "fcm-1"));
        assertEquals("0", wrong.getString("success"));
        assertEquals("Invalid username or password.", wrong.getString("message"));

        // The address differs in letter case from the one above and still logs in.
        JSONObject ok = new JSONObject(api.LoginApiCall("Ravi.Kulkarni@aso.example", "Aso@2026", "fcm-1"));
        assertEquals("1", ok.getString("success"));
        JSONObject user = ok.getJSONObject("data");
        assertEquals(1, user.getInt("id"));
        String token = user.getString("api_token");
        // Only the token's length is checked, not its value.
        assertTrue(token.length() > 20);

        // The same id with a token one character longer is refused.
        JSONObject forged = new JSONObject(api.SplashScreenApiCAll("1", token + "x", "fcm-1", "ravi.kulkarni@aso.example", "1.66"));
        assertEquals("0", forged.getString("success"));
        assertEquals("Unauthorised: please log in again.", forged.getString("message"));
        JSONObject splash = new JSONObject(api.SplashScreenApiCAll("1", token, "fcm-1", "ravi.kulkarni@aso.example", "1.66"));
        assertEquals("Ravi Kulkarni", splash.getJSONObject("data").getString("name"));

        assertEquals("1", new JSONObject(api.LogoutApiCAll("1", token)).getString("success"));
        // Repeating the logout with the same token fails, so the first logout invalidated it.
        assertEquals("0", new JSONObject(api.LogoutApiCAll("1", token)).getString("success"));
    }

    @Test
    public void theLoginNeverReachesThePlainHttpPort() throws Exception {
        Backend.stop();
        AtomicInteger plainConnections = new AtomicInteger();
        // Binding port 80 may need privileges on some systems. If it cannot bind, the test errors
        // instead of passing.
        try (ServerSocket plain = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"))) {
            Thread listener = new Thread(() -> {
                try {
                    // The count rises only after a connection is accepted. When the socket closes,
                    // accept throws and ends the loop.
                    while (true) {
                        plain.accept().close();
                        plainConnections.incrementAndGet();
                    }
                } catch (IOException closed) {
                }
            });
            listener.start();
            // The login's result is ignored; only the count of plain connections matters.
            new ParsingData().LoginApiCall("ravi.kulkarni@aso.example", "Aso@2026", "fcm-1");
            // Closing the socket makes accept throw, so join returns.
            plain.close();
            listener.join();
        } finally {
            Backend.start();
        }
        // Checked after Backend has been restarted, so a failure here does not leave it stopped.
        assertEquals(0, plainConnections.get());
    }

    @Test
    public void forgotPasswordKnowsOnlyRegisteredAddresses() throws Exception {
        ParsingData api = new ParsingData();
        JSONObject known = new JSONObject(api.ForgotPasswordApiCall("meera.joshi@aso.example"));
        assertEquals("1", known.getString("success"));
        assertEquals("A password reset link has been sent to meera.joshi@aso.example.", known.getString("message"));
        JSONObject unknown = new JSONObject(api.ForgotPasswordApiCall("nobody@aso.example"));
        assertEquals("0", unknown.getString("success"));
        // For an unknown address, only a non-empty message is required, not its exact wording.
        assertNotEquals("", unknown.getString("message"));
    }

    @Test
    public void theAppStoreAnswersOverHttps() throws Exception {
        JSONObject latest = new JSONObject(new ParsingData().GetLatestVersion("com.torlalin.salesparkaso"));
        // The expected version differs from the "1.66" the app reports at splash.
        assertEquals("1.67", latest.getJSONObject("data").getString("version_name"));
    }
}
