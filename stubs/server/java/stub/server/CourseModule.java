/* Part of the stand-in server (see StubServer): course catalogues, play info with the encrypted
 * content key, the HLS play lists and their encrypted segments, handouts, collects and study logs. */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.wycplayer_module.player.utils.SignUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class CourseModule implements StubServer.Module {

    /** Seconds of video per play list segment. */
    private static final int SEGMENT = 10;
    /** The key type named in the play info: SignUtils' long key. */
    private static final int KEY_TYPE = 2;

    @Override
    public void register(StubServer server) {
        // the courses of a goods, for the course menu
        server.on("v2/partnerTeacherClassGoods/listTeacherGoodsCourse", r -> {
            r.user();
            JSONArray list = new JSONArray();
            String goodsId = r.required("goodsId");
            for (JSONObject link : r.server().store().where("goodsCourses", g -> g.getString("goodsId").equals(goodsId))) {
                JSONObject course = course(r, link.getString("cwCourseId"));
                JSONObject item = new JSONObject();
                item.put("cwCourseId", course.getString("cwCourseId"));
                item.put("courseName", course.getString("courseName"));
                list.add(item);
            }
            JSONObject body = new JSONObject();
            body.put("goodsCourseList", list);
            return body;
        });
        // a course's catalogue by its id (goods mode) or by its cc plan, for teachers and students
        server.on("v2/course/getCourseInfoByClassForTeacher", r -> catalogue(r, course(r, r.required("cwCourseId"))));
        server.on("v2/course/getCourseInfoByClass", r -> catalogue(r, course(r, r.required("cwCourseId"))));
        server.on("v2/ccLectureResources/listTeacherCourse", r -> catalogue(r, planCourse(r)));
        server.on("v2/ccLectureResources/listCourse", r -> catalogue(r, planCourse(r)));
        server.on("v2/course/getPlayInfoForTeacher", this::playInfo);
        server.on("v2/course/getPlayInfo", this::playInfo);
        server.on("v2/course/playlist.m3u8", r -> new StubServer.Raw("application/vnd.apple.mpegurl", playList(r)));
        server.on("v2/course/segment.ts", r -> new StubServer.Raw("video/mp2t", segment(r)));
        server.on("v2/course/handout", r -> new StubServer.Raw("text/html; charset=utf-8", handout(r)));
        // kind 1 collects the lecture for the user, kind 2 takes it back
        server.on("v2/course/courseCollect", r -> {
            JSONObject user = r.user();
            String lectureId = r.required("lectureId");
            String kind = r.required("kind");
            lecture(r, lectureId);
            JSONObject collect = collected(r, user, lectureId);
            if ("1".equals(kind) && collect == null) {
                collect = new JSONObject();
                collect.put("userId", user.getString("userId"));
                collect.put("lectureId", lectureId);
                r.server().store().list("courseCollects").add(collect);
            } else if ("2".equals(kind) && collect != null) {
                r.server().store().list("courseCollects").remove(collect);
            }
            JSONObject body = new JSONObject();
            body.put("lectureId", lectureId);
            body.put("isCollection", collected(r, user, lectureId) == null ? 0 : 1);
            return body;
        });
        // the study logs of the sending student: each lecture's latest position, stamped on arrival
        server.on("v2/course/upload", r -> {
            JSONObject user = r.user();
            if (!user.getString("userId").equals(r.required("userId"))) {
                throw new StubServer.Refusal("用户不符");
            }
            JSONArray logs = JSON.parseObject(r.required("data")).getJSONArray("cllList");
            for (int i = 0; i < logs.size(); i++) {
                JSONObject sent = logs.getJSONObject(i);
                lecture(r, sent.getString("lectureId"));
                JSONObject log = studyLog(r, user.getString("userId"), sent.getString("lectureId"));
                if (log == null) {
                    log = new JSONObject();
                    log.put("userId", user.getString("userId"));
                    log.put("lectureId", sent.getString("lectureId"));
                    r.server().store().list("studyLogs").add(log);
                }
                log.put("dateEndTimeStr", sent.getString("dateEndTimeStr"));
                log.put("uploadTime", System.currentTimeMillis());
            }
            JSONObject body = new JSONObject();
            body.put("count", logs.size());
            return body;
        });
    }

    private static JSONObject course(Request r, String cwCourseId) throws StubServer.Refusal {
        JSONObject course = r.server().store().find("courses", "cwCourseId", cwCourseId);
        if (course == null) {
            throw new StubServer.Refusal("课程不存在");
        }
        return course;
    }

    private static JSONObject planCourse(Request r) throws StubServer.Refusal {
        JSONObject link = r.server().store().find("ccPlanCourses", "ccPlanId", r.required("ccPlanId"));
        if (link == null) {
            throw new StubServer.Refusal("课程不存在");
        }
        return course(r, link.getString("cwCourseId"));
    }

    /** The lecture with its course, or a refusal. */
    private static JSONObject[] lecture(Request r, String lectureId) throws StubServer.Refusal {
        for (JSONObject course : r.server().store().where("courses", c -> true)) {
            for (Object chapter : course.getJSONArray("chapters")) {
                for (Object lecture : ((JSONObject) chapter).getJSONArray("lectures")) {
                    if (((JSONObject) lecture).getString("lectureId").equals(lectureId)) {
                        return new JSONObject[]{course, (JSONObject) lecture};
                    }
                }
            }
        }
        throw new StubServer.Refusal("讲次不存在");
    }

    private static JSONObject studyLog(Request r, String userId, String lectureId) {
        List<JSONObject> logs = r.server().store().where("studyLogs",
                l -> l.getString("userId").equals(userId) && l.getString("lectureId").equals(lectureId));
        return logs.isEmpty() ? null : logs.get(0);
    }

    private static JSONObject collected(Request r, JSONObject user, String lectureId) {
        List<JSONObject> found = r.server().store().where("courseCollects",
                c -> c.getString("userId").equals(user.getString("userId")) && c.getString("lectureId").equals(lectureId));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The catalogue as the user sees it: where each lecture stands and the last one watched. */
    private static JSONObject catalogue(Request r, JSONObject course) throws StubServer.Refusal {
        JSONObject user = r.user();
        JSONObject body = new JSONObject();
        body.put("courseName", course.getString("courseName"));
        body.put("ccCourseId", course.getString("ccCourseId"));
        body.put("isHaveChapter", course.getIntValue("isHaveChapter"));
        JSONArray chapters = new JSONArray();
        long lastUpload = 0;
        for (Object c : course.getJSONArray("chapters")) {
            JSONObject chapter = (JSONObject) c;
            JSONArray lectures = new JSONArray();
            for (Object l : chapter.getJSONArray("lectures")) {
                JSONObject lecture = (JSONObject) l;
                JSONObject item = new JSONObject();
                item.put("lectureId", lecture.getString("lectureId"));
                item.put("lectureName", lecture.getString("lectureName"));
                item.put("totalTime", lecture.getIntValue("totalTime"));
                item.put("isKey", lecture.getIntValue("isKey"));
                item.put("isSelf", lecture.getIntValue("isSelf"));
                JSONObject log = studyLog(r, user.getString("userId"), lecture.getString("lectureId"));
                if (log != null) {
                    item.put("lectureListenTime", log.getLongValue("dateEndTimeStr"));
                    item.put("uploadTime", log.getLongValue("uploadTime"));
                    if (log.getLongValue("uploadTime") > lastUpload) {
                        lastUpload = log.getLongValue("uploadTime");
                        body.put("lastListenLectureId", lecture.getString("lectureId"));
                    }
                }
                lectures.add(item);
            }
            JSONObject item = new JSONObject();
            item.put("chapterId", chapter.getString("chapterId"));
            item.put("chapterName", chapter.getString("chapterName"));
            item.put("lectureList", lectures);
            chapters.add(item);
        }
        body.put("chapterList", chapters);
        return body;
    }

    private JSONObject playInfo(Request r) throws StubServer.Refusal {
        JSONObject user = r.user();
        JSONObject[] found = lecture(r, r.required("lectureId"));
        JSONObject course = found[0];
        JSONObject lecture = found[1];
        String lectureId = lecture.getString("lectureId");
        String vid = lecture.getString("vid");
        JSONObject body = new JSONObject();
        body.put("lectureID", lectureId);
        body.put("lectureName", lecture.getString("lectureName"));
        body.put("cwCourseId", course.getString("cwCourseId"));
        body.put("totalTime", lecture.getIntValue("totalTime"));
        body.put("isDrag", 1);
        body.put("isCollection", collected(r, user, lectureId) == null ? 0 : 1);
        JSONObject log = studyLog(r, user.getString("userId"), lectureId);
        body.put("lectureListenTime", log == null ? 0 : log.getLongValue("dateEndTimeStr"));
        body.put("lectureUploadTime", log == null ? 0 : log.getLongValue("uploadTime"));
        body.put("handOut", r.server().url() + "v2/course/handout?lectureId=" + lectureId);
        JSONObject video = new JSONObject();
        String[] definitions = {"hd", "sd", "cif"};
        for (String definition : definitions) {
            JSONObject streams = new JSONObject();
            streams.put("1.0", new JSONArray().fluentAdd(r.server().url() + "v2/course/playlist.m3u8?lectureId="
                    + lectureId + "&definition=" + definition));
            video.put(definition, streams.toJSONString());
        }
        body.put("video", video);
        String app = course.getString("app");
        JSONObject cipher = new JSONObject();
        cipher.put("app", app);
        cipher.put("type", String.valueOf(KEY_TYPE));
        cipher.put("vid", vid);
        cipher.put("key", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE,
                SignUtils.getKey(app, vid, KEY_TYPE).getBytes(StandardCharsets.UTF_8),
                SignUtils.getIV(vid).getBytes(StandardCharsets.UTF_8), contentKey(r, vid))));
        cipher.put("code", "0");
        cipher.put("message", "成功");
        body.put("cipherkeyVo", cipher);
        return body;
    }

    private static byte[] contentKey(Request r, String vid) {
        return r.server().store().find("contentKeys", "vid", vid).getString("key").getBytes(StandardCharsets.UTF_8);
    }

    /** The IV of a lecture's segments. */
    private static byte[] segmentIv(String vid) {
        try {
            return MessageDigest.getInstance("MD5").digest(vid.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An AES-128 HLS play list of the lecture's length, in segments of SEGMENT seconds; a lecture
     * with a "segmentBase" lists its segments as absolute addresses under it.
     */
    private static byte[] playList(Request r) throws StubServer.Refusal {
        JSONObject lecture = lecture(r, r.required("lectureId"))[1];
        StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT + "\n");
        StringBuilder iv = new StringBuilder();
        for (byte b : segmentIv(lecture.getString("vid"))) {
            iv.append(String.format("%02x", b));
        }
        list.append("#EXT-X-KEY:METHOD=AES-128,URI=\"key\",IV=0x").append(iv).append('\n');
        int total = lecture.getIntValue("totalTime");
        for (int n = 0; n * SEGMENT < total; n++) {
            list.append("#EXTINF:").append(Math.min(SEGMENT, total - n * SEGMENT)).append(".0,\n")
                    .append(lecture.getOrDefault("segmentBase", ""))
                    .append("segment.ts?lectureId=").append(lecture.getString("lectureId"))
                    .append("&definition=").append(r.param("definition")).append("&n=").append(n).append('\n');
        }
        return list.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** One segment: transport stream packets naming the lecture and the segment, encrypted with the content key. */
    private static byte[] segment(Request r) throws StubServer.Refusal {
        String vid = lecture(r, r.required("lectureId"))[1].getString("vid");
        // A segment here is one 188-byte transport stream packet, with sync byte 0x47 and the
        // lecture/definition/n label from byte 4, encrypted with AES-CBC; unlike the segments of a
        // real course service, it carries no video.
        byte[] packet = new byte[188];
        packet[0] = 0x47;
        byte[] label = (r.param("lectureId") + "/" + r.param("definition") + "/" + r.required("n")).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(label, 0, packet, 4, Math.min(label.length, 184));
        return aes(Cipher.ENCRYPT_MODE, contentKey(r, vid), segmentIv(vid), packet);
    }

    /** The handout page: a section per segment; it follows the video and moves it (see the player's bridge). */
    private static byte[] handout(Request r) throws StubServer.Refusal {
        JSONObject lecture = lecture(r, r.required("lectureId"))[1];
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(lecture.getString("lectureName")).append("</title></head><body><h3>")
                .append(lecture.getString("lectureName")).append("</h3>");
        for (int n = 0; n * SEGMENT < lecture.getIntValue("totalTime"); n++) {
            String time = String.format("00:%02d:%02d", n * SEGMENT / 60, n * SEGMENT % 60);
            page.append("<p id=\"s").append(n).append("\" data-time=\"").append(time).append("\">")
                    .append("<a href=\"javascript:seek('").append(time).append("')\">").append(time).append("</a> 第")
                    .append(n + 1).append("节 <a href=\"javascript:android.jumpTime(").append(n * SEGMENT).append(")\">▶</a></p>");
        }
        page.append("<script>")
                .append("function seconds(t){var p=t.split(':');return p[0]*3600+p[1]*60+p[2]*1;}")
                .append("function mark(sec){var all=document.querySelectorAll('p[data-time]');for(var i=0;i<all.length;i++){")
                .append("var on=seconds(all[i].dataset.time)<=sec&&sec<seconds(all[i].dataset.time)+").append(SEGMENT).append(";")
                .append("all[i].style.background=on?'#FFE0B2':'';if(on)all[i].scrollIntoView();}}")
                .append("function jumpLecture(ms){mark(ms/1000);}")
                .append("function seek(t){WebViewJavascriptBridge.callHandler('setLectureTime',{time:t,type:'2'});}")
                .append("document.addEventListener('WebViewJavascriptBridgeReady',function(){")
                .append("WebViewJavascriptBridge.registerHandler('getLectureTime',function(d){")
                .append("if(typeof d==='string')d=JSON.parse(d);mark(seconds(d.time));});});")
                .append("</script></body></html>");
        return page.toString().getBytes(StandardCharsets.UTF_8);
    }
}
