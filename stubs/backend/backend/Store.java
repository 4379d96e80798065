// Stand-in for the app's backend: the in-memory tables, seeded from stubs/backend/seed.json.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * Tables are lists of rows; a row is a JsonObject whose plain values are kept as strings (arrays and
 * objects stay as they are). Numbers are given back as JSON numbers only for the fields the app's
 * entities hold as int/double (see NUM).
 */
final class Store {
	final Map<String, List<JsonObject>> tables = new HashMap<>();
	/** pages served under /pages/, keyed by file name */
	final Map<String, String> pages = new HashMap<>();
	/** uploaded files by OSS key */
	final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
	private final AtomicLong seq = new AtomicLong(1000);

	/** table -> fields answered as JSON numbers (int/double in the app's entities) */
	static final Map<String, Set<String>> NUM = new HashMap<>();
	static {
		num("dicts", "ival");
		num("versions", "version_num");
		num("clubs", "sports_type", "member_count", "max_member_num");
		num("clublist", "sports_type");
		num("recruits", "sports_type");
		num("exam_items", "fee", "detected_num", "total_detect_num");
		num("users", "totalpoints");
	}

	private static void num(String table, String... fields) {
		NUM.put(table, new HashSet<>(Arrays.asList(fields)));
	}

	Store(Path seed, String base) throws Exception {
		JsonObject root;
		try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
			root = JsonParser.parseReader(in).getAsJsonObject();
		}
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			if (e.getKey().startsWith("_")) continue;
			if ("pages".equals(e.getKey())) {
				for (Map.Entry<String, JsonElement> p : e.getValue().getAsJsonObject().entrySet())
					pages.put(p.getKey(), p.getValue().getAsString().replace("{base}", base));
				continue;
			}
			List<JsonObject> rows = t(e.getKey());
			for (JsonElement r : e.getValue().getAsJsonArray()) {
				JsonObject row = new JsonObject();
				for (Map.Entry<String, JsonElement> f : r.getAsJsonObject().entrySet()) {
					JsonElement v = f.getValue();
					row.add(f.getKey(), v.isJsonPrimitive() ? new JsonPrimitive(v.getAsString().replace("{base}", base)) : v);
				}
				rows.add(row);
			}
		}
	}

	synchronized List<JsonObject> t(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	String nextId() {
		return String.valueOf(seq.incrementAndGet());
	}

	static String s(JsonObject row, String field) {
		JsonElement v = row == null ? null : row.get(field);
		return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
	}

	static double d(String v) {
		try {
			return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** rows of a table whose fields equal the given field/value pairs */
	List<JsonObject> where(String table, String... fv) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject row : t(table)) {
			boolean ok = true;
			for (int i = 0; i < fv.length && ok; i += 2)
				ok = fv[i + 1].equals(s(row, fv[i]));
			if (ok) out.add(row);
		}
		return out;
	}

	JsonObject find(String table, String... fv) {
		List<JsonObject> l = where(table, fv);
		return l.isEmpty() ? null : l.get(0);
	}

	int count(String table, String... fv) {
		return where(table, fv).size();
	}

	JsonObject insert(String table, JsonObject row) {
		t(table).add(row);
		return row;
	}

	int delete(String table, Predicate<JsonObject> p) {
		List<JsonObject> l = t(table);
		int n = l.size();
		l.removeIf(p);
		return n - l.size();
	}

	static JsonObject set(JsonObject row, String... fv) {
		for (int i = 0; i < fv.length; i += 2)
			row.addProperty(fv[i], fv[i + 1] == null ? "" : fv[i + 1]);
		return row;
	}

	static JsonObject copy(JsonObject row) {
		return row.deepCopy();
	}

	/** the row as the app reads it: strings, except the numeric fields of that table */
	static JsonObject typed(String table, JsonObject row) {
		Set<String> nums = NUM.getOrDefault(table, Set.of());
		JsonObject out = new JsonObject();
		for (Map.Entry<String, JsonElement> f : row.entrySet()) {
			JsonElement v = f.getValue();
			if (v.isJsonPrimitive() && nums.contains(f.getKey())) {
				double n = d(v.getAsString());
				out.addProperty(f.getKey(), n == Math.rint(n) ? (Number) Long.valueOf((long) n) : (Number) Double.valueOf(n));
			} else if (v.isJsonPrimitive()) {
				out.addProperty(f.getKey(), v.getAsString());
			} else {
				out.add(f.getKey(), v);
			}
		}
		return out;
	}
}
