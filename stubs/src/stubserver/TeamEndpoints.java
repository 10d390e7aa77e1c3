/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): the ASO's team of
 * sales executives: one executive's statistics and training progress, his recent visits, the
 * executives present today and confirming one's end of day, and the team's star schools.
 *
 * The executives' own working days (started and ended in their app) are the "se_attendance" list.
 * Its seeded records carry the word "today" in place of a date; at load the server writes the
 * current date there (see register), so that the seed always holds days started today.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class TeamEndpoints {

    static void register(StubServer s) {
        for (JsonElement e : s.state.list("se_attendance")) {
            for (String key : new String[]{"date", "start_date_time", "end_date_time"}) {
                String value = State.str(e.getAsJsonObject(), key);
                if (value.startsWith("today")) {
                    e.getAsJsonObject().addProperty(key, State.today() + value.substring(5));
                }
            }
        }
        s.route(StubServer.API + "sedashboardcounts", TeamEndpoints::dashboardCounts);
        s.route(StubServer.TRAINING + "total_progress_aso", TeamEndpoints::trainingProgress);
        s.route(StubServer.API + "recentseactivity", TeamEndpoints::recentActivities);
        s.route(StubServer.API + "selist", TeamEndpoints::presentList);
        s.route(StubServer.API + "seconfirmendday", TeamEndpoints::confirmEndDay);
        s.route(StubServer.API + "starschools", TeamEndpoints::starSchools);
    }

    /** One of the caller's sales executives, by id; another ASO's is refused. */
    static JsonObject executive(Call c, String id) throws Call.Failure {
        JsonObject user = c.user();
        JsonObject se = c.state.find("sales_executives", "id", id);
        if (se == null || !State.str(se, "aso_id").equals(State.str(user, "id"))) {
            throw new Call.Failure("This sales executive is not in your team.");
        }
        return se;
    }

    static long number(JsonObject o, String key) {
        String v = State.str(o, key);
        return v.matches("\\d+") ? Long.parseLong(v) : 0;
    }

    static long percent(long part, long whole) {
        return whole == 0 ? 0 : part * 100 / whole;
    }

    /** "Bonus" from 80% of a target, "Penalty" under 40%, nothing in between or without a target. */
    static String eligibility(long part, long whole) {
        long p = percent(part, whole);
        return whole == 0 ? "" : p >= 80 ? "Bonus" : p < 40 ? "Penalty" : "";
    }

    /**
     * The executive's figures, over all his records: his schools and how many of them ordered,
     * his visits to his star schools, the payments collected against his business target, his
     * orders, the distance between his visits of each day, and his target against the market of
     * his latest monthly report.
     */
    static Object dashboardCounts(Call c) throws Call.Failure {
        JsonObject se = executive(c, c.need("m_id"));
        String seId = State.str(se, "id");
        Set<String> schools = new HashSet<>();
        Set<String> starSchools = new HashSet<>();
        for (JsonObject school : c.state.where("schools", "m_id", seId)) {
            schools.add(State.str(school, "id"));
            if (State.str(school, "star").equals("1")) {
                starSchools.add(State.str(school, "id"));
            }
        }
        Set<String> ordered = new HashSet<>();
        Set<String> starVisited = new HashSet<>();
        long receipts = 0;
        long orders = 0;
        double kms = 0;
        JsonObject previous = null;
        for (JsonObject a : byMeetingTime(c.state.where("activities", "se_id", seId))) {
            String school = State.str(a, "school_id");
            if (State.str(a, "order_received").equals("1")) {
                orders++;
                ordered.add(school);
            }
            if (State.str(a, "payment_received").equals("1")) {
                receipts += number(a, "amount");
            }
            if (starSchools.contains(school)) {
                starVisited.add(school);
            }
            if (previous != null && State.str(previous, "meeting_date_time").split(" ")[0]
                    .equals(State.str(a, "meeting_date_time").split(" ")[0])) {
                kms += distance(previous, a);
            }
            previous = a;
        }
        ordered.retainAll(schools);
        JsonObject target = c.state.find("se_targets", "se_id", seId);
        long business = target == null ? 0 : number(target, "business_target");
        long achieved = target == null ? 0 : number(target, "achieved_target");
        long market = 0;
        String latest = "";
        for (JsonObject report : c.state.where("se_reports", "se_id", seId)) {
            String month = State.str(report, "year") + String.format("%02d", number(report, "month"));
            if (month.compareTo(latest) > 0) {
                latest = month;
                market = number(report, "market_capital");
            }
        }
        JsonObject countinfo = Call.obj(
                "total_parties", Call.obj("no_of_schools", String.valueOf(schools.size()),
                        "live_with", String.valueOf(ordered.size()),
                        "accuracy", String.valueOf(percent(ordered.size(), schools.size())),
                        "eligibility", eligibility(ordered.size(), schools.size())),
                "visits", Call.obj("target", String.valueOf(starSchools.size()),
                        "visited", String.valueOf(starVisited.size()),
                        "remaining", String.valueOf(starSchools.size() - starVisited.size()),
                        "eligibility", eligibility(starVisited.size(), starSchools.size())),
                "collection", Call.obj("target", String.valueOf(business),
                        "totol_receipts", String.valueOf(receipts),
                        "achivement", String.valueOf(percent(receipts, business)),
                        "eligibility", eligibility(receipts, business)),
                "orders", String.valueOf(orders),
                "kms_driven", String.format(Locale.ROOT, "%.1f", kms),
                "your_target", Call.obj("Total Market", String.valueOf(market),
                        "Total Business Target", String.valueOf(business),
                        "Total Biz Target Achieved", String.valueOf(achieved)),
                "Market_Stats", Call.obj("Total Business Target(10%)", String.valueOf(percent(business, market)),
                        "Total Biz Target Achieved(10%)", String.valueOf(percent(achieved, business))));
        return Call.ok(State.str(se, "name") + "'s statistics.", Call.obj("countinfo", countinfo));
    }

    static List<JsonObject> byMeetingTime(List<JsonObject> activities) {
        List<JsonObject> sorted = new ArrayList<>(activities);
        sorted.sort((a, b) -> State.str(a, "meeting_date_time").compareTo(State.str(b, "meeting_date_time")));
        return sorted;
    }

    /** Kilometres between two visits' positions, along the earth's surface. */
    static double distance(JsonObject a, JsonObject b) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(State.str(a, "latitude")));
            double lat2 = Math.toRadians(Double.parseDouble(State.str(b, "latitude")));
            double dLon = Math.toRadians(Double.parseDouble(State.str(b, "longitude")) - Double.parseDouble(State.str(a, "longitude")));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Training host: the executive's progress through his trainings, 0-100. */
    static Object trainingProgress(Call c) throws Call.Failure {
        JsonObject se = executive(c, c.need("se_id"));
        return Call.ok("Training progress.", Call.obj("training_progress", State.str(se, "training_progress")));
    }

    /** The executive's latest visits (at most 20), oldest first; the app shows them newest first. */
    static Object recentActivities(Call c) throws Call.Failure {
        JsonObject se = executive(c, c.need("m_id"));
        List<JsonObject> visits = byMeetingTime(c.state.where("activities", "se_id", State.str(se, "id")));
        JsonArray taskinfo = new JsonArray();
        for (JsonObject a : visits.subList(Math.max(0, visits.size() - 20), visits.size())) {
            JsonObject school = c.state.find("schools", "id", State.str(a, "school_id"));
            JsonObject person = c.state.find("persons", "id", State.str(a, "person_id"));
            JsonObject item = Call.obj("id", State.str(a, "id"),
                    "school_name", school == null ? "" : State.str(school, "school_name"),
                    "reason", State.str(a, "reason"),
                    "meeting_person_name", person == null ? "" : State.str(person, "name"),
                    "meeting_date_time", State.str(a, "meeting_date_time"),
                    "meeting_person_mobile", person == null ? "" : State.str(person, "mobile"),
                    "meeting_person_designation", person == null ? "" : State.str(person, "designation"),
                    "current_location", State.str(a, "current_location"),
                    "school_id", number(a, "school_id"),
                    "created_at", State.str(a, "created_at"),
                    "person_id", number(a, "person_id"),
                    "read_status", State.str(a, "read_status"),
                    "read_by", State.str(a, "read_by"));
            // The app tests only whether these keys are there.
            if (State.str(a, "order_received").equals("1")) {
                item.addProperty("order_received", "1");
                item.addProperty("no_of_copies", State.str(a, "no_of_copies"));
            }
            if (State.str(a, "payment_received").equals("1")) {
                item.addProperty("payment_received", "1");
                item.addProperty("amount", State.str(a, "amount"));
                item.addProperty("receiptno", State.str(a, "receipt_no"));
                item.addProperty("payment_type", State.str(a, "payment_type"));
                item.addProperty("pdf_url", receipt(c.state, a, school, se));
            }
            taskinfo.add(item);
        }
        return Call.ok("Recent activities of " + State.str(se, "name") + ".", Call.obj("taskinfo", taskinfo));
    }

    /** The activity's receipt PDF: the one it already has, or one published now. */
    static String receipt(State state, JsonObject a, JsonObject school, JsonObject se) {
        String url = State.str(a, "pdf_url");
        if (!url.isEmpty()) {
            return url;
        }
        return Documents.publish(state, "receipt_" + State.str(a, "id") + ".pdf", "Receipt " + State.str(a, "receipt_no"),
                "Received from: " + (school == null ? "" : State.str(school, "school_name")),
                "Amount: " + State.str(a, "amount") + " (" + State.str(a, "payment_type") + ")",
                "Date: " + State.str(a, "meeting_date_time"),
                "Collected by: " + State.str(se, "name"));
    }

    /** The caller's executives' working days of today that he has not yet confirmed as ended. */
    static List<JsonObject> openDays(Call c) throws Call.Failure {
        JsonObject user = c.user();
        List<JsonObject> days = new ArrayList<>();
        for (JsonObject day : c.state.where("se_attendance", "date", State.today())) {
            JsonObject se = c.state.find("sales_executives", "id", State.str(day, "se_id"));
            if (se != null && State.str(se, "aso_id").equals(State.str(user, "id"))
                    && !State.str(day, "confirmed_by_aso").equals("1")) {
                days.add(day);
            }
        }
        days.sort((a, b) -> State.str(a, "start_date_time").compareTo(State.str(b, "start_date_time")));
        return days;
    }

    static Object presentList(Call c) throws Call.Failure {
        JsonArray seinfo = new JsonArray();
        for (JsonObject day : openDays(c)) {
            JsonObject se = c.state.find("sales_executives", "id", State.str(day, "se_id"));
            seinfo.add(Call.obj("id", State.str(se, "id"), "name", State.str(se, "name"),
                    "working_zone", State.str(day, "working_zone"), "start_date_time", State.str(day, "start_date_time")));
        }
        return Call.ok(seinfo.size() + " sales executives at work today.", Call.obj("seinfo", seinfo));
    }

    /** Confirms the executive's day of today as ended; a day he has not ended yet ends now. */
    static Object confirmEndDay(Call c) throws Call.Failure {
        JsonObject se = executive(c, c.need("se_id"));
        for (JsonObject day : openDays(c)) {
            if (State.str(day, "se_id").equals(State.str(se, "id"))) {
                if (State.str(day, "end_date_time").isEmpty()) {
                    day.addProperty("end_date_time", State.now());
                }
                day.addProperty("confirmed_by_aso", "1");
                return Call.ok(State.str(se, "name") + "'s end of day is confirmed.", null);
            }
        }
        throw new Call.Failure(State.str(se, "name") + " has no open working day today to confirm.");
    }

    /** The star schools of the caller's executives, each with its star contact (else its first). */
    static Object starSchools(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonArray schoolinfo = new JsonArray();
        for (JsonObject se : c.state.where("sales_executives", "aso_id", State.str(user, "id"))) {
            for (JsonObject school : c.state.where("schools", "m_id", State.str(se, "id"))) {
                if (!State.str(school, "star").equals("1")) {
                    continue;
                }
                JsonObject contact = null;
                for (JsonObject p : c.state.where("persons", "school_id", State.str(school, "id"))) {
                    if (contact == null || (State.str(p, "star").equals("1") && !State.str(contact, "star").equals("1"))) {
                        contact = p;
                    }
                }
                JsonObject p = contact == null ? new JsonObject() : contact;
                schoolinfo.add(Call.obj("id", State.str(school, "id"), "school_id", State.str(school, "school_id"),
                        "school_name", State.str(school, "school_name"), "member_id", State.str(se, "id"),
                        "member_name", State.str(se, "name"), "person_id", State.str(p, "id"),
                        "person_name", State.str(p, "name"), "person_mobile", State.str(p, "mobile"),
                        "person_designation", State.str(p, "designation")));
            }
        }
        return Call.ok("Star schools of your team.", Call.obj("schoolinfo", schoolinfo));
    }
}
