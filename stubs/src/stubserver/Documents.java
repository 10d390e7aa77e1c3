/*
 * Part of the replacement server in stubs/ (a stand-in for the app's web API): the PDF files that
 * the app downloads or shows (receipts, salary slips, school forms, target sheets). Each is a
 * record of the "documents" list, a title and lines of text, published under
 * http://aso-api.example/public/pdf/<name> and drawn as a one-page PDF when fetched.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Documents {

    static final String FOLDER = "aso-api.example/public/pdf/";

    static void register(StubServer s) {
        s.route(FOLDER, Documents::fetch);
    }

    /** Keeps a document under this file name (replacing one of the same name) and returns its URL. */
    public static String publish(State state, String name, String title, String... lines) {
        JsonObject old = state.find("documents", "name", name);
        if (old != null) {
            state.list("documents").remove(old);
        }
        JsonArray text = new JsonArray();
        for (String line : lines) {
            text.add(line);
        }
        state.add("documents", Call.obj("name", name, "title", title, "lines", text));
        return "http://" + FOLDER + name;
    }

    static Object fetch(Call c) throws Call.Failure {
        JsonObject doc = c.state.find("documents", "name", c.path.substring(c.path.lastIndexOf('/') + 1));
        if (doc == null) {
            throw new Call.Failure("No such file.");
        }
        List<String> lines = new ArrayList<>();
        lines.add(State.str(doc, "title"));
        for (JsonElement line : doc.getAsJsonArray("lines")) {
            lines.add(line.getAsString());
        }
        return pdf(lines);
    }

    /** A one-page PDF that shows the lines of text, one under another. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
