/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): the ASO's school
 * visits ("activities"): the sales executives' ids and their schools, persons and names for the
 * visit form, recording a visit, adding a meeting person, the receipt PDF of a payment or a
 * donation, the visit history by years and pages, and editing a visit. Visits are the records of
 * the "activities" list; flags are kept as "1"/"0" and dates as yyyy-MM-dd HH:mm:ss.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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

    /** The sales executives of this ASO. */
    static List<JsonObject> ses(Call c, JsonObject user) {
        return c.state.where("sales_executives", "aso_id", State.str(user, "id"));
    }

    /** The schools of this ASO's sales executives. */
    static List<JsonObject> schools(Call c, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject se : ses(c, user)) {
            found.addAll(c.state.where("schools", "m_id", State.str(se, "id")));
        }
        return found;
    }

    static JsonObject school(Call c, JsonObject user, String id) throws Call.Failure {
        for (JsonObject school : schools(c, user)) {
            if (State.str(school, "id").equals(id)) {
                return school;
            }
        }
        throw new Call.Failure("School not found.");
    }

    static Object seIds(Call c) throws Call.Failure {
        JsonArray ids = new JsonArray();
        for (JsonObject se : ses(c, c.user())) {
            ids.add(State.str(se, "id"));
        }
        return Call.ok("Sales executives.", Call.obj("seinfo", ids));
    }

    static Object sync(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonArray schools = new JsonArray();
        JsonArray persons = new JsonArray();
        for (JsonObject school : schools(c, user)) {
            schools.add(school);
            for (JsonObject person : c.state.where("persons", "school_id", State.str(school, "id"))) {
                persons.add(person);
            }
        }
        JsonArray ses = new JsonArray();
        for (JsonObject se : ses(c, user)) {
            ses.add(Call.obj("id", se.get("id"), "name", se.get("name")));
        }
        return Call.ok("Data synced.", Call.obj("schoolinfo", schools, "personinfo", persons, "seinfo", ses));
    }

    static Object addPerson(Call c) throws Call.Failure {
        JsonObject school = school(c, c.user(), c.need("school_id"));
        JsonObject person = c.state.add("persons", Call.obj("name", c.need("name"), "school_id", school.get("id"),
                "mobile", c.need("mobile"), "designation", c.need("designation"), "star", "0"));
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
        school.addProperty("star", State.str(a, "s_star"));
        person.addProperty("star", State.str(a, "m_star"));
    }

    /** A new receipt number for a visit that brought money and has none: R-... for a payment, D-... for a donation. */
    static void number(JsonObject a) {
        boolean money = State.str(a, "payment_received").equals("1") || State.str(a, "donation_received").equals("1");
        if (!money) {
            a.addProperty("receipt_no", "");
            a.remove("pdf_url");
        } else if (State.str(a, "receipt_no").isEmpty()) {
            a.addProperty("receipt_no", (State.str(a, "payment_received").equals("1") ? "R-" : "D-") + (1000 + a.get("id").getAsInt()));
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
        return Call.ok("Activity added successfully.", Call.obj("id", a.get("id"), "receipt_no", a.get("receipt_no")));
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
        if (a.has("pdf_url")) {
            receipt(c, a);
        }
        return Call.ok("Activity updated successfully.", null);
    }

    /** Draws the receipt of a visit that brought a payment or a donation and keeps its URL on the visit. */
    static String receipt(Call c, JsonObject a) {
        boolean payment = State.str(a, "payment_received").equals("1");
        JsonObject school = c.state.find("schools", "id", State.str(a, "school_id"));
        JsonObject person = c.state.find("persons", "id", State.str(a, "person_id"));
        JsonObject user = c.state.find("users", "id", State.str(a, "user_id"));
        String url = Documents.publish(c.state, "receipt_" + State.str(a, "receipt_no") + ".pdf",
                (payment ? "Payment receipt " : "Donation receipt ") + State.str(a, "receipt_no"),
                "School: " + State.str(school, "school_name"),
                "Received from: " + State.str(person, "name"),
                "Amount: " + State.str(a, "amount"),
                "Payment type: " + State.str(a, "payment_type"),
                "Date: " + State.str(a, "meeting_date_time"),
                "Received by: " + State.str(user, "name"));
        a.addProperty("pdf_url", url);
        return url;
    }

    static Object receiptPdf(Call c) throws Call.Failure {
        JsonObject user = c.user();
        String number = c.need("receipt_id");
        String schoolId = c.need("school_id");
        for (JsonObject a : c.state.where("activities", "receipt_no", number)) {
            if (State.str(a, "user_id").equals(State.str(user, "id")) && State.str(a, "school_id").equals(schoolId)) {
                if (!State.str(a, "amount").equals(c.need("amount"))) {
                    throw new Call.Failure("The amount differs from the one recorded for receipt " + number + ".");
                }
                return Call.ok("Receipt " + number + " generated.", Call.obj("url", receipt(c, a), "receipt_no", number));
            }
        }
        throw new Call.Failure("Receipt not found.");
    }

    /** A visit as the history lists it. */
    static JsonObject item(Call c, JsonObject a) {
        JsonObject school = c.state.find("schools", "id", State.str(a, "school_id"));
        JsonObject person = c.state.find("persons", "id", State.str(a, "person_id"));
        JsonObject se = c.state.find("sales_executives", "id", State.str(a, "se_id"));
        JsonObject o = Call.obj("id", State.str(a, "id"), "school_id", a.get("school_id"), "school_name", State.str(school, "school_name"),
                "person_id", a.get("person_id"), "meeting_person_name", State.str(person, "name"),
                "meeting_person_mobile", State.str(person, "mobile"), "meeting_person_designation", State.str(person, "designation"),
                "reason", a.get("reason"), "meeting_date_time", a.get("meeting_date_time"), "current_location", a.get("current_location"),
                "location", a.get("location"), "created_at", a.get("created_at"), "se_id", State.str(a, "se_id"),
                "se_name", State.str(se, "name"), "s_star", a.get("s_star"), "m_star", a.get("m_star"), "read_status", a.get("read_status"));
        if (State.str(a, "order_received").equals("1")) {
            o.addProperty("order_received", "1");
            o.addProperty("no_of_copies", State.str(a, "no_of_copies"));
        }
        boolean payment = State.str(a, "payment_received").equals("1");
        if (payment || State.str(a, "donation_received").equals("1")) {
            o.addProperty(payment ? "payment_received" : "donation_received", "1");
            o.addProperty(payment ? "receipt_no" : "donation_no", State.str(a, "receipt_no"));
            o.addProperty("amount", State.str(a, "amount"));
            o.addProperty("payment_type", State.str(a, "payment_type"));
            o.addProperty("pdf_url", a.has("pdf_url") ? State.str(a, "pdf_url") : receipt(c, a));
        }
        return o;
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
        for (JsonElement e : c.state.list("activities")) {
            JsonObject a = e.getAsJsonObject();
            String year = State.str(a, "meeting_date_time").substring(0, 4);
            if (State.str(a, "user_id").equals(State.str(user, "id"))
                    && year.compareTo(years[0]) >= 0 && year.compareTo(years[years.length - 1]) <= 0) {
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
            items.add(item(c, found.get(i)));
        }
        JsonObject pages = Call.obj("current_page", page, "last_page", String.valueOf(lastPage), "per_page", PAGE_SIZE,
                "total", found.size(), "from", items.size() == 0 ? 0 : first + 1, "to", first + items.size());
        return Call.ok("Activity history.", Call.obj("taskinfo", items, "paginationData", pages));
    }
}
