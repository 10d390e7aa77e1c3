/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): the daily journey
 * plans. An ASO's own plan entries (list, add one, add several, edit, delete) and the plans that
 * his sales executives made themselves (user_id 0), by date range, and those of one executive
 * that the ASO has not planned yet.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class JourneyPlanEndpoints {

    static final int PER_PAGE = 10;

    static void register(StubServer s) {
        s.route(StubServer.API + "listwjp", JourneyPlanEndpoints::list);
        s.route(StubServer.API + "addwjp", JourneyPlanEndpoints::add);
        s.route(StubServer.API + "addmultiplewjp", JourneyPlanEndpoints::addMultiple);
        s.route(StubServer.API + "editwjp", JourneyPlanEndpoints::edit);
        s.route(StubServer.API + "deletewjp", JourneyPlanEndpoints::delete);
        s.route(StubServer.API + "sewjplist", JourneyPlanEndpoints::seList);
        s.route(StubServer.API + "sedjpaddlist", JourneyPlanEndpoints::seAddList);
    }

    /** The user's own entries, latest date first, ten a page. */
    static Object list(Call c) throws Call.Failure {
        String me = State.str(c.user(), "id");
        List<JsonObject> plans = c.state.where("journey_plans", "user_id", me);
        plans.sort(Comparator.comparing((JsonObject p) -> State.str(p, "date")).reversed());
        int page;
        try {
            page = Math.max(1, Integer.parseInt(c.opt("page", "1")));
        } catch (NumberFormatException e) {
            throw new Call.Failure("The page must be a number.");
        }
        int lastPage = Math.max(1, (plans.size() + PER_PAGE - 1) / PER_PAGE);
        int from = (page - 1) * PER_PAGE;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(plans.size(), from + PER_PAGE); i++) {
            rows.add(row(c.state, plans.get(i)));
        }
        JsonObject pagination = Call.obj("current_page", page, "last_page", lastPage, "per_page", PER_PAGE,
                "total", plans.size(), "from", rows.size() == 0 ? 0 : from + 1, "to", from + rows.size());
        return Call.ok("Journey plan list.", Call.obj("journeyinfo", rows, "paginationData", pagination));
    }

    static Object add(Call c) throws Call.Failure {
        String me = State.str(c.user(), "id");
        JsonObject plan = checked(c, me, c.need("se_id"), c.need("school_id"), c.need("date"), null);
        plan.addProperty("user_id", Integer.parseInt(me));
        return Call.ok("Journey plan entry added.", rows(c.state, c.state.add("journey_plans", plan)));
    }

    /** se_id, school_id and date are lists of the same length, separated by commas; all or none are added. */
    static Object addMultiple(Call c) throws Call.Failure {
        String me = State.str(c.user(), "id");
        String[] se = c.need("se_id").split(",");
        String[] school = c.need("school_id").split(",");
        String[] date = c.need("date").split(",");
        if (se.length != school.length || se.length != date.length) {
            throw new Call.Failure("Each entry needs a sales executive, a school and a date.");
        }
        List<JsonObject> plans = new ArrayList<>();
        for (int i = 0; i < se.length; i++) {
            JsonObject plan = checked(c, me, se[i].trim(), school[i].trim(), date[i].trim(), null);
            for (JsonObject other : plans) {
                if (samePlan(other, plan)) {
                    throw new Call.Failure("The same school is given twice for one day.");
                }
            }
            plans.add(plan);
        }
        JsonObject[] added = new JsonObject[plans.size()];
        for (int i = 0; i < added.length; i++) {
            plans.get(i).addProperty("user_id", Integer.parseInt(me));
            added[i] = c.state.add("journey_plans", plans.get(i));
        }
        return Call.ok(added.length + " journey plan entries added.", rows(c.state, added));
    }

    /** Entries of today and tomorrow stay as they are. */
    static Object edit(Call c) throws Call.Failure {
        String me = State.str(c.user(), "id");
        JsonObject plan = own(c, me, c.need("jp_id"));
        String tomorrow = day(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
        if (State.str(plan, "date").substring(0, 10).compareTo(tomorrow) <= 0) {
            throw new Call.Failure("Entries of today and tomorrow cannot be edited.");
        }
        JsonObject changed = checked(c, me, c.need("se_id"), c.need("school_id"), c.need("date"), plan);
        for (String key : new String[]{"se_id", "school_id", "date"}) {
            plan.add(key, changed.get(key));
        }
        return Call.ok("Journey plan entry updated.", rows(c.state, plan));
    }

    /** jp_id holds the ids as the app writes a list, for example "[12, 15]". */
    static Object delete(Call c) throws Call.Failure {
        String me = State.str(c.user(), "id");
        List<JsonObject> plans = new ArrayList<>();
        Matcher ids = Pattern.compile("\\d+").matcher(c.need("jp_id"));
        while (ids.find()) {
            plans.add(own(c, me, ids.group()));
        }
        if (plans.isEmpty()) {
            throw new Call.Failure("Select the entries to delete.");
        }
        for (JsonObject plan : plans) {
            c.state.list("journey_plans").remove(plan);
        }
        return Call.ok(plans.size() + " journey plan entries deleted.", null);
    }

    /** The plans that the user's sales executives made, all of them or one (se_id), between two days. */
    static Object seList(Call c) throws Call.Failure {
        JsonObject user = c.user();
        List<JsonObject> plans = sePlans(c, user, c.opt("se_id", null));
        if (plans.isEmpty()) {
            throw new Call.Failure("No journey plan entries of the sales executives for these dates.");
        }
        return Call.ok("Journey plans of the sales executives.", rows(c.state, plans.toArray(new JsonObject[0])));
    }

    /** One executive's coming entries between two days that the user has not planned yet. */
    static Object seAddList(Call c) throws Call.Failure {
        JsonObject user = c.user();
        List<JsonObject> plans = sePlans(c, user, c.need("se_id"));
        String now = State.now();
        plans.removeIf(p -> State.str(p, "date").compareTo(now) <= 0
                || planned(c.state, State.str(user, "id"), p, null));
        if (plans.isEmpty()) {
            throw new Call.Failure("No new journey plan entries of this sales executive for these dates.");
        }
        return Call.ok("Journey plan entries that can be added.", rows(c.state, plans.toArray(new JsonObject[0])));
    }

    private static List<JsonObject> sePlans(Call c, JsonObject user, String seId) throws Call.Failure {
        String from = day(c, "from_date");
        String to = day(c, "to_date");
        if (from.compareTo(to) > 0) {
            throw new Call.Failure("The from date must not be after the to date.");
        }
        if (seId != null) {
            executive(c, State.str(user, "id"), seId);
        }
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject p : c.state.where("journey_plans", "user_id", "0")) {
            JsonObject se = c.state.find("sales_executives", "id", State.str(p, "se_id"));
            String d = State.str(p, "date").substring(0, 10);
            if (se != null && State.str(se, "aso_id").equals(State.str(user, "id"))
                    && (seId == null || seId.equals(State.str(p, "se_id")))
                    && d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                plans.add(p);
            }
        }
        plans.sort(Comparator.comparing((JsonObject p) -> State.str(p, "date")));
        return plans;
    }

    /**
     * A new or changed entry (not yet stored) after the checks: the executive is the user's, the
     * school is that executive's, the time is to come and the school is not planned that day.
     */
    private static JsonObject checked(Call c, String me, String seId, String schoolId, String date, JsonObject editing)
            throws Call.Failure {
        JsonObject se = executive(c, me, seId);
        JsonObject school = c.state.find("schools", "id", schoolId);
        if (school == null || !State.str(school, "m_id").equals(State.str(se, "id"))) {
            throw new Call.Failure("This school is not assigned to " + State.str(se, "name") + ".");
        }
        Date when;
        try {
            when = strict("yyyy-MM-dd HH:mm:ss").parse(date);
        } catch (ParseException e) {
            throw new Call.Failure("The date must be given as yyyy-MM-dd HH:mm:ss.");
        }
        if (!when.after(new Date())) {
            throw new Call.Failure("The date and time of a journey plan entry must be to come.");
        }
        JsonObject plan = Call.obj("se_id", se.get("id"), "school_id", school.get("id"),
                "date", strict("yyyy-MM-dd HH:mm:ss").format(when), "status", "0", "sign", "0");
        if (planned(c.state, me, plan, editing)) {
            throw new Call.Failure(State.str(school, "school_name") + " is already planned for that day.");
        }
        return plan;
    }

    private static boolean planned(State state, String me, JsonObject plan, JsonObject except) {
        for (JsonObject other : state.where("journey_plans", "user_id", me)) {
            if (other != except && samePlan(other, plan)) {
                return true;
            }
        }
        return false;
    }

    private static boolean samePlan(JsonObject a, JsonObject b) {
        return State.str(a, "se_id").equals(State.str(b, "se_id"))
                && State.str(a, "school_id").equals(State.str(b, "school_id"))
                && State.str(a, "date").substring(0, 10).equals(State.str(b, "date").substring(0, 10));
    }

    private static JsonObject executive(Call c, String me, String seId) throws Call.Failure {
        JsonObject se = c.state.find("sales_executives", "id", seId);
        if (se == null || !State.str(se, "aso_id").equals(me)) {
            throw new Call.Failure("Sales executive not found.");
        }
        return se;
    }

    private static JsonObject own(Call c, String me, String id) throws Call.Failure {
        JsonObject plan = c.state.find("journey_plans", "id", id);
        if (plan == null || !State.str(plan, "user_id").equals(me)) {
            throw new Call.Failure("Journey plan entry not found.");
        }
        return plan;
    }

    private static JsonObject rows(State state, JsonObject... plans) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : plans) {
            rows.add(row(state, p));
        }
        return Call.obj("journeyinfo", rows);
    }

    /**
     * An entry as the screens read it: date and alarm_time apart, the school's address as its
     * location. It is done when its sign was set or the executive recorded a visit to that school
     * on that day; one not done is to come or missed.
     */
    static JsonObject row(State state, JsonObject p) {
        JsonObject se = state.find("sales_executives", "id", State.str(p, "se_id"));
        JsonObject school = state.find("schools", "id", State.str(p, "school_id"));
        String date = State.str(p, "date");
        boolean done = "1".equals(State.str(p, "sign"));
        for (JsonObject a : state.where("activities", "se_id", State.str(p, "se_id"))) {
            done |= State.str(a, "school_id").equals(State.str(p, "school_id"))
                    && State.str(a, "meeting_date_time").startsWith(date.substring(0, 10));
        }
        boolean toCome = date.compareTo(State.now()) > 0;
        String status = done || "1".equals(State.str(p, "status")) ? "Completed" : toCome ? "Upcoming" : "Missed";
        return Call.obj("id", p.get("id"), "se_id", p.get("se_id"), "se_name", se == null ? "" : State.str(se, "name"),
                "school_id", p.get("school_id"), "school_name", school == null ? "" : State.str(school, "school_name"),
                "location", school == null ? "" : State.str(school, "school_address"),
                "date", date.substring(0, 10), "alarm_time", date.substring(11), "status", status,
                "sign", done ? "Done" : toCome ? "" : "Not");
    }

    private static String day(Call c, String field) throws Call.Failure {
        try {
            return day(strict("yyyy-MM-dd").parse(c.need(field)));
        } catch (ParseException e) {
            throw new Call.Failure("The " + field.replace('_', ' ') + " must be given as yyyy-MM-dd.");
        }
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static SimpleDateFormat strict(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        return f;
    }
}
