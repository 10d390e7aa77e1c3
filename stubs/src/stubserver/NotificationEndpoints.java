/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): the ASO's
 * notifications about the sales executives' work, page by page, marking one read, and approving
 * an executive's delay (a "Restriction" notification).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class NotificationEndpoints {

    static final int PER_PAGE = 10;

    static void register(StubServer s) {
        s.route(StubServer.API + "readnotification", NotificationEndpoints::read);
        s.route(StubServer.API + "notificationlist", NotificationEndpoints::list);
        s.route(StubServer.API + "restricationaprrove", NotificationEndpoints::approveDelay);
    }

    /** One of this user's notifications, by id; another user's is not found. */
    static JsonObject notification(Call c, String id) throws Call.Failure {
        JsonObject user = c.user();
        JsonObject n = c.state.find("notifications", "id", id);
        if (n == null || !State.str(n, "aso_id").equals(State.str(user, "id"))) {
            throw new Call.Failure("Notification not found.");
        }
        return n;
    }

    static Object read(Call c) throws Call.Failure {
        JsonObject n = notification(c, c.need("n_id"));
        n.addProperty("read_status", "1");
        return Call.ok("Marked as read.", null);
    }

    /** The user's notifications, newest first, PER_PAGE a page, each with what its screen reads. */
    static Object list(Call c) throws Call.Failure {
        JsonObject user = c.user();
        List<JsonObject> mine = c.state.where("notifications", "aso_id", State.str(user, "id"));
        mine.sort((a, b) -> State.str(b, "created_at").compareTo(State.str(a, "created_at")));
        int page;
        try {
            page = Math.max(1, Integer.parseInt(c.opt("page", "1")));
        } catch (NumberFormatException e) {
            throw new Call.Failure("The page must be a number.");
        }
        int lastPage = Math.max(1, (mine.size() + PER_PAGE - 1) / PER_PAGE);
        int first = (page - 1) * PER_PAGE;
        JsonArray items = new JsonArray();
        for (int i = first; i < Math.min(mine.size(), first + PER_PAGE); i++) {
            items.add(item(c.state, mine.get(i)));
        }
        JsonObject pages = Call.obj("current_page", page, "per_page", PER_PAGE, "total", mine.size(),
                "last_page", lastPage, "from", items.size() == 0 ? 0 : first + 1, "to", first + items.size());
        return Call.ok("Notifications.", Call.obj("listinfo", items, "paginationData", pages));
    }

    /** A list item: the common keys, and the "data" (or journey entries) that its type needs. */
    static JsonObject item(State state, JsonObject n) {
        String type = State.str(n, "type");
        JsonObject item = Call.obj("id", n.get("id"), "title", n.get("title"), "type", type,
                "read_status", n.get("read_status"), "created_at", n.get("created_at"));
        if (type.equals("Activity")) {
            item.add("data", activity(state, state.find("activities", "id", State.str(n, "ref"))));
        } else if (type.equals("Leave")) {
            JsonObject leave = state.find("se_leaves", "id", State.str(n, "ref"));
            item.add("data", LeaveEndpoints.request(state, leave, state.find("sales_executives", "id", State.str(leave, "m_id"))));
        } else if (type.equals("DJP Entry Counts")) {
            JsonObject se = state.find("sales_executives", "id", State.str(n, "se_id"));
            JsonArray plans = journeyData(state, se, State.str(n, "date"));
            item.addProperty("name", State.str(se, "name"));
            item.addProperty("count", String.valueOf(plans.size()));
            item.add("journey_data", plans);
        } else {
            JsonObject se = state.find("sales_executives", "id", State.str(n, "se_id"));
            JsonObject data = n.has("data") ? n.getAsJsonObject("data").deepCopy() : new JsonObject();
            if (se != null) {
                data.addProperty("m_id", State.str(se, "id"));
                data.addProperty("name", State.str(se, "name"));
            }
            item.add("data", data);
        }
        return item;
    }

    /** A sales executive's school visit, as the SE activity screen reads it. */
    static JsonObject activity(State state, JsonObject a) {
        JsonObject se = state.find("sales_executives", "id", State.str(a, "se_id"));
        JsonObject school = state.find("schools", "id", State.str(a, "school_id"));
        JsonObject person = state.find("persons", "id", State.str(a, "person_id"));
        JsonObject data = Call.obj("id", a.get("id"), "school_name", State.str(school, "school_name"),
                "reason", a.get("reason"), "meeting_person_name", State.str(person, "name"),
                "meeting_person_mobile", State.str(person, "mobile"),
                "meeting_person_designation", State.str(person, "designation"),
                "meeting_date_time", a.get("meeting_date_time"), "current_location", a.get("current_location"),
                "location", a.get("location"), "person_id", a.get("person_id"), "m_id", State.str(se, "id"),
                "name", State.str(se, "name"), "s_star", a.get("s_star"), "m_star", a.get("m_star"));
        if (State.str(a, "order_received").equals("1")) {
            data.addProperty("order_received", "1");
            data.addProperty("no_of_copies", State.str(a, "no_of_copies"));
        }
        boolean payment = State.str(a, "payment_received").equals("1");
        boolean donation = State.str(a, "donation_received").equals("1");
        if (payment) {
            data.addProperty("payment_received", "1");
            data.addProperty("receipt_no", State.str(a, "receipt_no"));
        }
        if (donation) {
            data.addProperty("donation_received", "1");
            data.addProperty("donation_no", State.str(a, "donation_no"));
        }
        if (payment || donation) {
            data.addProperty("amount", State.str(a, "amount"));
            data.addProperty("payment_type", State.str(a, "payment_type"));
            data.addProperty("pdf_url", State.str(a, "pdf_url"));
        }
        return data;
    }

    /** The journey plan entries that a sales executive made for one day (yyyy-MM-dd). */
    static JsonArray journeyData(State state, JsonObject se, String day) {
        JsonArray plans = new JsonArray();
        for (JsonObject p : state.where("journey_plans", "se_id", State.str(se, "id"))) {
            String date = State.str(p, "date");
            if (!date.startsWith(day)) {
                continue;
            }
            JsonObject school = state.find("schools", "id", State.str(p, "school_id"));
            plans.add(Call.obj("id", p.get("id"), "date", date.substring(0, 10), "alarm_time", date.substring(11, 16),
                    "school_id", p.get("school_id"), "school_name", State.str(school, "school_name"),
                    "location", State.str(school, "school_address"), "status", p.get("status"), "sign", p.get("sign"),
                    "se_id", State.str(se, "id"), "se_name", State.str(se, "name")));
        }
        return plans;
    }

    /** Approves a sales executive's delay: he is then allowed to start or close his day late. */
    static Object approveDelay(Call c) throws Call.Failure {
        JsonObject n = notification(c, c.need("notification_id"));
        if (!State.str(n, "type").equals("Restriction")) {
            throw new Call.Failure("This notification asks for no approval.");
        }
        if (!State.str(n, "approved_at").isEmpty()) {
            throw new Call.Failure("This delay is already approved.");
        }
        JsonObject se = c.state.find("sales_executives", "id", State.str(n, "se_id"));
        String now = State.now();
        n.addProperty("approved_at", now);
        n.addProperty("read_status", "1");
        se.addProperty("restriction_approved_at", now);
        return Call.ok("Delay approved: " + State.str(se, "name") + " may go on.", null);
    }
}
