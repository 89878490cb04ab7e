/* Part of the stand-in server (see StubServer): roll calls per class, by goods or by cc plan; their
 * students' sign logs, the students' sign-in and the teacher's status changes. */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class SignModule implements StubServer.Module {

    /** How long students may sign in after a roll call starts (ms). */
    static final long DURATION = 120_000;

    /** Where the records of one kind of roll call are kept and what names their fields. */
    private static final class Mode {
        final String signs;
        final String signId;
        final String taught;
        final String taughtId;
        final String what;
        final String logs;

        Mode(String signs, String signId, String taught, String taughtId, String what, String logs) {
            this.signs = signs;
            this.signId = signId;
            this.taught = taught;
            this.taughtId = taughtId;
            this.what = what;
            this.logs = logs;
        }
    }

    private static final Mode GOODS = new Mode("teacherSigns", "teacherSignId", "teacherClassGoods", "teacherClassGoodsId", "goodsId", "signLogs");
    private static final Mode CC = new Mode("ccCourseSigns", "ccCourseSignId", "teacherClassCcs", "teacherClassCcId", "ccPlanId", "ccSignLogs");

    @Override
    public void register(StubServer server) {
        register(server, GOODS, "v2/partnerTeacherSign/", "createTeacherSign", "abandonTeacherSign", "terminateTeacherSign",
                "getListByTeacherClassGoodsId", "teacherSignList", "getClassListByTeacherClassGoodsId", "v2/signLog/");
        register(server, CC, "v2/ccCourseSign/", "createSign", "abandonSign", "terminateSign",
                "getListByTeacherClassCcId", "ccCourseSignList", "getClassListByTeacherClassCcId", "v2/ccSignLog/");
    }

    private static void register(StubServer server, Mode m, String path, String create, String abandon, String terminate,
                                 String history, String historyKey, String classes, String logPath) {
        server.on(path + create, r -> create(r, m));
        server.on(path + abandon, r -> {
            JSONObject sign = teachersSign(r, m);
            Store store = r.server().store();
            store.list(m.signs).remove(sign);
            store.list(m.logs).removeAll(logs(store, m, sign));
            return idOf(m, sign);
        });
        server.on(path + terminate, r -> {
            JSONObject sign = teachersSign(r, m);
            sign.put("status", "ended");
            return idOf(m, sign);
        });
        server.on(path + "getSignLogCount", r -> {
            JSONObject sign = teachersSign(r, m);
            JSONObject body = idOf(m, sign);
            body.put("count", signed(logs(r.server().store(), m, sign)));
            return body;
        });
        // the class's roll calls, the newest first, each numbered and with its count
        server.on(path + history, r -> {
            Store store = r.server().store();
            JSONObject taught = taught(r, m);
            List<JSONObject> signs = store.where(m.signs, s -> taught.getString(m.taughtId).equals(s.getString(m.taughtId)));
            JSONArray list = new JSONArray();
            for (int i = 0; i < signs.size(); i++) {
                List<JSONObject> logs = logs(store, m, signs.get(i));
                JSONObject item = idOf(m, signs.get(i));
                item.put("signName", "第" + (i + 1) + "次签到  已签到" + signed(logs) + "/" + logs.size() + "人");
                item.put("signTime", time(signs.get(i).getLongValue("createTime")));
                list.add(0, item);
            }
            JSONObject body = new JSONObject();
            body.put(historyKey, list);
            return body;
        });
        server.on(path + classes, r -> {
            JSONObject body = new JSONObject();
            body.put("classList", TeacherClassModule.classList(r.server().store(), taught(r, m)));
            return body;
        });
        // a roll call's students of one class with their status, and how many of them signed in
        server.on(logPath + "getSignLogList", r -> {
            Store store = r.server().store();
            String classId = r.required("classId");
            List<JSONObject> logs = logs(store, m, teachersSign(r, m));
            logs.removeIf(log -> !classId.equals(log.getString("classId")));
            JSONArray list = new JSONArray();
            for (JSONObject log : logs) {
                JSONObject student = store.find("users", "userId", log.getString("userId"));
                JSONObject item = new JSONObject();
                item.put("signLogId", log.getString("signLogId"));
                item.put("realName", student.getString("name"));
                item.put("studentNum", student.getString("studentNo"));
                item.put("signStatus", log.getString("signStatus"));
                item.put("signTime", time(log.getLongValue("signTime")));
                list.add(item);
            }
            JSONObject body = new JSONObject();
            body.put("personCount", signed(logs) + "/" + logs.size());
            body.put("signLogList", list);
            return body;
        });
        // the teacher sets a student's status: "0" absent, "1" present, "2" late, "3" on leave
        server.on(logPath + "updateSign", r -> {
            Store store = r.server().store();
            JSONObject log = store.find(m.logs, "signLogId", r.required("signLogId"));
            JSONObject sign = log == null ? null : store.find(m.signs, m.signId, log.getString(m.signId));
            if (sign == null || !sign.getString("userId").equals(r.user().getString("userId"))) {
                throw new StubServer.Refusal("签到记录不存在");
            }
            String status = r.required("signStatus");
            if (!status.matches("[0-3]")) {
                throw new StubServer.Refusal("签到状态有误");
            }
            log.put("signStatus", status);
            if (("1".equals(status) || "2".equals(status)) && log.getLongValue("signTime") == 0) {
                log.put("signTime", System.currentTimeMillis());
            }
            return log;
        });
        // a student signs in to a running roll call of one of the student's classes
        server.on(logPath + "sign", r -> {
            Store store = r.server().store();
            String userId = r.user().getString("userId");
            JSONObject sign = store.find(m.signs, m.signId, r.required(m.signId));
            if (sign == null || !sign.getString(m.what).equals(r.required(m.what))) {
                throw new StubServer.Refusal("签到不存在");
            }
            if (!"running".equals(sign.getString("status")) || System.currentTimeMillis() > sign.getLongValue("endTime")) {
                throw new StubServer.Refusal("该签到任务已结束");
            }
            for (JSONObject log : logs(store, m, sign)) {
                if (userId.equals(log.getString("userId"))) {
                    log.put("signStatus", "1");
                    log.put("signTime", System.currentTimeMillis());
                    return idOf(m, sign);
                }
            }
            throw new StubServer.Refusal("您不在本次签到的班级中");
        });
    }

    /** Starts a roll call with the teacher's gesture: every student of the classes is absent until signed in. */
    private static JSONObject create(Request r, Mode m) throws StubServer.Refusal {
        Store store = r.server().store();
        JSONObject taught = taught(r, m);
        long now = System.currentTimeMillis();
        JSONObject sign = new JSONObject();
        sign.put(m.signId, store.nextId(m.signs, m.signId));
        sign.put(m.taughtId, taught.getIntValue(m.taughtId));
        sign.put(m.what, taught.getIntValue(m.what));
        sign.put("userId", taught.getIntValue("userId"));
        sign.put("signKey", r.required("signKey"));
        sign.put("status", "running");
        sign.put("createTime", now);
        sign.put("endTime", now + DURATION);
        store.list(m.signs).add(sign);
        for (Object classId : taught.getJSONArray("classIds")) {
            for (JSONObject member : store.where("classMembers", c -> String.valueOf(classId).equals(c.getString("classId")))) {
                JSONObject log = new JSONObject();
                log.put("signLogId", store.nextId(m.logs, "signLogId"));
                log.put(m.signId, sign.getIntValue(m.signId));
                log.put("classId", classId);
                log.put("userId", member.getIntValue("userId"));
                log.put("signStatus", "0");
                log.put("signTime", 0);
                store.list(m.logs).add(log);
            }
        }
        JSONObject body = idOf(m, sign);
        body.put("endTime", now + DURATION);
        return body;
    }

    /** The record of what the logged-in teacher teaches, named by the request. */
    private static JSONObject taught(Request r, Mode m) throws StubServer.Refusal {
        JSONObject taught = r.server().store().find(m.taught, m.taughtId, r.required(m.taughtId));
        if (taught == null || !taught.getString("userId").equals(r.user().getString("userId"))) {
            throw new StubServer.Refusal("没有该班级");
        }
        return taught;
    }

    /** The logged-in teacher's roll call named by the request. */
    private static JSONObject teachersSign(Request r, Mode m) throws StubServer.Refusal {
        JSONObject sign = r.server().store().find(m.signs, m.signId, r.required(m.signId));
        if (sign == null || !sign.getString("userId").equals(r.user().getString("userId"))) {
            throw new StubServer.Refusal("签到不存在");
        }
        return sign;
    }

    private static List<JSONObject> logs(Store store, Mode m, JSONObject sign) {
        return store.where(m.logs, l -> sign.getString(m.signId).equals(l.getString(m.signId)));
    }

    /** How many of the logs are signed in (present or late). */
    private static int signed(List<JSONObject> logs) {
        int signed = 0;
        for (JSONObject log : logs) {
            if ("1".equals(log.getString("signStatus")) || "2".equals(log.getString("signStatus"))) {
                signed++;
            }
        }
        return signed;
    }

    private static JSONObject idOf(Mode m, JSONObject sign) {
        JSONObject body = new JSONObject();
        body.put(m.signId, sign.getString(m.signId));
        return body;
    }

    private static String time(long ms) {
        return ms == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }
}
