// Part of the backend stand-in (see BackendServer): one request as the handlers see it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    public final String method, path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final JsonObject body;

    Request(String method, String path, String rawQuery, String bodyText) {
        this.method = method;
        this.path = path;
        if (rawQuery != null) for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) query.put(decode(pair), "");
            else query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        JsonObject b = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(bodyText);
            if (e.isJsonObject()) b = e.getAsJsonObject();
        } catch (RuntimeException ignored) { }
        body = b;
    }

    /** Query parameter first, then body field; JSON numbers come back as text; null when absent. */
    public String str(String name) {
        if (query.containsKey(name)) return query.get(name);
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** str(name) as an int, or def when absent or not a number. */
    public int intParam(String name, int def) {
        String s = str(name);
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Decodes %xx and + where well-formed; anything else is kept as sent (raw values are concatenated by the app). */
    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); ) {
            int c = s.codePointAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
                continue;
            }
            if (c == '+') out.write(' ');
            else out.writeBytes(new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8));
            i += Character.charCount(c);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
