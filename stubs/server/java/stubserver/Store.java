// Part of the backend stand-in (see BackendServer): the shared in-memory state, loaded from seed/*.json.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    private final Map<String, JsonObject> areas = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** A fresh copy of seed/AREA.json from the classpath. */
    public static JsonObject seed(String area) {
        try (InputStream in = Store.class.getResourceAsStream("/seed/" + area + ".json")) {
            if (in == null) throw new IllegalStateException("no seed/" + area + ".json on the classpath");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live (mutable) state of an area, loaded from its seed on first use. */
    public synchronized JsonObject area(String name) {
        return areas.computeIfAbsent(name, Store::seed);
    }

    /** The account with this id (live object from seed/account.json "accounts"), or null. */
    public synchronized JsonObject account(int id) {
        return BackendServer.find(area("account").getAsJsonArray("accounts"), "account_id", String.valueOf(id));
    }

    public synchronized JsonObject accountByPhone(String phone) {
        return BackendServer.find(area("account").getAsJsonArray("accounts"), "phone", phone);
    }

    /** Issues a new random token for the account. */
    public synchronized String login(int accountId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, accountId);
        return token;
    }

    /** Drops every token of the account. */
    public synchronized void logout(int accountId) {
        tokens.values().removeIf(id -> id == accountId);
    }

    /** The account id of the request's user_token (query for GET, JSON body for POST), else null. */
    public synchronized Integer accountOf(Request r) {
        String token = r.str("user_token");
        return token == null ? null : tokens.get(token);
    }

    /** Makes and keeps a new 6-digit verification code for the phone. */
    public synchronized String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        return code;
    }

    /** The last code sent to the phone (tests read it here), or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The latest app version the server offers; a lower request "version" gets 610, or 611 when forced. */
    public synchronized void setUpdate(String latestVersion, boolean forced) {
        JsonObject app = area("account").getAsJsonObject("app");
        app.addProperty("version_code", latestVersion);
        app.addProperty("force_update", forced);
    }
}
