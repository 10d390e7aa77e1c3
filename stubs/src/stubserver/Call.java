/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): one request's form
 * fields and uploaded files, the id + api_token check, and the {"success","message","data"}
 * envelope that the app reads.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Call {

    /** Ends a call with the failure envelope and this message. */
    public static class Failure extends Exception {
        public Failure(String message) {
            super(message);
        }
    }

    public final State state;
    /** Host and path, for example "aso-api.example/public/aso/login". */
    public final String path;
    public final Map<String, String> form = new HashMap<>();
    /** Uploaded files of a multipart body, by field name. */
    public final Map<String, byte[]> files = new HashMap<>();

    Call(State state, String path, String contentType, byte[] body) throws Exception {
        this.state = state;
        this.path = path;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), body);
        } else {
            form.putAll(StubServer.parseForm(new String(body, StandardCharsets.UTF_8)));
        }
    }

    /** A form field that must be there and not be empty. */
    public String need(String field) throws Failure {
        String value = form.get(field);
        if (value == null || value.trim().isEmpty()) {
            throw new Failure("The " + field.replace('_', ' ') + " field is required.");
        }
        return value.trim();
    }

    /** A form field that may be missing; then the default. */
    public String opt(String field, String otherwise) {
        String value = form.get(field);
        return value == null || value.trim().isEmpty() ? otherwise : value.trim();
    }

    /**
     * The logged-in user that the call's id (or user_id, on the training host and the se_*
     * calls) and api_token name; a wrong or stale token fails the call.
     */
    public JsonObject user() throws Failure {
        String id = form.containsKey("user_id") ? form.get("user_id") : form.get("id");
        String token = form.get("api_token");
        JsonObject user = state.find("users", "id", id);
        if (user == null || token == null || token.isEmpty() || !token.equals(State.str(user, "api_token"))) {
            throw new Failure("Unauthorised: please log in again.");
        }
        return user;
    }

    public static JsonObject ok(String message, JsonElement data) {
        return obj("success", "1", "message", message, "data", data == null ? new JsonPrimitive("") : data);
    }

    public static JsonObject fail(String message) {
        return obj("success", "0", "message", message, "data", "");
    }

    /** A JSON object from key, value pairs; values are JSON elements, strings, numbers, booleans or null. */
    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], json(keyValues[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    private void parseMultipart(String boundary, byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (headers.contains("filename=")) {
                files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                form.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
