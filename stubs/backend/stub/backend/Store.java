// Stand-in for the app's backend, written for the start and the tests: not part of the app.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** In-memory records per entity (the path segment after /api/1.0/), keyed by their string id. */
public class Store {
    private final Map<String, Map<String, JsonObject>> data = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000000);

    /** Loads every seed/<Entity>.json (an array of records) of the folder. */
    public synchronized void load(File dir) throws Exception {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalStateException("no seed folder: " + dir.getAbsolutePath());
        for (File f : files) {
            String ent = f.getName().replace(".json", "");
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) put(ent, e.getAsJsonObject());
        }
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Stores the record (a new numeric string id if it has none) and returns it. */
    public synchronized JsonObject put(String ent, JsonObject rec) {
        String id = str(rec, "id");
        if (id == null || id.isEmpty()) rec.addProperty("id", newId());
        data.computeIfAbsent(ent, k -> new LinkedHashMap<>()).put(str(rec, "id"), rec);
        return rec;
    }

    public JsonObject put(String ent, String json) {
        return put(ent, JsonParser.parseString(json).getAsJsonObject());
    }

    public synchronized JsonObject get(String ent, String id) {
        return id == null ? null : data.getOrDefault(ent, Map.of()).get(id);
    }

    public synchronized boolean remove(String ent, String id) {
        return data.getOrDefault(ent, new LinkedHashMap<>()).remove(id) != null;
    }

    public synchronized List<JsonObject> all(String ent) {
        return new ArrayList<>(data.getOrDefault(ent, Map.of()).values());
    }

    /**
     * Records of the entity that match every non-empty scalar of the query whose name some record
     * of the entity has; "like" matches strings by containment (search verbs).
     */
    public synchronized List<JsonObject> find(String ent, JsonObject q, boolean like) {
        List<JsonObject> all = all(ent), out = new ArrayList<>();
        Map<String, String> f = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : q.entrySet()) {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : null;
            if (v != null && !v.isEmpty() && all.stream().anyMatch(r -> str(r, e.getKey()) != null)) f.put(e.getKey(), v);
        }
        for (JsonObject r : all) {
            boolean ok = true;
            for (Map.Entry<String, String> e : f.entrySet()) {
                String v = str(r, e.getKey());
                ok &= v != null && (like ? v.contains(e.getValue()) : v.equals(e.getValue()));
            }
            if (ok) out.add(r);
        }
        return out;
    }

    /** A scalar field as a string, or null. */
    public static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    public static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }
}
