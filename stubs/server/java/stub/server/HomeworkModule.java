/*
 * Part of the stand-in server (see StubServer): homework tasks (data/tasks.json). A class's tasks
 * (a goods' class by teacherClassGoodsId, a cc plan's by teacherClassCcId), the course trees to
 * choose questions from, the question bank (the questions of Papers) filtered a page at a time,
 * papers composed from a rule or from the chosen questions, and publishing. A task is unpublished
 * until published, then not started, running or finished by its times; submissions are the answer
 * sheets handed in with the task's id, out of the members of the classes it was published to.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class HomeworkModule implements StubServer.Module {
    private static final String TIME = "yyyy-MM-dd HH:mm";

    /** Where a goods' class or a cc plan's class keeps its records. */
    private static final Mode GOODS = new Mode("teacherClassGoods", "teacherClassGoodsId", "goodsId");
    private static final Mode CC = new Mode("teacherClassCcs", "teacherClassCcId", "ccPlanId");

    @Override
    public void register(StubServer server) {
        server.on("v2/configureTask/listConfigureTask", r -> taskList(r, GOODS));
        server.on("v2/ccLectureResources/listTask", r -> taskList(r, CC));
        // a goods' courses, each with its chapters (or, an older course, its lectures)
        server.on("v2/userProduct/listCourseChapter", r -> {
            taught(r, GOODS, GOODS.whatId, r.required("goodsId"));
            JSONArray courses = new JSONArray();
            for (JSONObject course : r.server().store().where("taskCourses", c -> r.param("goodsId").equals(c.getString("goodsId")))) {
                JSONObject shown = (JSONObject) course.clone();
                shown.remove("goodsId");
                courses.add(shown);
            }
            JSONObject body = new JSONObject();
            body.put("goodsCourseList", courses);
            return body;
        });
        // a cc plan's course: its chapters, lectures and knowledge points
        server.on("v2/ccLectureResources/listCourseChapter", r -> {
            taught(r, CC, CC.whatId, r.required("ccPlanId"));
            JSONObject course = r.server().store().find("taskCcCourses", "ccPlanId", r.param("ccPlanId"));
            JSONObject body = new JSONObject();
            if (course != null) {
                body.put("courseId", course.getString("courseId"));
                body.put("chapterList", course.getJSONArray("chapterList"));
            }
            return body;
        });
        server.on("v2/question/listQuestionInfo", HomeworkModule::questionPage);
        server.on("v2/question/getPaperByInfo", HomeworkModule::composePaper);
        server.on("v2/paper/getCheckedQuestion", r -> {
            r.user();
            return paperReply(r, Papers.paper(r.server().store(), r.required("paperId")));
        });
        server.on("v2/configureTask/saveConfigureTask", r -> save(r, GOODS));
        server.on("v2/ccLectureResources/saveTask", r -> save(r, CC));
        server.on("v2/configureTask/getRuleAndClassInfo", r -> rule(r, GOODS, r.param("goodsId")));
        server.on("v2/ccLectureResources/getRuleAndClassInfo", r -> rule(r, CC, r.param("ccPlanId")));
        server.on("v2/configureTask/publishConfigureTask", r -> publish(r, GOODS));
        server.on("v2/ccLectureResources/publishTask", r -> publish(r, CC));
    }

    /** The class's tasks, newest first, with their state and how the class did. */
    private static JSONObject taskList(Request r, Mode mode) throws StubServer.Refusal {
        JSONObject klass = taught(r, mode, mode.idField, r.required(mode.idField));
        Store store = r.server().store();
        List<JSONObject> tasks = store.where("tasks", t -> klass.getString(mode.idField).equals(t.getString(mode.idField)));
        tasks.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue("taskId")).reversed());
        JSONArray rows = new JSONArray();
        long now = System.currentTimeMillis();
        for (JSONObject task : tasks) {
            JSONObject row = new JSONObject();
            for (String field : new String[]{"taskId", "taskName", "isPublish", "createTime", "startTime", "endTime",
                    "paperId", "courseId", "formMode"}) {
                row.put(field, task.getString(field));
            }
            // the report names the task's use of its paper by the task's id
            row.put("paperUsed", task.getString("taskId"));
            JSONObject paper = Papers.paper(store, task.getString("paperId"));
            row.put("totalCount", paper.getJSONArray("questionIds").size());
            if ("1".equals(task.getString("isPublish"))) {
                row.put("isStart", now < time(task.getString("startTime")) ? "0" : now > time(task.getString("endTime")) ? "2" : "1");
                List<JSONObject> students = TeacherClassModule.students(store, ids(task.getString("classIds")));
                List<JSONObject> sheets = Papers.sheets(store, paper.getString("paperId"), task.getString("taskId"), students);
                List<JSONObject> leaves = Papers.leaves(store, paper);
                row.put("submitNumber", sheets.size() + "/" + students.size());
                int count = leaves.size() * sheets.size();
                BigDecimal rate = count == 0 ? BigDecimal.ZERO
                        : BigDecimal.valueOf(Papers.right(leaves, sheets) * 100L).divide(BigDecimal.valueOf(count), 1, RoundingMode.HALF_UP);
                row.put("correctRate", rate.stripTrailingZeros().toPlainString() + "%");
            }
            rows.add(row);
        }
        JSONObject body = new JSONObject();
        body.put("taskList", rows);
        return body;
    }

    /** The bank's questions of the knowledge points (and subject, type, difficulty when given), one page. */
    private static JSONObject questionPage(Request r) throws StubServer.Refusal {
        r.user();
        List<String> kpIds = ids(r.required("kpIds"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject question : bank(r, kpIds, r.param("seasonId"))) {
            if ((r.param("quesTypeId").isEmpty() || r.param("quesTypeId").equals(question.getString("questypeCode")))
                    && (r.param("facilityFlag").isEmpty() || r.param("facilityFlag").equals(question.getString("facilityFlag")))) {
                found.add(question);
            }
        }
        int size = Math.max(1, number(r.param("pageSize"), 20));
        int from = Math.min(found.size(), (Math.max(1, number(r.param("currentPage"), 1)) - 1) * size);
        JSONObject body = new JSONObject();
        body.put("list", found.subList(from, Math.min(found.size(), from + size)));
        body.put("totalCount", found.size());
        return body;
    }

    /** A new paper from the rule: of each type, as many of the knowledge points' questions as asked (or there are). */
    private static JSONObject composePaper(Request r) throws StubServer.Refusal {
        r.user();
        JSONObject rule;
        try {
            rule = JSON.parseObject(r.required("examRule"));
        } catch (RuntimeException e) {
            throw new StubServer.Refusal("组卷规则错误");
        }
        JSONArray kpIds = rule.getJSONArray("kpId");
        if (kpIds == null || kpIds.isEmpty()) {
            throw new StubServer.Refusal("请选择知识点");
        }
        List<JSONObject> candidates = bank(r, kpIds.toJavaList(String.class), r.param("seasonId"));
        JSONArray questionIds = new JSONArray();
        for (JSONObject type : rule.getJSONArray("questionInfo").toJavaList(JSONObject.class)) {
            int left = type.getIntValue("count");
            for (JSONObject question : candidates) {
                if (left > 0 && type.getString("questypeCode").equals(question.getString("questypeCode"))) {
                    questionIds.add(question.getString("questionId"));
                    left--;
                }
            }
        }
        if (questionIds.isEmpty()) {
            throw new StubServer.Refusal("所选知识点下没有符合题型的题目");
        }
        return paperReply(r, newPaper(r.server().store(), questionIds));
    }

    /**
     * Saves the chosen questions: each kept ("1"), added ("2") or removed ("3") against the paper
     * (a new one without paperId), in a new task (without taskId) or the unpublished task given.
     */
    private static JSONObject save(Request r, Mode mode) throws StubServer.Refusal {
        Store store = r.server().store();
        JSONObject klass = taught(r, mode, mode.idField, r.required(mode.idField));
        JSONObject task = null;
        if (!r.param("taskId").isEmpty()) {
            task = task(r, mode, r.param("taskId"));
            if ("1".equals(task.getString("isPublish"))) {
                throw new StubServer.Refusal("作业已发布，不能修改");
            }
        }
        JSONObject paper = r.param("paperId").isEmpty() ? newPaper(store, new JSONArray()) : Papers.paper(store, r.param("paperId"));
        JSONArray questionIds = paper.getJSONArray("questionIds");
        List<JSONObject> changes;
        try {
            changes = JSON.parseArray(r.required("questionInfo")).toJavaList(JSONObject.class);
        } catch (RuntimeException e) {
            throw new StubServer.Refusal("题目格式错误");
        }
        for (JSONObject change : changes) {
            String questionId = change.getString("questionId");
            if (Papers.question(store, questionId) == null) {
                throw new StubServer.Refusal("试题不存在");
            }
            if ("3".equals(change.getString("status"))) {
                questionIds.remove(questionId);
            } else if (!questionIds.contains(questionId)) {
                questionIds.add(questionId);
            }
        }
        if (questionIds.isEmpty()) {
            throw new StubServer.Refusal("请至少选择一道题");
        }
        if (task == null) {
            task = new JSONObject();
            task.put("taskId", store.nextId("tasks", "taskId"));
            task.put(mode.idField, klass.getString(mode.idField));
            task.put("createTime", new SimpleDateFormat(TIME).format(new Date()));
            task.put("isPublish", "0");
            store.list("tasks").add(task);
        }
        task.put("paperId", paper.getString("paperId"));
        // a field the request sends empty keeps what is stored
        for (String field : new String[]{"courseId", "formMode", "lectureId", "lectureName"}) {
            if (!r.param(field).isEmpty() || !task.containsKey(field)) {
                task.put(field, r.param(field));
            }
        }
        JSONObject body = new JSONObject();
        body.put("taskId", task.getString("taskId"));
        body.put("goodsId", klass.getString(mode.whatId));
        return body;
    }

    /** The publish form of a task: its name (or the lecture's), the rules' options and the class's classes. */
    private static JSONObject rule(Request r, Mode mode, String whatId) throws StubServer.Refusal {
        JSONObject task = task(r, mode, r.required("taskId"));
        JSONObject klass = taught(r, mode, mode.idField, task.getString(mode.idField));
        if (!klass.getString(mode.whatId).equals(whatId)) {
            throw new StubServer.Refusal("作业不存在");
        }
        Store store = r.server().store();
        String lecture = task.getString("lectureName");
        JSONObject body = new JSONObject();
        body.put("taskName", task.getString("taskName") != null ? task.getString("taskName")
                : lecture == null || lecture.isEmpty() ? "" : lecture + "作业");
        body.put("showAnswerWayList", store.list("taskAnswerWays"));
        body.put("showModeList", store.list("taskShowModes"));
        body.put("classList", TeacherClassModule.classList(store, klass));
        return body;
    }

    private static Object publish(Request r, Mode mode) throws StubServer.Refusal {
        JSONObject task = task(r, mode, r.required("taskId"));
        if ("1".equals(task.getString("isPublish"))) {
            throw new StubServer.Refusal("作业已发布");
        }
        JSONArray own = taught(r, mode, mode.idField, task.getString(mode.idField)).getJSONArray("classIds");
        List<String> classIds = ids(r.param("classIds"));
        if (classIds.isEmpty()) {
            throw new StubServer.Refusal("请选择发布班级");
        }
        for (String classId : classIds) {
            if (own.stream().noneMatch(id -> classId.equals(String.valueOf(id)))) {
                throw new StubServer.Refusal("班级不存在");
            }
        }
        long start = time(r.required("startTime"));
        if (time(r.required("endTime")) <= start) {
            throw new StubServer.Refusal("截止时间须晚于开始时间");
        }
        task.put("taskName", r.required("taskName").trim());
        for (String field : new String[]{"startTime", "endTime", "taskTime", "showAnswerWay", "showMode", "classIds"}) {
            task.put(field, r.param(field));
        }
        task.put("isPublish", "1");
        return null;
    }

    /** The caller's class record of the mode whose field holds value; refused when the caller doesn't teach it. */
    private static JSONObject taught(Request r, Mode mode, String field, String value) throws StubServer.Refusal {
        String userId = r.user().getString("userId");
        List<JSONObject> found = r.server().store().where(mode.classKey,
                c -> value.equals(c.getString(field)) && userId.equals(c.getString("userId")));
        if (found.isEmpty()) {
            throw new StubServer.Refusal("班级不存在");
        }
        return found.get(0);
    }

    /** A task of one of the caller's classes of the mode. */
    private static JSONObject task(Request r, Mode mode, String taskId) throws StubServer.Refusal {
        JSONObject task = r.server().store().find("tasks", "taskId", taskId);
        if (task == null || task.getString(mode.idField) == null) {
            throw new StubServer.Refusal("作业不存在");
        }
        taught(r, mode, mode.idField, task.getString(mode.idField));
        return task;
    }

    /** The bank's questions of any of the knowledge points, of the subject when one is given. */
    private static List<JSONObject> bank(Request r, List<String> kpIds, String seasonId) {
        return r.server().store().where("questions", q -> (seasonId.isEmpty() || seasonId.equals(q.getString("seasonId")))
                && Papers.onKps(q, kpIds));
    }

    private static JSONObject newPaper(Store store, JSONArray questionIds) {
        JSONObject paper = new JSONObject();
        paper.put("paperId", String.valueOf(store.nextId("papers", "paperId")));
        paper.put("questionIds", questionIds);
        store.list("papers").add(paper);
        return paper;
    }

    private static JSONObject paperReply(Request r, JSONObject paper) {
        JSONObject body = new JSONObject();
        body.put("paperId", paper.getString("paperId"));
        body.put("voMobileList", Papers.questions(r.server().store(), paper));
        return body;
    }

    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static long time(String text) throws StubServer.Refusal {
        try {
            return new SimpleDateFormat(TIME).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new StubServer.Refusal("时间格式错误");
        }
    }

    private static final class Mode {
        final String classKey;
        final String idField;
        final String whatId;

        Mode(String classKey, String idField, String whatId) {
            this.classKey = classKey;
            this.idField = idField;
            this.whatId = whatId;
        }
    }
}
