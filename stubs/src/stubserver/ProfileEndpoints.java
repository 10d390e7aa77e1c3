/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): the user's own
 * pages: salary history and salary slips, admin alerts by year, the training host's training list,
 * holidays, support requests, the profile (view, edit with or without a new picture, signature)
 * and the pictures (the "images" list: the seeded profile pictures and the uploaded ones), served
 * under http://aso-api.example/public/images/<name>.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

class ProfileEndpoints {

    static final String IMAGES = "aso-api.example/public/images/";

    static void register(StubServer s) {
        s.route(StubServer.API + "salarylist", ProfileEndpoints::salaryList);
        s.route(StubServer.API + "salarypdf", ProfileEndpoints::salaryPdf);
        s.route(StubServer.API + "getalerts", ProfileEndpoints::alerts);
        s.route(StubServer.TRAINING + "training_list_sales_park_api", ProfileEndpoints::trainings);
        s.route(StubServer.API + "holidaylist", ProfileEndpoints::holidays);
        s.route(StubServer.API + "support", ProfileEndpoints::support);
        s.route(StubServer.API + "userprofile", ProfileEndpoints::profile);
        s.route(StubServer.API + "edituserprofile", ProfileEndpoints::editProfile);
        s.route(StubServer.API + "signature", ProfileEndpoints::signature);
        s.route(IMAGES, ProfileEndpoints::image);
    }

    /** The records of a list, sorted by a text key (dates sort as text). */
    static List<JsonObject> sorted(List<JsonObject> records, String key) {
        List<JsonObject> list = new ArrayList<>(records);
        list.sort(Comparator.comparing(o -> State.str(o, key)));
        return list;
    }

    static List<JsonObject> all(State state, String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.list(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The user's salaries, oldest first; "month" is the month's name (the app adds a year). */
    static Object salaryList(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonArray info = new JsonArray();
        for (JsonObject s : sorted(c.state.where("salaries", "user_id", State.str(user, "id")), "date")) {
            info.add(Call.obj("month", State.str(s, "month").split(" ")[0], "date", s.get("date"), "salary", s.get("salary")));
        }
        return Call.ok("Salary list.", Call.obj("salaryinfo", info));
    }

    /** The salary slip of one month ("November") and year of the user, published as a PDF. */
    static Object salaryPdf(Call c) throws Call.Failure {
        JsonObject user = c.user();
        String period = c.need("month") + " " + c.need("year");
        for (JsonObject s : c.state.where("salaries", "user_id", State.str(user, "id"))) {
            if (State.str(s, "month").equalsIgnoreCase(period)) {
                String url = Documents.publish(c.state, "salary_" + State.str(user, "id") + "_" + period.replace(' ', '_') + ".pdf",
                        "Salary slip: " + State.str(s, "month"),
                        "Name: " + State.str(user, "name"),
                        "Working zone: " + State.str(user, "working_zone"),
                        "Net salary: Rs. " + new DecimalFormat("#,##0").format(Double.parseDouble(State.str(s, "salary"))),
                        "Paid on: " + State.str(s, "date"));
                return Call.ok("Salary slip for " + period + ".", Call.obj("url", url));
            }
        }
        throw new Call.Failure("No salary slip for " + period + ".");
    }

    /** The alerts made in the years of a "from-to" range such as "2025-2026", oldest first. */
    static Object alerts(Call c) throws Call.Failure {
        c.user();
        String range = c.need("year");
        if (!range.matches("\\d{4}-\\d{4}")) {
            throw new Call.Failure("Choose the years to show.");
        }
        String from = range.substring(0, 4);
        String to = range.substring(5);
        JsonArray info = new JsonArray();
        for (JsonObject a : sorted(all(c.state, "alerts"), "created_at")) {
            String year = State.str(a, "created_at").substring(0, 4);
            if (year.compareTo(from) >= 0 && year.compareTo(to) <= 0) {
                info.add(Call.obj("id", a.get("id"), "title", a.get("title"), "description", a.get("description"), "created_at", a.get("created_at")));
            }
        }
        return Call.ok("Alerts of " + range + ".", Call.obj("commissioninfo", info));
    }

    /** The trainings, each with this user's result (its id and whether the quiz is done) or 0. */
    static Object trainings(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonArray list = new JsonArray();
        for (JsonObject t : all(c.state, "trainings")) {
            JsonObject result = null;
            for (JsonObject r : c.state.where("training_results", "user_id", State.str(user, "id"))) {
                if (State.str(r, "training_id").equals(State.str(t, "id"))) {
                    result = r;
                }
            }
            list.add(Call.obj("id", t.get("id"), "title", t.get("title"), "media_type", t.get("media_type"),
                    "is_question_available", t.get("is_question_available"),
                    "result_id", result == null ? 0 : result.get("id"),
                    "is_quiz_completed", result == null ? 0 : result.get("is_quiz_completed")));
        }
        JsonObject answer = Call.ok("Trainings.", null);
        answer.add("trainings", list);
        return answer;
    }

    static Object holidays(Call c) throws Call.Failure {
        c.user();
        JsonArray info = new JsonArray();
        for (JsonObject h : sorted(all(c.state, "holidays"), "date")) {
            info.add(Call.obj("name", h.get("name"), "date", h.get("date")));
        }
        return Call.ok("Holidays.", Call.obj("holidayinfo", info));
    }

    /** Keeps a support request; the answer names its number. */
    static Object support(Call c) throws Call.Failure {
        JsonObject user = c.user();
        String email = c.need("email");
        JsonObject request = c.state.add("supports", Call.obj("user_id", user.get("id"), "email", email,
                "description", c.need("description"), "created_at", State.now()));
        return Call.ok("Request #" + State.str(request, "id") + " sent; the support team will write to " + email + ".", null);
    }

    /** The profile as the profile screen shows it, and the working zones to choose from. */
    static JsonObject details(State state, JsonObject user) {
        JsonObject zone = state.find("working_zones", "name", State.str(user, "working_zone"));
        JsonObject info = Call.obj("name", user.get("name"), "email", user.get("email"), "gender", user.get("gender"),
                "primary_mobile", user.get("primary_mobile"), "secondary_mobile", user.get("secondary_mobile"),
                "address", user.get("address"), "working_zone", user.get("working_zone"),
                "working_zone_id", zone == null ? "" : State.str(zone, "id"),
                "profile_pic", user.get("profile_pic"), "signature", user.get("signature"));
        JsonArray zones = new JsonArray();
        for (JsonObject z : all(state, "working_zones")) {
            zones.add(Call.obj("id", z.get("id"), "name", z.get("name")));
        }
        return Call.obj("userinfo", info, "zoneinfo", zones);
    }

    static Object profile(Call c) throws Call.Failure {
        return Call.ok("Profile.", details(c.state, c.user()));
    }

    /** Edits the profile (both forms of the call); a picture sent along becomes the new profile picture. */
    static Object editProfile(Call c) throws Call.Failure {
        JsonObject user = c.user();
        String email = c.need("email");
        JsonObject owner = null;
        for (JsonObject u : all(c.state, "users")) {
            if (State.str(u, "email").equalsIgnoreCase(email)) {
                owner = u;
            }
        }
        if (owner != null && owner != user) {
            throw new Call.Failure("This e-mail address is already in use.");
        }
        JsonObject zone = c.state.find("working_zones", "id", c.need("working_zone"));
        if (zone == null) {
            throw new Call.Failure("Choose a working zone.");
        }
        String phone = c.need("primary_mobile");
        String address = c.need("address");
        String gender = c.need("gender");
        if (c.files.containsKey("profile_pic")) {
            user.addProperty("profile_pic", keep(c, "profile_" + State.str(user, "id"), "profile_pic"));
        }
        user.addProperty("email", email);
        user.addProperty("primary_mobile", phone);
        user.addProperty("secondary_mobile", c.opt("secondary_mobile", ""));
        user.addProperty("address", address);
        user.addProperty("gender", gender);
        user.addProperty("working_zone", State.str(zone, "name"));
        return Call.ok("Profile updated.", details(c.state, user));
    }

    static Object signature(Call c) throws Call.Failure {
        JsonObject user = c.user();
        user.addProperty("signature", keep(c, "signature_" + State.str(user, "id"), "signature"));
        return Call.ok("Signature uploaded.", Call.obj("signature", user.get("signature")));
    }

    /** Keeps an uploaded file of the call as a new image and returns its URL. */
    static String keep(Call c, String prefix, String field) throws Call.Failure {
        byte[] bytes = c.files.get(field);
        if (bytes == null || bytes.length == 0) {
            throw new Call.Failure("Choose an image to upload.");
        }
        JsonObject image = c.state.add("images", Call.obj("data", Base64.getEncoder().encodeToString(bytes)));
        image.addProperty("name", prefix + "_" + State.str(image, "id") + ".jpg");
        return "http://" + IMAGES + State.str(image, "name");
    }

    static Object image(Call c) throws Call.Failure {
        JsonObject image = c.state.find("images", "name", c.path.substring(c.path.lastIndexOf('/') + 1));
        if (image == null) {
            throw new Call.Failure("No such file.");
        }
        return Base64.getDecoder().decode(State.str(image, "data"));
    }
}
