/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): the sales
 * executives' monthly business reports ("se_reports"): the month's list, one report's totals,
 * and the ASO's confirmation of the chosen ones.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ReportEndpoints {

    static void register(StubServer s) {
        s.route(StubServer.API + "se_report_list", ReportEndpoints::list);
        s.route(StubServer.API + "se_report_detail", ReportEndpoints::detail);
        s.route(StubServer.API + "se_report_list_submit", ReportEndpoints::submit);
    }

    /** A month or year field as a number ("3" and "03" are the same month). */
    static int number(Call c, String field) throws Call.Failure {
        try {
            return Integer.parseInt(c.need(field));
        } catch (NumberFormatException e) {
            throw new Call.Failure("The " + field + " must be a number.");
        }
    }

    /** This user's sales executive, by id; another's is not found. */
    static JsonObject executive(Call c, JsonObject user, String seId) throws Call.Failure {
        JsonObject se = c.state.find("sales_executives", "id", seId);
        if (se == null || !State.str(se, "aso_id").equals(State.str(user, "id"))) {
            throw new Call.Failure("No such sales executive.");
        }
        return se;
    }

    /** The reports of this user's sales executives for the month. */
    static List<JsonObject> reports(Call c, JsonObject user, int month, int year) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject se : c.state.where("sales_executives", "aso_id", State.str(user, "id"))) {
            for (JsonObject r : c.state.where("se_reports", "se_id", State.str(se, "id"))) {
                if (Integer.parseInt(State.str(r, "month")) == month && Integer.parseInt(State.str(r, "year")) == year) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    static Object list(Call c) throws Call.Failure {
        JsonObject user = c.user();
        int month = number(c, "month");
        int year = number(c, "year");
        JsonArray rows = new JsonArray();
        for (JsonObject r : reports(c, user, month, year)) {
            JsonObject se = c.state.find("sales_executives", "id", State.str(r, "se_id"));
            rows.add(Call.obj("se_id", r.get("se_id"), "name", State.str(se, "name"),
                    "aso_confirm_date", r.get("aso_confirm_date"), "notification_id", r.get("notification_id")));
        }
        JsonObject answer = Call.ok("Business reports: " + rows.size() + ".", rows);
        answer.addProperty("created_at", String.format("%04d-%02d-01 00:00:00", year, month));
        return answer;
    }

    static Object detail(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonObject se = executive(c, user, c.need("se_id"));
        for (JsonObject r : reports(c, user, number(c, "month"), number(c, "year"))) {
            if (State.str(r, "se_id").equals(State.str(se, "id"))) {
                return Call.ok("Business report.", Call.obj("total_parties", r.get("total_parties"),
                        "total_submit_parties", r.get("total_submit_parties"), "Market Capital", r.get("market_capital"),
                        "Alankar Capital", r.get("alankar_capital"), "Total Target", r.get("total_target")));
            }
        }
        throw new Call.Failure(State.str(se, "name") + " has sent no business report for this month.");
    }

    /**
     * Confirms reports: se_id and notification_id are lists in the app's "[11, 13]" form, paired
     * by position; each pair names one report of this user's sales executives.
     */
    static Object submit(Call c) throws Call.Failure {
        JsonObject user = c.user();
        List<String> seIds = ids(c.need("se_id"));
        List<String> notificationIds = ids(c.need("notification_id"));
        if (seIds.isEmpty() || seIds.size() != notificationIds.size()) {
            throw new Call.Failure("Choose the reports to confirm.");
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (int i = 0; i < seIds.size(); i++) {
            JsonObject se = executive(c, user, seIds.get(i));
            JsonObject report = null;
            for (JsonObject r : c.state.where("se_reports", "se_id", seIds.get(i))) {
                if (State.str(r, "notification_id").equals(notificationIds.get(i))) {
                    report = r;
                }
            }
            if (report == null) {
                throw new Call.Failure("No such business report of " + State.str(se, "name") + ".");
            }
            if (!State.str(report, "aso_confirm_date").isEmpty()) {
                throw new Call.Failure("The report of " + State.str(se, "name") + " is already confirmed.");
            }
            chosen.add(report);
        }
        for (JsonObject r : chosen) {
            r.addProperty("aso_confirm_date", State.now());
        }
        return Call.ok("Business reports confirmed: " + chosen.size() + ".", null);
    }

    static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }
}
