/* Part of the stand-in server (see StubServer): the teacher's classes, by goods and by cc plan. */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class TeacherClassModule implements StubServer.Module {

    @Override
    public void register(StubServer server) {
        // the logged-in teacher's rows: type "2" per goods taught, type "1" per cc plan
        server.on("v2/partnerTeacherClassGoods/listTeacherGoodsByUserId", r -> {
            Store store = r.server().store();
            String userId = r.user().getString("userId");
            JSONArray rows = new JSONArray();
            addRows(store, userId, rows, "teacherClassGoods", "2", "teacherClassGoodsId", "goods", "goodsId", "goodsName");
            addRows(store, userId, rows, "teacherClassCcs", "1", "teacherClassCcId", "ccPlans", "ccPlanId", "ccPlanName");
            JSONObject body = new JSONObject();
            body.put("goodsList", rows);
            return body;
        });
    }

    /**
     * A row of type for each record under key that the teacher teaches: its id (idField), the id
     * and name of what it teaches (a record under whatKey, found by whatId), its classes and the
     * class menu.
     */
    private static void addRows(Store store, String userId, JSONArray rows, String key, String type, String idField,
                                String whatKey, String whatId, String whatName) {
        for (JSONObject taught : store.where(key, t -> userId.equals(t.getString("userId")))) {
            JSONArray classList = classList(store, taught);
            JSONObject row = new JSONObject();
            row.put("type", type);
            row.put(idField, taught.getString(idField));
            row.put(whatId, taught.getString(whatId));
            row.put(whatName, store.find(whatKey, whatId, taught.getString(whatId)).getString(whatName));
            row.put("classList", classList);
            row.put("menuList", store.list("classMenus"));
            rows.add(row);
        }
    }

    /** The classes (id and name) of a record of what a teacher teaches. */
    static JSONArray classList(Store store, JSONObject taught) {
        JSONArray classList = new JSONArray();
        for (Object classId : taught.getJSONArray("classIds")) {
            JSONObject found = store.find("classes", "classId", classId);
            JSONObject item = new JSONObject();
            item.put("classId", found.getString("classId"));
            item.put("className", found.getString("className"));
            classList.add(item);
        }
        return classList;
    }

    /** The students (user records) of the classes (classMembers), each once. */
    static List<JSONObject> students(Store store, Collection<?> classIds) {
        List<String> ids = new ArrayList<>();
        classIds.forEach(id -> ids.add(String.valueOf(id)));
        List<JSONObject> students = new ArrayList<>();
        for (JSONObject member : store.where("classMembers", m -> ids.contains(m.getString("classId")))) {
            JSONObject student = store.find("users", "userId", member.getString("userId"));
            if (!students.contains(student)) {
                students.add(student);
            }
        }
        return students;
    }
}
