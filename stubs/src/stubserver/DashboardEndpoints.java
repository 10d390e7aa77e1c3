/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): the dashboard's
 * figures for the month (read by both dashboards), the training progress, the schools and persons
 * sync, the lists behind the dashboard's cards, and the sales executives' business targets and
 * assigned schools. Everything is computed from the state: the user's sales executives, their
 * schools, the user's activities and journey plans, the attendance and the targets.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class DashboardEndpoints {

    /** The change time of the records that carry no "updated_at": when this server loaded them. */
    static final String LOADED = State.now();

    static void register(StubServer s) {
        s.route(StubServer.API + "newdashboard", DashboardEndpoints::dashboard);
        s.route(StubServer.TRAINING + "total_progress", DashboardEndpoints::trainingProgress);
        s.route(StubServer.API + "getschools", DashboardEndpoints::schools);
        s.route(StubServer.API + "dashboardactivitylist", DashboardEndpoints::activityList);
        s.route(StubServer.API + "se_targets_list", DashboardEndpoints::targets);
        s.route(StubServer.API + "se_school_count", DashboardEndpoints::schoolCounts);
        s.route(StubServer.API + "se_school_list", DashboardEndpoints::schoolList);
    }

    // ---- what the user's figures are made of

    static List<JsonObject> executives(State st, JsonObject user) {
        return st.where("sales_executives", "aso_id", State.str(user, "id"));
    }

    static Set<String> ids(List<JsonObject> records, String key) {
        Set<String> ids = new TreeSet<>();
        for (JsonObject o : records) {
            ids.add(State.str(o, key));
        }
        return ids;
    }

    /** Records of a list whose key is one of the values. */
    static List<JsonObject> among(State st, String list, String key, Set<String> values) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list(list)) {
            if (values.contains(State.str(e.getAsJsonObject(), key))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The schools that the user's sales executives look after. */
    static List<JsonObject> schoolsOf(State st, JsonObject user) {
        return among(st, "schools", "m_id", ids(executives(st, user), "id"));
    }

    static String month() {
        return State.today().substring(0, 7);
    }

    /** The user's activities (school visits) of this month, oldest first. */
    static List<JsonObject> monthActivities(State st, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : st.where("activities", "user_id", State.str(user, "id"))) {
            String at = State.str(a, "created_at").isEmpty() ? State.str(a, "meeting_date_time") : State.str(a, "created_at");
            if (at.startsWith(month())) {
                found.add(a);
            }
        }
        found.sort((x, y) -> State.str(x, "created_at").compareTo(State.str(y, "created_at")));
        return found;
    }

    /** The latest of the month's activities at each school of the set, oldest first. */
    static List<JsonObject> latestPerSchool(List<JsonObject> activities, Set<String> schoolIds) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject a : activities) {
            String school = State.str(a, "school_id");
            if (schoolIds.contains(school)) {
                latest.remove(school);
                latest.put(school, a);
            }
        }
        return new ArrayList<>(latest.values());
    }

    /** The journey plans of this month for the user's sales executives. */
    static List<JsonObject> monthPlans(State st, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : among(st, "journey_plans", "se_id", ids(executives(st, user), "id"))) {
            if (State.str(p, "date").startsWith(month())) {
                found.add(p);
            }
        }
        found.sort((x, y) -> State.str(x, "date").compareTo(State.str(y, "date")));
        return found;
    }

    static List<JsonObject> madeBy(List<JsonObject> plans, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : plans) {
            if (State.str(p, "user_id").equals(State.str(user, "id"))) {
                found.add(p);
            }
        }
        return found;
    }

    static boolean yes(JsonObject o, String key) {
        return "1".equals(State.str(o, key));
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long whole(double d) {
        return Math.round(d);
    }

    static long percent(double part, double whole) {
        return whole <= 0 ? 0 : Math.round(part * 100 / whole);
    }

    /** Bonus once the target is met, a penalty below half of it. */
    static String eligibility(long percent) {
        return percent >= 100 ? "Bonus" : percent < 50 ? "Penalty" : "Regular";
    }

    static JsonObject targets(State st, JsonObject user) {
        JsonObject t = st.find("dashboard_targets", "user_id", State.str(user, "id"));
        return t == null ? new JsonObject() : t;
    }

    /** An order's amount: its copies at the list price per copy. */
    static long orderAmount(State st, JsonObject user, JsonObject activity) {
        return whole(number(State.str(activity, "no_of_copies")) * number(State.str(targets(st, user), "copy_price")));
    }

    /** The user's attendance record of a day, or null. */
    static JsonObject attendanceOn(State st, JsonObject user, String day) {
        for (JsonObject a : st.where("attendance", "user_id", State.str(user, "id"))) {
            if (State.str(a, "date").equals(day)) {
                return a;
            }
        }
        return null;
    }

    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static String changedAt(JsonObject o) {
        String at = State.str(o, "updated_at");
        return at.isEmpty() ? LOADED : at;
    }

    /** The persons met at the schools. */
    static List<JsonObject> personsOf(State st, List<JsonObject> schools) {
        return among(st, "persons", "school_id", ids(schools, "id"));
    }

    /** The latest change of the user's schools and persons. */
    static String schoolTimestamp(State st, JsonObject user) {
        List<JsonObject> schools = schoolsOf(st, user);
        String latest = "";
        for (List<JsonObject> records : Arrays.asList(schools, personsOf(st, schools))) {
            for (JsonObject o : records) {
                if (changedAt(o).compareTo(latest) > 0) {
                    latest = changedAt(o);
                }
            }
        }
        return latest.isEmpty() ? LOADED : latest;
    }

    // ---- the endpoints

    static Object dashboard(Call c) throws Exception {
        JsonObject user = c.user();
        State st = c.state;
        List<JsonObject> schools = schoolsOf(st, user);
        Set<String> schoolIds = ids(schools, "id");
        Set<String> starIds = new TreeSet<>();
        for (JsonObject s : schools) {
            if (yes(s, "star")) {
                starIds.add(State.str(s, "id"));
            }
        }
        List<JsonObject> activities = monthActivities(st, user);
        JsonObject targets = targets(st, user);

        long live = latestPerSchool(activities, schoolIds).size();
        long liveAccuracy = percent(live, schools.size());
        long starVisited = latestPerSchool(activities, starIds).size();
        long starAccuracy = percent(starVisited, starIds.size());
        long visitTarget = whole(number(State.str(targets, "visits")));
        double receipts = 0;
        long orders = 0;
        for (JsonObject a : activities) {
            if (yes(a, "payment_received")) {
                receipts += number(State.str(a, "amount"));
            }
            if (yes(a, "order_received")) {
                orders += orderAmount(st, user, a);
            }
        }
        long collectionTarget = whole(number(State.str(targets, "collection")));
        long collectionAchieved = percent(receipts, collectionTarget);
        long orderTarget = whole(number(State.str(targets, "orders")));
        List<JsonObject> plans = monthPlans(st, user);
        long plansDone = 0;
        for (JsonObject p : plans) {
            plansDone += yes(p, "status") ? 1 : 0;
        }
        long planAccuracy = percent(plansDone, plans.size());

        double target = 0, achieved = 0, next = 0;
        for (JsonObject t : among(st, "se_targets", "se_id", ids(executives(st, user), "id"))) {
            target += number(State.str(t, "business_target"));
            achieved += number(State.str(t, "achieved_target"));
            next += number(State.str(t, "next_target"));
        }

        double kms = 0;
        JsonObject lastDay = null;
        for (JsonObject a : st.where("attendance", "user_id", State.str(user, "id"))) {
            if (State.str(a, "date").startsWith(month())) {
                kms += number(State.str(a, "kms_driven"));
            }
            if (lastDay == null || State.str(a, "date").compareTo(State.str(lastDay, "date")) >= 0) {
                lastDay = a;
            }
        }
        JsonObject today = attendanceOn(st, user, State.today());
        JsonObject se = today == null ? null : st.find("sales_executives", "id", State.str(today, "se_id"));
        // the zone of the day, else of the last day worked, else the user's own zone
        JsonObject zone = lastDay == null ? st.find("working_zones", "name", State.str(user, "working_zone"))
                : st.find("working_zones", "id", State.str(lastDay, "area"));

        String hours = "0:00";
        if (today != null) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String end = State.str(today, "end_date_time");
            long minutes = (f.parse(end.isEmpty() ? State.now() : end).getTime() - f.parse(State.str(today, "start_date_time")).getTime()) / 60000;
            hours = String.format("%d:%02d", minutes / 60, minutes % 60);
        }
        String nextPlanTime = "";
        boolean planToday = false;
        for (JsonObject p : plans) {
            String date = State.str(p, "date");
            if (date.startsWith(State.today())) {
                planToday = true;
                if (nextPlanTime.isEmpty() && date.substring(11, 16).compareTo(State.now().substring(11, 16)) >= 0) {
                    nextPlanTime = date.substring(11, 16);
                }
            }
        }
        long tomorrowPlans = 0;
        for (JsonObject p : st.where("journey_plans", "user_id", State.str(user, "id"))) {
            tomorrowPlans += State.str(p, "date").startsWith(day(1)) ? 1 : 0;
        }

        JsonObject info = Call.obj(
                "se_id", se == null ? new JsonObject() : Call.obj("id", se.get("id"), "name", se.get("name")),
                "total_parties", Call.obj("no_of_schools", schools.size(), "live_with", live,
                        "accuracy", liveAccuracy, "eligibility", eligibility(liveAccuracy)),
                "star_visits", Call.obj("target", starIds.size(), "visited", starVisited,
                        "accuracy", starAccuracy, "eligibility", eligibility(starAccuracy)),
                "visit", Call.obj("target", visitTarget, "visited", activities.size(),
                        "remaining", Math.max(0, visitTarget - activities.size()),
                        "eligibility", eligibility(percent(activities.size(), visitTarget))),
                "collection", Call.obj("target", collectionTarget, "totol_receipts", whole(receipts),
                        "achivement", collectionAchieved, "eligibility", eligibility(collectionAchieved)),
                "journey_plan", Call.obj("count", plans.size(), "wjp_By_you", madeBy(plans, user).size(),
                        "accuracy", planAccuracy, "eligibility", eligibility(planAccuracy)),
                "wjp_count", tomorrowPlans,
                "kms_driven", kms == whole(kms) ? String.valueOf(whole(kms)) : String.valueOf(kms),
                "order", Call.obj("order_amount", orders, "target", orderTarget, "orders", orders,
                        "eligibility", eligibility(percent(orders, orderTarget))),
                "orders", orders,
                "business_target", Call.obj("total_business_target", whole(target),
                        "total_achieved_target", whole(achieved), "total_next_target", whole(next)),
                "total_school", Call.obj("schools", schools.size()),
                "working_zone_id", zone == null ? "false" : State.str(zone, "id"),
                "working_zone_name", zone == null ? "false" : State.str(zone, "name"),
                "profile_pic", State.str(user, "profile_pic"),
                "attendance", String.valueOf(today != null),
                "close_day", String.valueOf(today != null && !State.str(today, "end_date_time").isEmpty()),
                "total_working_hours", hours,
                "read_status", today != null && yes(today, "read_status") ? "1" : "0",
                "date", State.now(),
                "school_timestamp", schoolTimestamp(st, user),
                "is_djp_added", String.valueOf(planToday),
                "alarm_time", nextPlanTime.isEmpty() ? "00:00" : nextPlanTime);
        return Call.ok("Dashboard.", Call.obj("countinfo", info));
    }

    static Object trainingProgress(Call c) throws Call.Failure {
        JsonObject user = c.user();
        String progress = State.str(user, "training_progress");
        return Call.ok("Training progress.", Call.obj("training_progress", progress.isEmpty() ? "0" : progress));
    }

    /**
     * The user's schools and persons, when any of them changed after the timestamp that the app
     * stored (or it has none); else a failure, which the app shows as "already synced". The whole
     * lists are sent, as the close-day dashboard empties its local lists before it syncs.
     */
    static Object schools(Call c) throws Call.Failure {
        JsonObject user = c.user();
        String since = c.opt("timestamp", "");
        if (schoolTimestamp(c.state, user).compareTo(since) <= 0) {
            throw new Call.Failure("Your schools are up to date.");
        }
        List<JsonObject> schools = schoolsOf(c.state, user);
        JsonArray schoolInfo = new JsonArray();
        for (JsonObject s : schools) {
            schoolInfo.add(Call.obj("id", s.get("id"), "school_name", s.get("school_name"), "school_id", s.get("school_id"),
                    "school_address", s.get("school_address"), "star", State.str(s, "star"), "m_id", State.str(s, "m_id")));
        }
        JsonArray personInfo = new JsonArray();
        for (JsonObject p : personsOf(c.state, schools)) {
            personInfo.add(Call.obj("id", p.get("id"), "name", p.get("name"), "school_id", State.str(p, "school_id"),
                    "mobile", p.get("mobile"), "designation", p.get("designation"), "star", State.str(p, "star")));
        }
        return Call.ok("Schools and persons.", Call.obj("schoolinfo", schoolInfo, "personinfo", personInfo,
                "timestamp", schoolTimestamp(c.state, user)));
    }

    /**
     * An activity as the lists show it, with its order, payment receipt or donation; only is
     * "order" or "payment" in the lists of orders or collections, null elsewhere.
     */
    static JsonObject activityItem(State st, JsonObject user, JsonObject a, String only) {
        JsonObject school = st.find("schools", "id", State.str(a, "school_id"));
        JsonObject person = st.find("persons", "id", State.str(a, "person_id"));
        JsonObject se = st.find("sales_executives", "id", State.str(a, "se_id"));
        String schoolName = school == null ? "" : State.str(school, "school_name");
        String seName = se == null ? "" : State.str(se, "name");
        JsonObject item = Call.obj("id", a.get("id"), "school_name", schoolName, "reason", State.str(a, "reason"),
                "meeting_person_name", person == null ? "" : State.str(person, "name"),
                "meeting_person_mobile", person == null ? "" : State.str(person, "mobile"),
                "meeting_person_designation", person == null ? "" : State.str(person, "designation"),
                "meeting_date_time", State.str(a, "meeting_date_time"), "current_location", State.str(a, "current_location"),
                "location", State.str(a, "location"), "school_id", a.get("school_id"), "person_id", a.get("person_id"),
                "created_at", State.str(a, "created_at"),
                "se_id", State.str(a, "se_id"), "se_name", seName, "m_id", State.str(a, "se_id"), "m_name", seName,
                "s_star", State.str(a, "s_star"), "m_star", State.str(a, "m_star"), "read_status", yes(a, "read_status") ? "1" : "0",
                "read_by", yes(a, "read_status") ? State.str(user, "name") : "");
        String id = State.str(a, "id");
        if (yes(a, "order_received") && (only == null || only.equals("order"))) {
            item.addProperty("order_received", "1");
            item.addProperty("order_id", State.str(a, "order_id").isEmpty() ? id : State.str(a, "order_id"));
            item.addProperty("total_books", State.str(a, "no_of_copies"));
            item.addProperty("no_of_copies", State.str(a, "no_of_copies"));
            item.addProperty("total_amount", String.valueOf(orderAmount(st, user, a)));
        }
        for (String kind : new String[]{"payment", "donation"}) {
            if (yes(a, kind + "_received") && (only == null || only.equals(kind))) {
                String numberKey = kind.equals("payment") ? "receipt_no" : "donation_no";
                String no = State.str(a, numberKey).isEmpty() ? (kind.equals("payment") ? "R-" : "D-") + id : State.str(a, numberKey);
                item.addProperty(kind + "_received", "1");
                item.addProperty("amount", State.str(a, "amount"));
                item.addProperty("payment_type", State.str(a, "payment_type"));
                item.addProperty(numberKey, no);
                item.addProperty("pdf_url", Documents.publish(st, kind + "_" + id + ".pdf", "Receipt " + no,
                        "School: " + schoolName, "Amount: " + State.str(a, "amount") + " (" + State.str(a, "payment_type") + ")",
                        "Received by " + seName + " on " + State.str(a, "meeting_date_time")));
            }
        }
        return item;
    }

    /** A journey plan in the shape of the activity lists. */
    static JsonObject planItem(State st, JsonObject p) {
        JsonObject school = st.find("schools", "id", State.str(p, "school_id"));
        JsonObject se = st.find("sales_executives", "id", State.str(p, "se_id"));
        String address = school == null ? "" : State.str(school, "school_address");
        String seName = se == null ? "" : State.str(se, "name");
        return Call.obj("id", p.get("id"), "school_name", school == null ? "" : State.str(school, "school_name"),
                "reason", "Journey plan: " + (yes(p, "status") ? "visited" : "not visited yet"),
                "meeting_person_name", "", "meeting_person_mobile", "", "meeting_person_designation", "",
                "meeting_date_time", State.str(p, "date"), "current_location", address, "location", address,
                "school_id", p.get("school_id"), "created_at", State.str(p, "date"),
                "se_id", State.str(p, "se_id"), "se_name", seName, "m_id", State.str(p, "se_id"), "m_name", seName,
                "s_star", school == null ? "0" : State.str(school, "star"), "m_star", "0", "read_status", "0", "read_by", "");
    }

    /** The items behind one dashboard card, oldest first; the card's figure counts them. */
    static Object activityList(Call c) throws Call.Failure {
        JsonObject user = c.user();
        String type = c.need("type");
        State st = c.state;
        List<JsonObject> month = monthActivities(st, user);
        List<JsonObject> shown = new ArrayList<>();
        JsonArray items = new JsonArray();
        switch (type) {
            case "Visit":
                shown = month;
                break;
            case "Live":
                shown = latestPerSchool(month, ids(schoolsOf(st, user), "id"));
                break;
            case "Star":
                Set<String> stars = new TreeSet<>();
                for (JsonObject s : schoolsOf(st, user)) {
                    if (yes(s, "star")) {
                        stars.add(State.str(s, "id"));
                    }
                }
                shown = latestPerSchool(month, stars);
                break;
            case "Collection":
            case "Order":
                for (JsonObject a : month) {
                    if (yes(a, type.equals("Order") ? "order_received" : "payment_received")) {
                        shown.add(a);
                    }
                }
                break;
            case "Journey":
                for (JsonObject p : madeBy(monthPlans(st, user), user)) {
                    items.add(planItem(st, p));
                }
                break;
            default:
                throw new Call.Failure("Unknown list: " + type + ".");
        }
        String only = type.equals("Order") ? "order" : type.equals("Collection") ? "payment" : null;
        for (JsonObject a : shown) {
            items.add(activityItem(st, user, a, only));
        }
        return Call.ok(items.size() + " found.", Call.obj("listinfo", items));
    }

    /** Each of the user's sales executives with the business target, the part achieved and the next target. */
    static Object targets(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonArray list = new JsonArray();
        for (JsonObject se : executives(c.state, user)) {
            JsonObject t = c.state.find("se_targets", "se_id", State.str(se, "id"));
            String[] figures = new String[3];
            String[] keys = {"business_target", "achieved_target", "next_target"};
            for (int i = 0; i < 3; i++) {
                figures[i] = t == null || State.str(t, keys[i]).isEmpty() ? "0" : State.str(t, keys[i]);
            }
            String url = Documents.publish(c.state, "target_" + State.str(se, "id") + ".pdf", "Business target: " + State.str(se, "name"),
                    "Target: " + figures[0], "Achieved: " + figures[1], "Next target: " + figures[2]);
            list.add(Call.obj("id", se.get("id"), "se_id", se.get("id"), "se_name", se.get("name"), "business_target", figures[0],
                    "achieved_target", figures[1], "next_target", figures[2], "pdf_url", url));
        }
        return Call.ok(list.size() + " sales executives.", Call.obj("targetinfo", list));
    }

    /** The latest form submitted for each of the sales executive's schools, by school id. */
    static Map<String, JsonObject> submittedForms(State st, String seId) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject f : st.where("school_forms", "se_id", seId)) {
            JsonObject before = latest.get(State.str(f, "school_id"));
            if (before == null || State.str(f, "created_at").compareTo(State.str(before, "created_at")) >= 0) {
                latest.put(State.str(f, "school_id"), f);
            }
        }
        return latest;
    }

    static Object schoolCounts(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonArray list = new JsonArray();
        for (JsonObject se : executives(c.state, user)) {
            List<JsonObject> schools = c.state.where("schools", "m_id", State.str(se, "id"));
            Map<String, JsonObject> forms = submittedForms(c.state, State.str(se, "id"));
            long submitted = 0;
            for (JsonObject s : schools) {
                submitted += forms.containsKey(State.str(s, "id")) ? 1 : 0;
            }
            list.add(Call.obj("id", se.get("id"), "se_id", se.get("id"), "se_name", se.get("name"),
                    "submitted_schools", submitted, "pending_schools", schools.size() - submitted));
        }
        return Call.ok(list.size() + " sales executives.", Call.obj("schoolinfo", list));
    }

    /** One sales executive's schools, split by whether a form was submitted (lists at the root). */
    static Object schoolList(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonObject se = c.state.find("sales_executives", "id", c.need("se_id"));
        if (se == null || !State.str(se, "aso_id").equals(State.str(user, "id"))) {
            throw new Call.Failure("Sales executive not found.");
        }
        Map<String, JsonObject> forms = submittedForms(c.state, State.str(se, "id"));
        JsonArray submitted = new JsonArray();
        JsonArray pending = new JsonArray();
        for (JsonObject s : c.state.where("schools", "m_id", State.str(se, "id"))) {
            JsonObject f = forms.get(State.str(s, "id"));
            if (f == null) {
                pending.add(Call.obj("school_name", s.get("school_name"), "school_code", s.get("school_id")));
            } else {
                submitted.add(Call.obj("school_name", s.get("school_name"), "school_code", s.get("school_id"),
                        "created_at", f.get("created_at"), "form_type", f.get("form_type"), "pdf_url", f.get("pdf_url")));
            }
        }
        JsonObject answer = Call.ok(State.str(se, "name") + "'s schools.", null);
        answer.addProperty("success", 1);
        answer.add("submitted school", submitted);
        answer.add("notsubmitted school", pending);
        return answer;
    }
}
