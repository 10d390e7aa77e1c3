/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): login, splash,
 * forgot password, logout, the app store's latest-version answer and the package file that it names.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

class AuthEndpoints {

    static void register(StubServer s) {
        s.route(StubServer.API + "login", AuthEndpoints::login);
        s.route(StubServer.API + "splash", AuthEndpoints::splash);
        s.route(StubServer.API + "forgotpassword", AuthEndpoints::forgotPassword);
        s.route(StubServer.API + "logout", AuthEndpoints::logout);
        s.route(StubServer.APPSTORE + "downloadapk", AuthEndpoints::latestVersion);
        s.route("appstore.example/apk/", AuthEndpoints::packageFile);
    }

    /** What the app keeps of the logged-in user. */
    static JsonObject details(JsonObject user) {
        return Call.obj("id", user.get("id"), "name", user.get("name"), "email", user.get("email"),
                "api_token", user.get("api_token"), "profile_pic", user.get("profile_pic"));
    }

    static Object login(Call c) throws Call.Failure {
        String username = c.need("username");
        String password = c.need("password");
        JsonObject user = null;
        for (JsonElement e : c.state.list("users")) {
            if (State.str(e.getAsJsonObject(), "email").equalsIgnoreCase(username)) {
                user = e.getAsJsonObject();
            }
        }
        if (user == null || !State.str(user, "password").equals(password)) {
            throw new Call.Failure("Invalid username or password.");
        }
        byte[] random = new byte[24];
        new SecureRandom().nextBytes(random);
        StringBuilder token = new StringBuilder();
        for (byte b : random) {
            token.append(String.format("%02x", b));
        }
        user.addProperty("api_token", token.toString());
        user.addProperty("fcm_id", c.opt("fcm_id", ""));
        return Call.ok("Login successful.", details(user));
    }

    static Object splash(Call c) throws Call.Failure {
        JsonObject user = c.user();
        user.addProperty("fcm_id", c.opt("fcm_id", State.str(user, "fcm_id")));
        user.addProperty("app_version", c.opt("app_version", ""));
        return Call.ok("Welcome back.", details(user));
    }

    static Object forgotPassword(Call c) throws Call.Failure {
        String email = c.need("email");
        for (JsonElement e : c.state.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (State.str(u, "email").equalsIgnoreCase(email)) {
                u.addProperty("password_reset_requested_at", State.now());
                return Call.ok("A password reset link has been sent to " + email + ".", null);
            }
        }
        throw new Call.Failure("No account uses this e-mail address.");
    }

    static Object logout(Call c) throws Call.Failure {
        JsonObject user = c.user();
        user.addProperty("api_token", "");
        user.addProperty("fcm_id", "");
        return Call.ok("Logged out.", null);
    }

    static Object latestVersion(Call c) throws Call.Failure {
        JsonObject app = c.state.find("apps", "package_name", c.need("package_name"));
        if (app == null) {
            throw new Call.Failure("No such app.");
        }
        return Call.ok("Latest version.", app);
    }

    /** The file at an app's url: the small text of its record's "file" (the install itself is the device's). */
    static Object packageFile(Call c) throws Call.Failure {
        JsonObject app = c.state.find("apps", "url", "https://" + c.path);
        if (app == null) {
            throw new Call.Failure("No such file.");
        }
        return State.str(app, "file").getBytes(StandardCharsets.UTF_8);
    }
}
