/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): the ASO's
 * notifications about the sales executives' work, and marking one read.
 */
package stubserver;

import com.google.gson.JsonObject;

class NotificationEndpoints {

    static void register(StubServer s) {
        s.route(StubServer.API + "readnotification", NotificationEndpoints::read);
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
}
