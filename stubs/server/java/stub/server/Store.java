/* Part of the stand-in server (see StubServer): its data, seeded from the data files, and the sessions. */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {
    private final JSONObject data = new JSONObject();
    private final Map<String, String> sessions = new HashMap<>();

    Store(File dir) throws IOException {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data files in " + dir.getAbsolutePath());
        }
        for (File file : files) {
            data.putAll(JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        }
    }

    /** The records under key, made empty on first use. */
    public JSONArray list(String key) {
        JSONArray list = data.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            data.put(key, list);
        }
        return list;
    }

    /** The records under key that match. */
    public List<JSONObject> where(String key, Predicate<JSONObject> match) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < list(key).size(); i++) {
            JSONObject record = list(key).getJSONObject(i);
            if (match.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The first record under key whose field equals value (compared as text), or null. */
    public JSONObject find(String key, String field, Object value) {
        List<JSONObject> found = where(key, r -> String.valueOf(value).equals(r.getString(field)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A new id for a record under key: one more than the largest numeric id there. */
    public int nextId(String key, String field) {
        int max = 0;
        for (JSONObject record : where(key, r -> true)) {
            max = Math.max(max, record.getIntValue(field));
        }
        return max + 1;
    }

    /** Starts a session for user; the token goes with the user's later requests. */
    String login(JSONObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.getString("userId"));
        return token;
    }

    JSONObject userByToken(String token) {
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : find("users", "userId", userId);
    }
}
