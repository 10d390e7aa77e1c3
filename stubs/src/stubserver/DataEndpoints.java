/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): the add-data forms
 * (standards, publications and books to choose from, a school's capacity, a new publisher or book,
 * other publications' book prices) and the user's commissions.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class DataEndpoints {

    static void register(StubServer s) {
        s.route(StubServer.API + "getstandard", DataEndpoints::standards);
        s.route(StubServer.API + "getpublication", DataEndpoints::publications);
        s.route(StubServer.API + "publication", DataEndpoints::publicationsAndBooks);
        s.route(StubServer.API + "addcapacity", DataEndpoints::addCapacity);
        s.route(StubServer.API + "addpublication", DataEndpoints::addPublication);
        s.route(StubServer.API + "addbook", DataEndpoints::addBook);
        s.route(StubServer.API + "addpublicationinfo", DataEndpoints::addPublicationInfo);
        s.route(StubServer.API + "getcommission", DataEndpoints::commissions);
        s.route(StubServer.API + "addcommission", DataEndpoints::addCommission);
    }

    /** A list's records as {id, name}. */
    static JsonArray names(Call c, String list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.state.list(list)) {
            out.add(Call.obj("id", e.getAsJsonObject().get("id"), "name", State.str(e.getAsJsonObject(), "name")));
        }
        return out;
    }

    static Object standards(Call c) throws Call.Failure {
        c.user();
        return Call.ok("Standards", Call.obj("standardinfo", names(c, "standards")));
    }

    static Object publications(Call c) throws Call.Failure {
        c.user();
        return Call.ok("Publications", Call.obj("publicationinfo", names(c, "publications")));
    }

    /** Everything the other-publication form chooses from. */
    static Object publicationsAndBooks(Call c) throws Call.Failure {
        c.user();
        return Call.ok("Publications and books", Call.obj("publicationinfo", names(c, "publications"),
                "standardinfo", names(c, "standards"), "bookinfo", names(c, "books")));
    }

    /** A record of the list by the id in this form field, or the failure with this message. */
    static JsonObject pick(Call c, String list, String field, String missing) throws Call.Failure {
        JsonObject o = c.state.find(list, "id", c.need(field));
        if (o == null) {
            throw new Call.Failure(missing);
        }
        return o;
    }

    /** A whole number of at least 0 (or above 0 with positive) from a form field. */
    static int count(Call c, String field, boolean positive) throws Call.Failure {
        String text = c.need(field);
        try {
            int n = Integer.parseInt(text);
            if (n > 0 || (n == 0 && !positive)) {
                return n;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Call.Failure("The " + field.replace('_', ' ') + " must be a whole number" + (positive ? " above 0." : "."));
    }

    /** An amount above 0, as the user wrote it. */
    static String amount(Call c, String field) throws Call.Failure {
        String text = c.need(field);
        try {
            if (Double.parseDouble(text) > 0) {
                return text;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Call.Failure("The " + field + " must be a number above 0.");
    }

    /**
     * Records (or corrects) how many students and books a school of one of the user's sales
     * executives has in a standard for a publication.
     */
    static Object addCapacity(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonObject school = pick(c, "schools", "school_id", "School not found.");
        if (c.state.where("sales_executives", "aso_id", State.str(user, "id")).stream()
                .noneMatch(se -> State.str(se, "id").equals(State.str(school, "m_id")))) {
            throw new Call.Failure("This school is not assigned to your sales executives.");
        }
        JsonObject publication = pick(c, "publications", "p_id", "Publication not found.");
        JsonObject standard = pick(c, "standards", "standard_id", "Standard not found.");
        int students = count(c, "no_of_students", true);
        int books = count(c, "no_of_books", false);
        JsonObject record = null;
        for (JsonObject o : c.state.where("capacities", "school_id", State.str(school, "id"))) {
            if (State.str(o, "p_id").equals(State.str(publication, "id")) && State.str(o, "standard_id").equals(State.str(standard, "id"))) {
                record = o;
            }
        }
        boolean updated = record != null;
        if (!updated) {
            record = c.state.add("capacities", Call.obj("user_id", user.get("id"), "school_id", school.get("id"),
                    "p_id", publication.get("id"), "standard_id", standard.get("id")));
        }
        record.addProperty("no_of_students", students);
        record.addProperty("no_of_books", books);
        record.addProperty("updated_at", State.now());
        return Call.ok("Capacity " + (updated ? "updated" : "saved") + " for " + State.str(school, "school_name") + ", "
                + State.str(standard, "name") + " (" + State.str(publication, "name") + "): " + students + " students, "
                + books + " books.", Call.obj("capacityinfo", record));
    }

    /** Adds a name to the shared list unless that name (in any case) is there already. */
    static JsonObject addName(Call c, String list, String what) throws Call.Failure {
        JsonObject user = c.user();
        String name = c.need("name");
        for (JsonElement e : c.state.list(list)) {
            if (State.str(e.getAsJsonObject(), "name").equalsIgnoreCase(name)) {
                throw new Call.Failure(what + " " + name + " already exists.");
            }
        }
        return c.state.add(list, Call.obj("name", name, "added_by", user.get("id")));
    }

    static Object addPublication(Call c) throws Call.Failure {
        JsonObject p = addName(c, "publications", "Publisher");
        return Call.ok("Publisher " + State.str(p, "name") + " added.", Call.obj("publicationinfo", Call.obj("id", p.get("id"), "name", p.get("name"))));
    }

    static Object addBook(Call c) throws Call.Failure {
        JsonObject b = addName(c, "books", "Book");
        return Call.ok("Book " + State.str(b, "name") + " added.", Call.obj("bookinfo", Call.obj("id", b.get("id"), "name", b.get("name"))));
    }

    /** The price of a book of another publication in a standard, as the user found it. */
    static Object addPublicationInfo(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonObject publication = pick(c, "publications", "p_id", "Publication not found.");
        JsonObject standard = pick(c, "standards", "standard_id", "Standard not found.");
        JsonObject book = pick(c, "books", "b_id", "Book not found.");
        String price = amount(c, "price");
        c.state.add("publication_infos", Call.obj("user_id", user.get("id"), "p_id", publication.get("id"),
                "standard_id", standard.get("id"), "b_id", book.get("id"), "price", price, "created_at", State.now()));
        return Call.ok("Saved: " + State.str(book, "name") + " by " + State.str(publication, "name") + " for "
                + State.str(standard, "name") + " at Rs " + price + ".", null);
    }

    /** The user's commissions in the order they were added (the screen shows the last first). */
    static Object commissions(Call c) throws Call.Failure {
        JsonObject user = c.user();
        JsonArray out = new JsonArray();
        c.state.where("commissions", "user_id", State.str(user, "id"))
                .forEach(o -> out.add(Call.obj("id", o.get("id"), "amount", State.str(o, "amount"),
                        "description", State.str(o, "description"), "date", State.str(o, "date"))));
        return Call.ok(out.size() == 0 ? "No commission yet." : "Commissions", Call.obj("commissioninfo", out));
    }

    static Object addCommission(Call c) throws Call.Failure {
        JsonObject user = c.user();
        String amount = amount(c, "amount");
        String narration = c.need("narration");
        c.state.add("commissions", Call.obj("user_id", user.get("id"), "amount", amount, "description", narration, "date", State.now()));
        return Call.ok("Commission of Rs " + amount + " added.", null);
    }
}
