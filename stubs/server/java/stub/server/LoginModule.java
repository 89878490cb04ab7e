/* Part of the stand-in server (see StubServer): login and the version check. */
package stub.server;

import com.alibaba.fastjson.JSONObject;

class LoginModule implements StubServer.Module {

    @Override
    public void register(StubServer server) {
        server.on("v2/login/toTeacherLogin", r -> {
            Store store = r.server().store();
            JSONObject user = store.find("users", "loginName", r.required("loginName"));
            if (user == null || !"teacher".equals(user.getString("role"))
                    || !user.getString("password").equals(r.required("password"))) {
                throw new StubServer.Refusal("账号或密码错误");
            }
            return loginReply(store, user);
        });
        // a student gives a card number with its password, or a student or ID card number with
        // the student's name
        server.on("v2/login/toLogin", r -> {
            Store store = r.server().store();
            String first = r.required("firstVal");
            String second = r.required("secondVal");
            for (JSONObject user : store.where("users", u -> "student".equals(u.getString("role")))) {
                boolean byCard = first.equals(user.getString("cardNo")) && second.equals(user.getString("password"));
                boolean byNumber = (first.equals(user.getString("studentNo")) || first.equals(user.getString("idCard")))
                        && second.equals(user.getString("name"));
                if (byCard || byNumber) {
                    return loginReply(store, user);
                }
            }
            throw new StubServer.Refusal("账号或验证信息错误");
        });
        // the newest version of the app type
        server.on("v2/version/getTeacherVersion", r -> {
            JSONObject newest = null;
            for (JSONObject v : r.server().store().where("versions", v -> v.getString("appType").equals(r.param("appType")))) {
                if (newest == null || v.getIntValue("versionCode") > newest.getIntValue("versionCode")) {
                    newest = v;
                }
            }
            if (newest == null) {
                throw new StubServer.Refusal("没有版本信息");
            }
            JSONObject reply = (JSONObject) newest.clone();
            reply.put("appUrl", r.server().url() + newest.getString("appUrl"));
            return reply;
        });
    }

    private static JSONObject loginReply(Store store, JSONObject user) {
        JSONObject partner = store.find("partners", "partnerId", user.getString("partnerId"));
        boolean teacher = "teacher".equals(user.getString("role"));
        JSONObject reply = new JSONObject();
        reply.put("userId", user.getIntValue("userId"));
        reply.put("name", user.getString("name"));
        reply.put("mobileAccessToken", store.login(user));
        reply.put("partnerId", partner.getIntValue("partnerId"));
        reply.put("partnerName", partner.getString("partnerName"));
        reply.put("isMustSupply", partner.getIntValue("isMustSupply"));
        reply.put("isInfd", UserInfoModule.isInfd(store, user));
        reply.put(teacher ? "teacherPic" : "studentPic", user.getString("pic"));
        return reply;
    }
}
