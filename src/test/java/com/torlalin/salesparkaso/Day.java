package com.torlalin.salesparkaso;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torlalin.salesparkaso.util.ParsingData;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.function.Consumer;

/**
 * What the tests of the working day share. The day depends on records that this app cannot make
 * (the executives' monthly reports, a day started hours ago, visits of the day), so a test starts
 * the replacement server on a copy of its data file with the records it needs, dated from now, so
 * that it runs the same on any day.
 */
public final class Day {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Day() {
    }

    /** (Re)starts the replacement server on stubs/data.json with these changes, and logs in (the screen it opens is left out). */
    @SafeVarargs
    public static void start(Consumer<JsonObject>... changes) throws Exception {
        Backend.start(data -> {
            JsonObject root = JsonParser.parseString(data).getAsJsonObject();
            for (Consumer<JsonObject> change : changes) {
                change.accept(root);
            }
            return root.toString();
        });
        Flow.login(Flow.EMAIL, Flow.PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static void add(JsonObject root, String list, JsonObject record) {
        JsonArray all = root.getAsJsonArray(list);
        record.addProperty("id", 1000 + all.size());
        all.add(record);
    }

    private static String ago(int minutes) {
        return LocalDateTime.now().minusMinutes(minutes).format(TIME);
    }

    /** Every report of last month of the ASO's executives confirmed by him (the seed's are of a fixed month). */
    public static void reportsConfirmed(JsonObject root) {
        LocalDate last = LocalDate.now().minusMonths(1);
        for (JsonElement e : root.getAsJsonArray("se_reports")) {
            JsonObject report = e.getAsJsonObject();
            if (report.get("month").getAsInt() == last.getMonthValue() && report.get("year").getAsInt() == last.getYear()) {
                report.addProperty("aso_confirm_date", ago(60 * 24 * 20));
            }
        }
    }

    /** A report of last month from Kiran More (13) that the ASO has not confirmed yet. */
    public static void reportPending(JsonObject root) {
        LocalDate last = LocalDate.now().minusMonths(1);
        JsonObject report = new JsonObject();
        report.addProperty("se_id", 13);
        report.addProperty("month", String.valueOf(last.getMonthValue()));
        report.addProperty("year", String.valueOf(last.getYear()));
        add(root, "se_reports", report);
    }

    /** The working day after today, as the rules count it: Sunday is skipped. */
    public static LocalDate nextWorkingDay() {
        LocalDate next = LocalDate.now().plusDays(1);
        return next.getDayOfWeek() == DayOfWeek.SUNDAY ? next.plusDays(1) : next;
    }

    /** No journey plan entry of the ASO on the next working day (the seed has one on a fixed day). */
    public static void noPlansOnNextDay(JsonObject root) {
        String day = nextWorkingDay().toString();
        for (Iterator<JsonElement> it = root.getAsJsonArray("journey_plans").iterator(); it.hasNext(); ) {
            JsonObject plan = it.next().getAsJsonObject();
            if (plan.get("user_id").getAsInt() == 1 && plan.get("date").getAsString().startsWith(day)) {
                it.remove();
            }
        }
    }

    /** Adds the two journey plan entries that the rules ask for the next working day, as the add screen does. */
    public static void addPlans() throws Exception {
        String day = nextWorkingDay().toString();
        for (String[] plan : new String[][]{{"11", "101", " 10:00:00"}, {"12", "103", " 12:00:00"}}) {
            String answer = new ParsingData().AddWorkPlanApi("1", Team.token(), plan[0], plan[1], day + plan[2]);
            if (!new JSONObject(answer).getString("success").equals("1")) {
                throw new AssertionError(answer);
            }
        }
    }

    /** The ASO's day of today, started this many minutes ago in Pune West (Warje) with Amit Shah. */
    public static Consumer<JsonObject> startedAgo(int minutes) {
        return root -> {
            JsonObject day = new JsonObject();
            day.addProperty("user_id", 1);
            day.addProperty("date", LocalDate.now().toString());
            day.addProperty("start_date_time", ago(minutes));
            day.addProperty("area", 1);
            day.addProperty("locality", 2);
            day.addProperty("se_id", 11);
            day.addProperty("end_date_time", "");
            add(root, "attendance", day);
        };
    }

    /** A visit of the ASO added this many minutes ago, with a payment of this amount and an order of these copies. */
    public static Consumer<JsonObject> visitAgo(int minutes, int amount, int copies) {
        return root -> {
            JsonObject visit = new JsonObject();
            visit.addProperty("user_id", 1);
            visit.addProperty("se_id", 11);
            visit.addProperty("school_id", 101);
            visit.addProperty("payment_received", "1");
            visit.addProperty("amount", String.valueOf(amount));
            visit.addProperty("order_received", "1");
            visit.addProperty("no_of_copies", String.valueOf(copies));
            visit.addProperty("created_at", ago(minutes));
            add(root, "activities", visit);
        };
    }

    /** Taps the row of the popup list just opened that shows this text. */
    public static void choose(int list, int text, String row) {
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 600, rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(text);
            if (row.equals(shown.getText().toString())) {
                (shown.hasOnClickListeners() ? shown : rows.getChildAt(i)).performClick();
                Flow.settle();
                return;
            }
        }
        throw new AssertionError(row + " is not in the list");
    }
}
