/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): its whole state, in
 * memory, loaded at start from the plain data file stubs/data.json. Each top-level key of that
 * file is a list of records (users, sales executives, schools, ...); endpoints read and change
 * them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class State {

    final JsonObject root;

    State(JsonObject root) {
        this.root = root;
    }

    static State load(String file) throws Exception {
        try (Reader in = new FileReader(file)) {
            return new State(JsonParser.parseReader(in).getAsJsonObject());
        }
    }

    /** The list under this name; an empty one is made the first time a missing name is asked for. */
    public JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The records of a list whose key equals the value (compared as text). */
    public List<JsonObject> where(String name, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, key))) {
                found.add(o);
            }
        }
        return found;
    }

    public JsonObject find(String name, String key, String value) {
        List<JsonObject> found = where(name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a record with the next free numeric id and returns it. */
    public JsonObject add(String name, JsonObject record) {
        int next = 1;
        for (JsonElement e : list(name)) {
            next = Math.max(next, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        record.addProperty("id", next);
        list(name).add(record);
        return record;
    }

    /** A key's value as text: "" when missing or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The time now as the app parses it, yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return now().substring(0, 10);
    }
}
