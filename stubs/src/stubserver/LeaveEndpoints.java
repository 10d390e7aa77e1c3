/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): the ASO's own leave
 * (balance, history, applying) and his sales executives' leave requests (the list, with or without
 * a date range; one executive's balance and leaves; approving or rejecting).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.List;

class LeaveEndpoints {

    /** The app sends dates as yyyy-MM-dd, or unpadded (yyyy-M-d) when picked in a date picker. */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    static void register(StubServer s) {
        s.route(StubServer.API + "leavehistory", LeaveEndpoints::history);
        s.route(StubServer.API + "addleave", LeaveEndpoints::add);
        s.route(StubServer.API + "leavelist", LeaveEndpoints::requests);
        s.route(StubServer.API + "latestleave", LeaveEndpoints::latest);
        s.route(StubServer.API + "leaveprocess", LeaveEndpoints::process);
    }

    static LocalDate day(String text) throws Call.Failure {
        try {
            return LocalDate.parse(text, DAY);
        } catch (DateTimeParseException e) {
            throw new Call.Failure("The date " + text + " is not valid.");
        }
    }

    /** The quota under this key less the days (both ends counted) of the approved leaves of this type. */
    static int left(JsonObject quota, String key, List<JsonObject> leaves, String type) {
        long days = 0;
        for (JsonObject l : leaves) {
            if (State.str(l, "status").equals("Approved") && State.str(l, "type").equals(type)) {
                days += ChronoUnit.DAYS.between(LocalDate.parse(State.str(l, "from_date")), LocalDate.parse(State.str(l, "to_date"))) + 1;
            }
        }
        return quota.get(key).getAsInt() - (int) days;
    }

    /** The leaves sorted by from_date, the latest first. */
    static List<JsonObject> latestFirst(List<JsonObject> leaves) {
        leaves.sort(Comparator.comparing((JsonObject l) -> State.str(l, "from_date")).reversed());
        return leaves;
    }

    /** The envelope with the balances as data, also when there are no leaves to list (success "0"). */
    static JsonObject answer(boolean any, String message, JsonObject data) {
        return any ? Call.ok(message, data) : Call.obj("success", "0", "message", "No leaves found.", "data", data);
    }

    /** POST /leavehistory: the user's balance left and his leaves, the latest applied first. */
    static Object history(Call c) throws Call.Failure {
        JsonObject user = c.user();
        List<JsonObject> own = c.state.where("leaves", "user_id", State.str(user, "id"));
        JsonArray info = new JsonArray();
        for (int i = own.size() - 1; i >= 0; i--) {
            info.add(own.get(i));
        }
        return answer(!own.isEmpty(), "Leave history.", Call.obj("medical_leave", left(user, "medical_leave", own, "medical"),
                "annual_leave", left(user, "annual_leave", own, "normal"), "leaveinfo", info));
    }

    /** POST /addleave: a pending leave of no_of_leaves days from from_date. */
    static Object add(Call c) throws Call.Failure {
        JsonObject user = c.user();
        String count = c.need("no_of_leaves");
        LocalDate from = day(c.need("from_date"));
        String reason = c.need("reason");
        String type = c.need("type");
        if (!type.equals("normal") && !type.equals("medical")) {
            throw new Call.Failure("The type must be normal or medical.");
        }
        if (!count.matches("\\d{1,2}") || Integer.parseInt(count) < 1) {
            throw new Call.Failure("The number of leaves is not valid.");
        }
        c.state.add("leaves", Call.obj("user_id", user.get("id"), "from_date", from.toString(),
                "to_date", from.plusDays(Integer.parseInt(count) - 1).toString(), "reason", reason, "type", type,
                "leave_type", type.equals("medical") ? c.opt("leave_type", "") : "", "status", "Pending", "read_status", "0"));
        return Call.ok("Leave applied successfully.", null);
    }

    /** One of this ASO's own sales executives, by id; another's is not found. */
    static JsonObject executive(Call c, String id) throws Call.Failure {
        JsonObject user = c.user();
        JsonObject se = c.state.find("sales_executives", "id", id);
        if (se == null || !State.str(se, "aso_id").equals(State.str(user, "id"))) {
            throw new Call.Failure("Sales executive not found.");
        }
        return se;
    }

    /** A sales executive's leave request as the list (and a leave notification's data) carries it. */
    static JsonObject request(State state, JsonObject leave, JsonObject se) {
        JsonObject n = state.find("notifications", "id", State.str(leave, "notification_id"));
        return Call.obj("id", State.str(leave, "id"), "m_id", State.str(leave, "m_id"), "reason", State.str(leave, "reason"),
                "name", State.str(se, "name"), "type", State.str(leave, "type"), "from_date", State.str(leave, "from_date"),
                "to_date", State.str(leave, "to_date"), "working_zone", State.str(se, "working_zone"),
                "contact_no", State.str(se, "contact_no"), "read_status", n == null ? "1" : State.str(n, "read_status"),
                "notification_id", State.str(leave, "notification_id"));
    }

    /**
     * POST /leavelist: the pending requests of the user's sales executives, oldest first; with
     * from_date and to_date, only those that overlap that range.
     */
    static Object requests(Call c) throws Call.Failure {
        JsonObject user = c.user();
        boolean range = c.form.containsKey("from_date");
        LocalDate from = range ? day(c.need("from_date")) : null;
        LocalDate to = range ? day(c.need("to_date")) : null;
        JsonArray info = new JsonArray();
        for (JsonElement e : c.state.list("se_leaves")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject se = c.state.find("sales_executives", "id", State.str(l, "m_id"));
            if (se != null && State.str(se, "aso_id").equals(State.str(user, "id")) && State.str(l, "status").equals("Pending")
                    && (!range || !LocalDate.parse(State.str(l, "from_date")).isAfter(to) && !LocalDate.parse(State.str(l, "to_date")).isBefore(from))) {
                info.add(request(c.state, l, se));
            }
        }
        return Call.ok(info.size() == 0 ? "No leave requests." : "Leave requests.", Call.obj("leaveinfo", info));
    }

    /**
     * POST /latestleave: a sales executive's balance left (the company's quota in
     * "se_leave_policy" less his approved leaves) and his leaves, the latest first, with approved
     * "0" pending, "1" approved, "2" rejected.
     */
    static Object latest(Call c) throws Call.Failure {
        JsonObject se = executive(c, c.need("m_id"));
        List<JsonObject> leaves = c.state.where("se_leaves", "m_id", State.str(se, "id"));
        JsonObject quota = c.state.list("se_leave_policy").get(0).getAsJsonObject();
        JsonArray info = new JsonArray();
        for (JsonObject l : latestFirst(leaves)) {
            String status = State.str(l, "status");
            info.add(Call.obj("id", State.str(l, "id"), "from_date", State.str(l, "from_date"), "to_date", State.str(l, "to_date"),
                    "reason", State.str(l, "reason"), "type", State.str(l, "type"),
                    "approved", status.equals("Approved") ? "1" : status.equals("Rejected") ? "2" : "0"));
        }
        return answer(!leaves.isEmpty(), "Leaves of " + State.str(se, "name") + ".", Call.obj("medicalcount",
                left(quota, "medical_leave", leaves, "medical"), "normalcount", left(quota, "annual_leave", leaves, "normal"), "leaveinfo", info));
    }

    /** POST /leaveprocess: approve "1" approves the request l_id, "2" rejects it. */
    static Object process(Call c) throws Call.Failure {
        c.user();
        String approve = c.need("approve");
        JsonObject leave = c.state.find("se_leaves", "id", c.need("l_id"));
        if (leave == null) {
            throw new Call.Failure("Leave request not found.");
        }
        executive(c, State.str(leave, "m_id"));
        if (!approve.equals("1") && !approve.equals("2")) {
            throw new Call.Failure("Approve must be 1 or 2.");
        }
        leave.addProperty("status", approve.equals("1") ? "Approved" : "Rejected");
        return Call.ok(approve.equals("1") ? "Leave request approved." : "Leave request rejected.", null);
    }
}
