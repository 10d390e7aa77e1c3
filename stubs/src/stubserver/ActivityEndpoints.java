/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): the ASO's school
 * visits ("activities"): the sales executives' ids and their schools, persons and names for the
 * visit form, recording a visit, adding a meeting person, the receipt PDF of a payment or a
 * donation, the visit history by years and pages, and editing a visit. Visits are the records of
 * the "activities" list; flags are kept as "1"/"0", dates as yyyy-MM-dd HH:mm:ss, a payment's
 * number as receipt_no and a donation's as donation_no. The lists show a visit as the dashboard's
 * lists do (DashboardEndpoints.activityItem), with its receipt PDF.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

class ActivityEndpoints {

    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        s.route(StubServer.API + "myselist", ActivityEndpoints::seIds);
        s.route(StubServer.API + "syncsedata", ActivityEndpoints::sync);
        s.route(StubServer.API + "addactivity", ActivityEndpoints::add);
        s.route(StubServer.API + "paymentpdf", ActivityEndpoints::receiptPdf);
        s.route(StubServer.API + "addperson", ActivityEndpoints::addPerson);
        s.route(StubServer.API + "activityhistory", ActivityEndpoints::history);
        s.route(StubServer.API + "editactivity", ActivityEndpoints::edit);
    }

    /** One of the schools that this ASO's sales executives look after. */
    static JsonObject school(Call c, JsonObject user, String id) throws Call.Failure {
        for (JsonObject school : DashboardEndpoints.schoolsOf(c.state, user)) {
            if (State.str(school, "id").equals(id)) {
                return school;
            }
        }
        throw new Call.Failure("School not found.");
    }

    static Object seIds(Call c) throws Call.Failure {
        JsonArray ids = new JsonArray();
        for (JsonObject se : DashboardEndpoints.executives(c.state, c.user())) {
            ids.add(State.str(se, "id"));
        }
        return Call.ok("Sales executives.", Call.obj("seinfo", ids));
    }

    static Object sync(Call c) throws Call.Failure {
        JsonObject user = c.user();
        List<JsonObject> schools = DashboardEndpoints.schoolsOf(c.state, user);
        JsonArray ses = new JsonArray();
        for (JsonObject se : DashboardEndpoints.executives(c.state, user)) {
            ses.add(Call.obj("id", se.get("id"), "name", se.get("name")));
        }
        return Call.ok("Data synced.", Call.obj("schoolinfo", array(schools),
                "personinfo", array(DashboardEndpoints.personsOf(c.state, schools)), "seinfo", ses));
    }

    static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        records.forEach(array::add);
        return array;
    }

    static Object addPerson(Call c) throws Call.Failure {
        JsonObject school = school(c, c.user(), c.need("school_id"));
        JsonObject person = c.state.add("persons", Call.obj("name", c.need("name"), "school_id", school.get("id"),
                "mobile", c.need("mobile"), "designation", c.need("designation"), "star", "0", "updated_at", State.now()));
        return Call.ok("Meeting person added successfully.", person);
    }

    /** "true" or "1" is "1"; anything else is "0". */
    static String flag(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value) ? "1" : "0";
    }

    /** A date as the app sends it (single-digit parts allowed), as yyyy-MM-dd HH:mm:ss. */
    static String date(String value) throws Call.Failure {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setLenient(false);
        try {
            return format.format(format.parse(value));
        } catch (ParseException e) {
            throw new Call.Failure("The meeting date time must look like 2026-12-05 14:30:00.");
        }
    }

    /**
     * Fills a visit from the form of /addactivity or /editactivity: school, person (of that
     * school), sales executive (of this ASO), reason, date, places, and what the visit brought: an
     * order (copies), a payment or a donation (amount and payment type). The stars chosen on the
     * form mark the school and the person.
     */
    static void fill(Call c, JsonObject user, JsonObject a) throws Call.Failure {
        JsonObject school = school(c, user, c.need("school_id"));
        JsonObject person = c.state.find("persons", "id", c.need("person_id"));
        if (person == null || !State.str(person, "school_id").equals(State.str(school, "id"))) {
            throw new Call.Failure("The meeting person does not belong to this school.");
        }
        JsonObject se = c.state.find("sales_executives", "id", c.need("s_id"));
        if (se == null || !State.str(se, "aso_id").equals(State.str(user, "id"))) {
            throw new Call.Failure("Sales executive not found.");
        }
        String order = flag(c.opt("order_received", "0"));
        String payment = flag(c.opt("payment_received", "0"));
        String donation = flag(c.opt("donation_received", "0"));
        String copies = "";
        String amount = "";
        String type = "";
        if (order.equals("1")) {
            copies = c.need("no_of_copies");
            if (!copies.matches("[1-9][0-9]*")) {
                throw new Call.Failure("The number of copies must be a whole number above 0.");
            }
        }
        if (payment.equals("1") || donation.equals("1")) {
            amount = c.need("amount");
            if (!amount.matches("[0-9]+(\\.[0-9]{1,2})?") || Double.parseDouble(amount) <= 0) {
                throw new Call.Failure("The amount must be a number above 0.");
            }
            type = c.need("payment_type");
            if (!type.matches("(?i)cash|cheque|dd")) {
                throw new Call.Failure("The payment type must be Cash, Cheque or DD.");
            }
        }
        a.add("school_id", school.get("id"));
        a.add("person_id", person.get("id"));
        a.add("se_id", se.get("id"));
        a.addProperty("reason", c.need("reason"));
        a.addProperty("meeting_date_time", date(c.need("meeting_date_time")));
        a.addProperty("current_location", c.need("current_location"));
        a.addProperty("location", c.opt("location", ""));
        a.addProperty("latitude", c.opt("latitude", ""));
        a.addProperty("longitude", c.opt("longitude", ""));
        a.addProperty("order_received", order);
        a.addProperty("no_of_copies", copies);
        a.addProperty("payment_received", payment);
        a.addProperty("donation_received", donation);
        a.addProperty("amount", amount);
        a.addProperty("payment_type", type);
        a.addProperty("s_star", flag(c.opt("s_star", "0")));
        a.addProperty("m_star", flag(c.opt("m_star", "0")));
        for (JsonObject starred : new JsonObject[]{school, person}) {
            String star = State.str(a, starred == school ? "s_star" : "m_star");
            if (!State.str(starred, "star").equals(star)) {
                starred.addProperty("star", star);
                starred.addProperty("updated_at", State.now());
            }
        }
    }

    /** A payment's receipt number (R-...) or a donation's (D-...), made once; a visit without either keeps none. */
    static void number(JsonObject a) {
        for (String kind : new String[]{"payment", "donation"}) {
            String key = kind.equals("payment") ? "receipt_no" : "donation_no";
            if (!State.str(a, kind + "_received").equals("1")) {
                a.addProperty(key, "");
            } else if (State.str(a, key).isEmpty()) {
                a.addProperty(key, (kind.equals("payment") ? "R-" : "D-") + (1000 + a.get("id").getAsInt()));
            }
        }
    }

    static Object add(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonObject a = Call.obj("user_id", user.get("id"));
        fill(c, user, a);
        a.addProperty("read_status", "0");
        a.addProperty("created_at", State.now());
        c.state.add("activities", a);
        number(a);
        String receipt = State.str(a, "receipt_no").isEmpty() ? State.str(a, "donation_no") : State.str(a, "receipt_no");
        return Call.ok("Activity added successfully.", Call.obj("id", a.get("id"), "receipt_no", receipt));
    }

    /** One of this user's visits, by id. */
    static JsonObject visit(Call c, JsonObject user, String id) throws Call.Failure {
        JsonObject a = c.state.find("activities", "id", id);
        if (a == null || !State.str(a, "user_id").equals(State.str(user, "id"))) {
            throw new Call.Failure("Activity not found.");
        }
        return a;
    }

    static Object edit(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonObject a = visit(c, user, c.need("a_id"));
        fill(c, user, a);
        number(a);
        return Call.ok("Activity updated successfully.", null);
    }

    /** The receipt PDF of the user's visit with this payment or donation number at this school; the visit keeps its URL. */
    static Object receiptPdf(Call c) throws Call.Failure {
        JsonObject user = c.user();
        String number = c.need("receipt_id");
        String schoolId = c.need("school_id");
        for (JsonObject a : c.state.where("activities", "user_id", State.str(user, "id"))) {
            if ((State.str(a, "receipt_no").equals(number) || State.str(a, "donation_no").equals(number))
                    && State.str(a, "school_id").equals(schoolId)) {
                if (!State.str(a, "amount").equals(c.need("amount"))) {
                    throw new Call.Failure("The amount differs from the one recorded for receipt " + number + ".");
                }
                String url = State.str(DashboardEndpoints.activityItem(c.state, user, a, null), "pdf_url");
                a.addProperty("pdf_url", url);
                return Call.ok("Receipt " + number + " generated.", Call.obj("url", url, "receipt_no", number));
            }
        }
        throw new Call.Failure("Receipt not found.");
    }

    /** This user's visits in the years of "date" ("2025-2026", or one year), newest first, ten a page. */
    static Object history(Call c) throws Call.Failure {
        JsonObject user = c.user();
        String[] years = c.need("date").split("-");
        if (!years[0].matches("\\d{4}") || !years[years.length - 1].matches("\\d{4}")) {
            throw new Call.Failure("The date must be a year or a range of years such as 2025-2026.");
        }
        int page;
        try {
            page = Integer.parseInt(c.opt("page", "1"));
        } catch (NumberFormatException e) {
            throw new Call.Failure("The page must be a number.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : c.state.where("activities", "user_id", State.str(user, "id"))) {
            String year = State.str(a, "meeting_date_time").substring(0, 4);
            if (year.compareTo(years[0]) >= 0 && year.compareTo(years[years.length - 1]) <= 0) {
                found.add(a);
            }
        }
        found.sort((x, y) -> {
            int byDate = State.str(y, "meeting_date_time").compareTo(State.str(x, "meeting_date_time"));
            return byDate != 0 ? byDate : y.get("id").getAsInt() - x.get("id").getAsInt();
        });
        int lastPage = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int first = (page - 1) * PAGE_SIZE;
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, first); i < Math.min(found.size(), first + PAGE_SIZE); i++) {
            items.add(DashboardEndpoints.activityItem(c.state, user, found.get(i), null));
        }
        JsonObject pages = Call.obj("current_page", page, "last_page", String.valueOf(lastPage), "per_page", PAGE_SIZE,
                "total", found.size(), "from", items.size() == 0 ? 0 : first + 1, "to", first + items.size());
        return Call.ok("Activity history.", Call.obj("taskinfo", items, "paginationData", pages));
    }
}
