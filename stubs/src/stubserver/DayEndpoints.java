/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): the ASO's working
 * day. The lists to start it (working zones with his sales executives, the localities of a zone,
 * adding a locality), starting and closing it, and the day's figures checked before closing.
 *
 * The day is the "attendance" list, one record per user per day. The app sends the working zone in
 * the form field "locality" and the locality (its "route") in "area"; the record keeps the working
 * zone under "area" and the locality under "locality". The rules of a day (working hours, targets)
 * are the one record of "day_rules".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class DayEndpoints {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The message (and its data.pervious_month) on which the app offers last month's reports. */
    static final String REPORTS_MISSING = "Your SE have not submitted all the reports for the previous month.";
    static final String DJP_MISSING = "You have not added required DJP for the next day.";
    /** The start of the delay message that makes the app offer a half day. */
    static final String DELAY = "\u0a9b\u0ac7\u0ab2\u0acd\u0ab2\u0ac0 \u0a8f\u0a95\u0a9f\u0ac0\u0ab5\u0ac0\u0a9f\u0ac0 \u0a89\u0aae\u0ac7\u0ab0\u0acd\u0aaf\u0abe\u0aa8\u0ac7 2:00 \u0a95\u0ab2\u0abe\u0a95\u0aa5\u0ac0 \u0ab5\u0aa7\u0ac1 \u0ab8\u0aae\u0aaf \u0aa5\u0a88 \u0a97\u0aaf\u0acb \u0a9b\u0ac7";

    static void register(StubServer s) {
        s.route(StubServer.API + "workingzone", DayEndpoints::zones);
        s.route(StubServer.API + "localitylist", DayEndpoints::localities);
        s.route(StubServer.API + "addlocality", DayEndpoints::addLocality);
        s.route(StubServer.API + "startattendance", DayEndpoints::start);
        s.route(StubServer.API + "enddayrules", DayEndpoints::rules);
        s.route(StubServer.API + "endattendance", DayEndpoints::end);
    }

    /** The working zones, and the caller's sales executives to work with. */
    static Object zones(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonArray zones = new JsonArray();
        for (JsonElement e : c.state.list("working_zones")) {
            JsonObject z = e.getAsJsonObject();
            zones.add(Call.obj("id", State.str(z, "id"), "name", State.str(z, "name")));
        }
        JsonArray members = new JsonArray();
        for (JsonObject se : c.state.where("sales_executives", "aso_id", State.str(user, "id"))) {
            members.add(Call.obj("id", State.str(se, "id"), "name", State.str(se, "name")));
        }
        return Call.ok("Working zones.", Call.obj("zoneinfo", zones, "memberinfo", members));
    }

    static JsonObject zone(Call c, String id) throws Call.Failure {
        JsonObject zone = c.state.find("working_zones", "id", id);
        if (zone == null) {
            throw new Call.Failure("This working zone does not exist.");
        }
        return zone;
    }

    /** The localities of one working zone. */
    static Object localities(Call c) throws Call.Failure {
        c.user();
        JsonObject zone = zone(c, c.need("w_id"));
        JsonArray list = new JsonArray();
        for (JsonObject l : c.state.where("localities", "w_id", State.str(zone, "id"))) {
            list.add(Call.obj("id", State.str(l, "id"), "locality", State.str(l, "locality")));
        }
        return Call.ok("Localities of " + State.str(zone, "name") + ".", Call.obj("localityinfo", list));
    }

    /** Adds a locality to a working zone; a name the zone already has is refused. */
    static Object addLocality(Call c) throws Call.Failure {
        JsonObject user = c.user();
        String name = c.need("locality");
        JsonObject zone = zone(c, c.need("w_id"));
        for (JsonObject l : c.state.where("localities", "w_id", State.str(zone, "id"))) {
            if (State.str(l, "locality").equalsIgnoreCase(name)) {
                throw new Call.Failure(name + " is already a locality of " + State.str(zone, "name") + ".");
            }
        }
        JsonObject added = c.state.add("localities", Call.obj("w_id", zone.get("id"), "locality", name,
                "user_id", user.get("id")));
        return Call.ok("Locality added.", Call.obj("locality", added));
    }

    /** The caller's day of today, or null when he has not started it. */
    static JsonObject today(Call c, JsonObject user) {
        for (JsonObject a : c.state.where("attendance", "user_id", State.str(user, "id"))) {
            if (State.str(a, "date").equals(State.today())) {
                return a;
            }
        }
        return null;
    }

    static JsonObject openDay(Call c, JsonObject user) throws Call.Failure {
        JsonObject day = today(c, user);
        if (day == null) {
            throw new Call.Failure("You have not started your day today.");
        }
        if (!State.str(day, "end_date_time").isEmpty()) {
            throw new Call.Failure("Your day is already closed.");
        }
        return day;
    }

    /**
     * The refusal while one of the caller's sales executives has a report of last month that the
     * caller has not confirmed yet (on the reports screen that the refusal offers); null otherwise.
     */
    static JsonObject reportsMissing(Call c, JsonObject user) {
        LocalDate last = LocalDate.now().minusMonths(1);
        for (JsonObject se : c.state.where("sales_executives", "aso_id", State.str(user, "id"))) {
            for (JsonObject r : c.state.where("se_reports", "se_id", State.str(se, "id"))) {
                if (TeamEndpoints.number(r, "month") == last.getMonthValue()
                        && TeamEndpoints.number(r, "year") == last.getYear()
                        && State.str(r, "aso_confirm_date").isEmpty()) {
                    return Call.obj("success", "0", "message", REPORTS_MISSING,
                            "data", Call.obj("pervious_month", last.withDayOfMonth(1).atStartOfDay().format(TIME)));
                }
            }
        }
        return null;
    }

    /** Starts the caller's day in a working zone and locality, with one of his sales executives. */
    static Object start(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonObject zone = zone(c, c.need("locality"));
        JsonObject locality = c.state.find("localities", "id", c.need("area"));
        if (locality == null || !State.str(locality, "w_id").equals(State.str(zone, "id"))) {
            throw new Call.Failure("This locality is not in " + State.str(zone, "name") + ".");
        }
        JsonObject se = TeamEndpoints.executive(c, c.need("se_id"));
        if (today(c, user) != null) {
            throw new Call.Failure("Attendance already marked for today");
        }
        JsonObject refusal = reportsMissing(c, user);
        if (refusal != null) {
            return refusal;
        }
        JsonObject day = c.state.add("attendance", Call.obj("user_id", user.get("id"), "date", State.today(),
                "start_date_time", State.now(), "area", zone.get("id"), "locality", locality.get("id"),
                "se_id", se.get("id"), "app_version", c.need("app_version"), "device_name", c.need("device_name"),
                "os_name", c.need("os_name"), "end_date_time", "", "kms_driven", "", "description", "",
                "restriction_flag", "", "half_day", "", "expenses", new JsonObject()));
        return Call.ok("Your day has started in " + State.str(locality, "locality") + ".", day);
    }

    /** The working day that follows today: tomorrow, or Monday after a Saturday. */
    static String nextWorkingDay() {
        LocalDate next = LocalDate.now().plusDays(1);
        return (next.getDayOfWeek() == DayOfWeek.SUNDAY ? next.plusDays(1) : next).toString();
    }

    static int plansOn(Call c, JsonObject user, String dayOrMonth) {
        int n = 0;
        for (JsonObject p : c.state.where("journey_plans", "user_id", State.str(user, "id"))) {
            n += State.str(p, "date").startsWith(dayOrMonth) ? 1 : 0;
        }
        return n;
    }

    static String hours(long minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * The figures of the caller's open day against the day's rules: what he collected, the copies
     * ordered and the parties (visits) he added since the start, his journey plan entries for the next
     * working day, the hours worked, what remains of each, what remains of the month's plans and
     * visits, and a delay message once more than two hours have passed since his last visit of
     * the day (or the start, before the first).
     */
    static Object rules(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonObject day = openDay(c, user);
        JsonObject rules = c.state.list("day_rules").get(0).getAsJsonObject();
        String today = State.today();
        long collected = 0;
        long copies = 0;
        int visits = 0;
        int monthVisits = 0;
        String start = State.str(day, "start_date_time");
        String last = start;
        for (JsonObject a : c.state.where("activities", "user_id", State.str(user, "id"))) {
            String at = State.str(a, "created_at");
            monthVisits += at.startsWith(today.substring(0, 7)) ? 1 : 0;
            if (at.compareTo(start) >= 0) {
                visits++;
                collected += State.str(a, "payment_received").equals("1") ? TeamEndpoints.number(a, "amount") : 0;
                copies += State.str(a, "order_received").equals("1") ? TeamEndpoints.number(a, "no_of_copies") : 0;
                last = at.compareTo(last) > 0 ? at : last;
            }
        }
        LocalDateTime now = LocalDateTime.now();
        long worked = Duration.between(LocalDateTime.parse(start, TIME), now).toMinutes();
        String[] required = State.str(rules, "working_hours").split(":");
        long remaining = Math.max(0, Integer.parseInt(required[0]) * 60 + Integer.parseInt(required[1]) - worked);
        long target = TeamEndpoints.number(rules, "daily_collection");
        int plans = plansOn(c, user, nextWorkingDay());
        boolean delayed = Duration.between(LocalDateTime.parse(last, TIME), now).toMinutes() > 120;
        return Call.ok("Today's work.", Call.obj(
                "total_collection_amount", collected,
                "book_order_copies", copies,
                "working_time", hours(worked),
                "total_parties_added", visits,
                "total_djp_added", plans,
                "collection_target", String.valueOf(target),
                "remaining_collection", Math.max(0, target - collected),
                "remaining_parties", Math.max(0, TeamEndpoints.number(rules, "daily_activities") - visits),
                "remaining_djp", Math.max(0, TeamEndpoints.number(rules, "next_day_djp") - plans),
                "total_working_hours", State.str(rules, "working_hours"),
                "remaining_working_hours", hours(remaining),
                "montly_djp_remaining", Math.max(0, TeamEndpoints.number(rules, "monthly_djp") - plansOn(c, user, today.substring(0, 7))),
                "montly_remaining_activity", Math.max(0, TeamEndpoints.number(rules, "monthly_activities") - monthVisits),
                "dealy_message", delayed ? DELAY + "." : ""));
    }

    /**
     * Closes the caller's open day with the working zone where it ends, the kilometres driven and
     * the expenses (sent as "description", a JSON object of description to amount), as a half day
     * when the restriction flag is "1". Refused while last month's reports are missing or while
     * the next working day has fewer journey plan entries than the rules ask.
     */
    static Object end(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonObject zone = zone(c, c.need("locality"));
        String kms = c.need("kms_driven");
        JsonObject day = openDay(c, user);
        JsonObject refusal = reportsMissing(c, user);
        if (refusal != null) {
            return refusal;
        }
        JsonObject rules = c.state.list("day_rules").get(0).getAsJsonObject();
        long missing = TeamEndpoints.number(rules, "next_day_djp") - plansOn(c, user, nextWorkingDay());
        if (missing > 0) {
            return Call.obj("success", "0", "message", DJP_MISSING, "data", Call.obj("remaining_djp", missing));
        }
        String description = c.opt("description", "");
        JsonObject expenses;
        try {
            expenses = JsonParser.parseString(description).getAsJsonObject();
        } catch (RuntimeException e) {
            expenses = new JsonObject();
        }
        String flag = c.opt("restriction_flag", "0");
        day.addProperty("end_date_time", State.now());
        day.add("end_area", zone.get("id"));
        day.addProperty("kms_driven", kms);
        day.addProperty("description", description);
        day.addProperty("restriction_flag", flag);
        day.addProperty("half_day", flag.equals("1") ? "1" : "0");
        day.add("expenses", expenses);
        return Call.ok(flag.equals("1") ? "Your day is closed as a half day." : "Your day is closed.", day);
    }
}
