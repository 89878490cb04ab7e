/* Part of the stand-in server (see StubServer): the profile, its fields (by the user's partner) and the user's values. */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class UserInfoModule implements StubServer.Module {

    @Override
    public void register(StubServer server) {
        // the fields of the user's partner, each with the user's stored value (a picker's code)
        server.on("v2/userInfo/getUserFieldInfo", r -> {
            JSONObject user = self(r);
            JSONObject set = fieldSet(r.server().store(), user);
            JSONObject values = values(r.server().store(), user);
            JSONObject reply = new JSONObject();
            reply.put("isShowNotice", set.getIntValue("isShowNotice"));
            reply.put("notice", set.getString("notice"));
            reply.put("idCardTip", set.getString("idCardTip"));
            JSONArray fields = new JSONArray();
            for (int i = 0; i < set.getJSONArray("fields").size(); i++) {
                JSONObject field = (JSONObject) set.getJSONArray("fields").getJSONObject(i).clone();
                field.put("userFieldValue", values.getString(field.getString("euiFiledName")));
                fields.add(field);
            }
            reply.put("fieldList", fields);
            return reply;
        });
        // json: {euiFiledName: value}; every value is checked before any is stored
        server.on("v2/userInfo/saveUserBaseInfo", r -> {
            JSONObject user = self(r);
            Store store = r.server().store();
            JSONObject set = fieldSet(store, user);
            JSONObject values = values(store, user);
            JSONObject sent = JSON.parseObject(r.required("json"));
            JSONObject saved = (JSONObject) values.clone();
            for (Map.Entry<String, Object> entry : sent.entrySet()) {
                JSONObject field = field(set, entry.getKey());
                String value = String.valueOf(entry.getValue());
                if (field == null) {
                    throw new StubServer.Refusal("没有这一项：" + entry.getKey());
                }
                String name = field.getString("fieldName");
                if (field.getIntValue("isAllowModify") != 1 && !value.equals(values.getString(entry.getKey()))) {
                    throw new StubServer.Refusal(name + "不能修改");
                }
                JSONArray options = field.getJSONArray("fieldValues");
                if (options == null && value.length() > field.getIntValue("fieldLength")) {
                    throw new StubServer.Refusal(name + "超出长度");
                }
                if (options != null && !isOption(options, value)) {
                    throw new StubServer.Refusal(name + "的选项无效");
                }
                saved.put(entry.getKey(), value);
            }
            String missing = missing(set, saved);
            if (missing != null) {
                throw new StubServer.Refusal(missing + "不能为空");
            }
            values.putAll(saved);
            return null;
        });
    }

    /**
     * 1 when every required field of the user's profile holds a value, else 0 (the login's isInfd).
     */
    static int isInfd(Store store, JSONObject user) {
        return missing(fieldSet(store, user), values(store, user)) == null ? 1 : 0;
    }

    /** The logged-in user, who may only read and write the own profile. */
    private static JSONObject self(Request r) throws StubServer.Refusal {
        JSONObject user = r.user();
        if (!user.getString("userId").equals(r.required("userId"))) {
            throw new StubServer.Refusal("只能查看和修改自己的信息");
        }
        return user;
    }

    private static JSONObject fieldSet(Store store, JSONObject user) {
        return store.find("userFieldSets", "partnerId", user.getString("partnerId"));
    }

    /** The user's stored values, made empty on first use. */
    private static JSONObject values(Store store, JSONObject user) {
        JSONObject record = store.find("userFieldValues", "userId", user.getString("userId"));
        if (record == null) {
            record = new JSONObject();
            record.put("userId", user.getIntValue("userId"));
            record.put("values", new JSONObject());
            store.list("userFieldValues").add(record);
        }
        return record.getJSONObject("values");
    }

    private static JSONObject field(JSONObject set, String euiFiledName) {
        for (int i = 0; i < set.getJSONArray("fields").size(); i++) {
            JSONObject field = set.getJSONArray("fields").getJSONObject(i);
            if (field.getString("euiFiledName").equals(euiFiledName)) {
                return field;
            }
        }
        return null;
    }

    /** The name of the first required field without a value, or null. */
    private static String missing(JSONObject set, JSONObject values) {
        for (int i = 0; i < set.getJSONArray("fields").size(); i++) {
            JSONObject field = set.getJSONArray("fields").getJSONObject(i);
            String value = values.getString(field.getString("euiFiledName"));
            if (field.getIntValue("isNecessary") == 1 && (value == null || value.isEmpty())) {
                return field.getString("fieldName");
            }
        }
        return null;
    }

    /** A code that can be chosen: an option without children, or a child of one. */
    private static boolean isOption(JSONArray options, String code) {
        for (int i = 0; i < options.size(); i++) {
            JSONObject option = options.getJSONObject(i);
            JSONArray children = option.getJSONArray("fieldChildren");
            if (children == null || children.isEmpty() ? code.equals(option.getString("fieldVal")) : isOption(children, code)) {
                return true;
            }
        }
        return false;
    }
}
