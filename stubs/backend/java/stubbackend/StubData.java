// The project's stand-in backend (stubs/backend): the plain data file (stubs/backend/data.json) it answers
// from: the users with their passwords and types, and the records that the start path lists.
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class StubData {

    final JsonObject root;

    private StubData(JsonObject root) {
        this.root = root;
    }

    static StubData read(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(in);
            if (!parsed.isJsonObject()) {
                throw new IOException(file + ": the data file holds no JSON object");
            }
            return new StubData(parsed.getAsJsonObject());
        } catch (com.google.gson.JsonParseException e) {
            throw new IOException(file + ": " + e.getMessage(), e);
        }
    }

    JsonArray array(String name) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject object(String name) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The user whose field (regname, cell, id) has this value, or null. */
    JsonObject user(String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array("users")) {
            JsonObject u = e.getAsJsonObject();
            if (value.equals(text(u, field))) {
                return u;
            }
        }
        return null;
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean flag(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /** True when the string array field of o holds value. */
    static boolean has(JsonObject o, String field, String value) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || !e.isJsonArray() || value == null) {
            return false;
        }
        for (JsonElement x : e.getAsJsonArray()) {
            if (value.equals(x.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
