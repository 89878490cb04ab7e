/*
 * Part of the stand-in server (see StubServer): a teacher's class tests and the reports on them.
 * Tests (reportTests) give a paper (reportPapers, questions in reportQuestions) to a class (unit
 * tests) or to a goods / cc plan (chapter practice, simulated exams); each use of a paper has its
 * own paperUsed. The students of a class (classMembers) hand in answer sheets (reportAnswers);
 * every count, rate and list here is worked out from those sheets when asked.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

class ReportModule implements StubServer.Module {

    /** A reply about one of the logged-in teacher's classes (its students; idField names its id). */
    private interface ClassHandler {
        Object handle(Request request, List<JSONObject> students, String idField) throws StubServer.Refusal;
    }

    @Override
    public void register(StubServer server) {
        onClass(server, "v2/partnerTeacherClassGoods/listUnitTesting", "v2/partnerCcTeacherPaper/listUnitTesting", ReportModule::unitTests);
        server.on("v2/partnerTeacherClassGoods/listTeacherChapterPractice", r -> papers(r, "chapter", "goodsId"));
        server.on("v2/partnerTeacherClassGoods/listTeacherSimulateExam", r -> papers(r, "simulate", "goodsId"));
        server.on("v2/ccLectureResources/listTeacherChapterPractice", r -> papers(r, "chapter", "ccPlanId"));
        server.on("v2/ccLectureResources/listTeacherSimulateExam", r -> papers(r, "simulate", "ccPlanId"));
        onClass(server, "v2/question/getTaskReport", "v2/question/getKzrhTaskReport", (r, students, idField) -> taskReport(r, students));
        onClass(server, "v2/question/getPersonReport", "v2/question/getKzrhPersonReport", (r, students, idField) -> personReport(r, students));
        onClass(server, "v2/configureTask/listCompleteSituation", "v2/ccLectureResources/listCompleteSituation",
                (r, students, idField) -> completion(r, students));
        server.on("v2/paper/getTeacherMobilePaper", r -> {
            r.user();
            JSONObject body = new JSONObject();
            body.put("voMobileList", questions(r.server().store(), paper(r)));
            return body;
        });
    }

    /** The goods-mode path takes the class by teacherClassGoodsId, the cc-plan one by teacherClassCcId. */
    private static void onClass(StubServer server, String goodsPath, String ccPath, ClassHandler handler) {
        server.on(goodsPath, r -> handler.handle(r, classOf(r, "teacherClassGoods", "teacherClassGoodsId"), "teacherClassGoodsId"));
        server.on(ccPath, r -> handler.handle(r, classOf(r, "teacherClassCcs", "teacherClassCcId"), "teacherClassCcId"));
    }

    /** The students (user records) of the logged-in teacher's class named by the idField parameter. */
    private static List<JSONObject> classOf(Request r, String key, String idField) throws StubServer.Refusal {
        String userId = r.user().getString("userId");
        Store store = r.server().store();
        JSONObject taught = store.find(key, idField, r.required(idField));
        if (taught == null || !userId.equals(taught.getString("userId"))) {
            throw new StubServer.Refusal("班级不存在");
        }
        List<JSONObject> students = new ArrayList<>();
        for (JSONObject member : store.where("classMembers", s -> taught.getJSONArray("classIds").contains(s.getInteger("classId")))) {
            students.add(store.find("users", "userId", member.getString("userId")));
        }
        return students;
    }

    private static JSONObject unitTests(Request r, List<JSONObject> students, String idField) throws StubServer.Refusal {
        Store store = r.server().store();
        JSONArray rows = new JSONArray();
        for (JSONObject test : store.where("reportTests", t -> "unit".equals(t.getString("kind"))
                && r.param(idField).equals(t.getString(idField)))) {
            List<JSONObject> leaves = leaves(store, paper(store, test.getString("paperId")));
            List<JSONObject> sheets = sheets(store, test.getString("paperId"), test.getString("paperUsed"), students);
            JSONObject row = new JSONObject();
            for (String field : new String[]{"paperId", "paperUsed", "teacherPaperName", "status", "endTime", "examTime"}) {
                row.put(field, test.get(field));
            }
            row.put("totalCount", leaves.size());
            row.put("submitNumber", sheets.size() + "/" + students.size());
            row.put("correctRate", rate(right(leaves, sheets), leaves.size() * sheets.size()));
            rows.add(row);
        }
        return paperList(rows);
    }

    /** The chapter practice or simulated exam papers of the goods or cc plan named by idField. */
    private static JSONObject papers(Request r, String kind, String idField) throws StubServer.Refusal {
        r.user();
        Store store = r.server().store();
        String id = r.required(idField);
        JSONArray rows = new JSONArray();
        for (JSONObject test : store.where("reportTests", t -> kind.equals(t.getString("kind")) && id.equals(t.getString(idField)))) {
            JSONObject paper = paper(store, test.getString("paperId"));
            JSONObject row = new JSONObject();
            row.put("paperId", test.getString("paperId"));
            row.put("paperUsed", test.getString("paperUsed"));
            row.put("paperName", paper.getString("paperName"));
            row.put("totalCount", leaves(store, paper).size());
            rows.add(row);
        }
        return paperList(rows);
    }

    /** How the class did on one use of a paper, question by question, grouped by question type. */
    private static JSONObject taskReport(Request r, List<JSONObject> students) throws StubServer.Refusal {
        Store store = r.server().store();
        JSONObject paper = paper(r);
        String paperUsed = r.required("paperUsed");
        List<JSONObject> sheets = sheets(store, paper.getString("paperId"), paperUsed, students);
        List<JSONObject> leaves = leaves(store, paper);
        JSONObject test = store.find("reportTests", "paperUsed", paperUsed);
        JSONObject report = new JSONObject();
        report.put("taskName", test == null ? "" : test.getString("teacherPaperName"));
        report.put("startTime", test == null ? "" : test.getString("startTime"));
        report.put("endTime", test == null ? "" : test.getString("endTime"));
        report.put("questionCount", String.valueOf(leaves.size()));
        report.put("totalStudent", students.size());
        report.put("submitCount", sheets.size());
        report.put("rate", rate(right(leaves, sheets), leaves.size() * sheets.size()));
        report.put("personPaperScoreIds", sheets.stream().map(s -> s.getString("personPaperScoreId")).collect(Collectors.joining(",")));
        Map<String, JSONObject> parts = new LinkedHashMap<>();
        for (JSONObject question : questions(store, paper)) {
            JSONObject part = parts.computeIfAbsent(question.getString("questypeCode"), code -> {
                JSONObject p = new JSONObject();
                p.put("quesTypeCode", code);
                p.put("quesTypeName", question.getString("questypeName"));
                p.put("questionScore", BigDecimal.ZERO);
                p.put("questionList", new JSONArray());
                return p;
            });
            for (JSONObject leaf : ExamModule.leaves(question)) {
                JSONObject item = new JSONObject();
                item.put("questionId", leaf.getString("questionId"));
                item.put("rightRate", rate(right(leaf, sheets), sheets.size()));
                part.getJSONArray("questionList").add(item);
                part.put("questionScore", part.getBigDecimal("questionScore").add(leaf.getBigDecimal("score")));
            }
            part.put("questionCount", part.getJSONArray("questionList").size());
        }
        report.put("partList", new ArrayList<>(parts.values()));
        return report;
    }

    /**
     * How the answer sheets named in personPaperScoreIds (those of the class's students) answered
     * a question: per option who chose it; a sub-question comes in its parent with its siblings.
     */
    private static JSONObject personReport(Request r, List<JSONObject> students) throws StubServer.Refusal {
        Store store = r.server().store();
        JSONObject paper = paper(r);
        Set<String> named = new TreeSet<>();
        for (String id : r.param("personPaperScoreIds").split(",")) {
            named.add(id.trim());
        }
        List<JSONObject> sheets = sheets(store, paper.getString("paperId"), r.required("paperUsed"), students);
        sheets.removeIf(s -> !named.contains(s.getString("personPaperScoreId")));
        String questionId = r.required("questionId");
        for (JSONObject question : questions(store, paper)) {
            for (JSONObject leaf : ExamModule.leaves(question)) {
                if (questionId.equals(leaf.getString("questionId"))) {
                    for (JSONObject one : ExamModule.leaves(question)) {
                        answered(store, one, sheets);
                    }
                    return question;
                }
            }
        }
        throw new StubServer.Refusal("试题不存在");
    }

    /** Puts the counts and the rates of the sheets' answers on the question and its options. */
    private static void answered(Store store, JSONObject question, List<JSONObject> sheets) {
        question.put("submitCount", sheets.size());
        question.put("rightCount", right(question, sheets));
        question.put("rightRate", rate(right(question, sheets), sheets.size()));
        for (JSONObject option : question.getJSONArray("optionList").toJavaList(JSONObject.class)) {
            List<String> names = new ArrayList<>();
            for (JSONObject sheet : sheets) {
                if (ExamModule.prefixes(answer(sheet, question)).contains(option.getString("optionPrefix"))) {
                    names.add(store.find("users", "userId", sheet.getString("userId")).getString("name"));
                }
            }
            option.put("submitCount", names.size());
            option.put("rate", rate(names.size(), sheets.size()));
            option.put("realName", String.join("、", names));
        }
    }

    /** The students who handed in this use of the paper, with their time and right rate, and the others. */
    private static JSONObject completion(Request r, List<JSONObject> students) throws StubServer.Refusal {
        Store store = r.server().store();
        JSONObject paper = paper(r);
        List<JSONObject> leaves = leaves(store, paper);
        JSONArray complete = new JSONArray();
        JSONArray noComplete = new JSONArray();
        for (JSONObject student : students) {
            List<JSONObject> own = sheets(store, paper.getString("paperId"), r.required("paperUsed"), Collections.singletonList(student));
            JSONObject row = new JSONObject();
            row.put("realName", student.getString("name"));
            if (own.isEmpty()) {
                noComplete.add(row);
            } else {
                row.put("spentTime", own.get(0).getIntValue("spentTime"));
                row.put("correctRate", rate(right(leaves, own), leaves.size()));
                complete.add(row);
            }
        }
        JSONObject body = new JSONObject();
        body.put("completeList", complete);
        body.put("noCompleteList", noComplete);
        return body;
    }

    private static JSONObject paper(Request r) throws StubServer.Refusal {
        return paper(r.server().store(), r.required("paperId"));
    }

    private static JSONObject paper(Store store, String paperId) throws StubServer.Refusal {
        JSONObject paper = store.find("reportPapers", "paperId", paperId);
        if (paper == null) {
            throw new StubServer.Refusal("试卷不存在");
        }
        return paper;
    }

    /** The questions of the paper in order, as copies the reply may add to. */
    private static List<JSONObject> questions(Store store, JSONObject paper) {
        List<JSONObject> questions = new ArrayList<>();
        for (Object id : paper.getJSONArray("questionIds")) {
            questions.add(JSON.parseObject(store.find("reportQuestions", "questionId", id).toJSONString()));
        }
        return questions;
    }

    private static List<JSONObject> leaves(Store store, JSONObject paper) {
        List<JSONObject> leaves = new ArrayList<>();
        for (JSONObject question : questions(store, paper)) {
            leaves.addAll(ExamModule.leaves(question));
        }
        return leaves;
    }

    /** The answer sheets of the students for this use of the paper. */
    private static List<JSONObject> sheets(Store store, String paperId, String paperUsed, List<JSONObject> students) {
        Set<String> userIds = students.stream().map(s -> s.getString("userId")).collect(Collectors.toSet());
        return store.where("reportAnswers", a -> paperId.equals(a.getString("paperId"))
                && paperUsed.equals(a.getString("paperUsed")) && userIds.contains(a.getString("userId")));
    }

    private static String answer(JSONObject sheet, JSONObject question) {
        return sheet.getJSONObject("answers").getString(question.getString("questionId"));
    }

    private static int right(JSONObject question, List<JSONObject> sheets) {
        int right = 0;
        for (JSONObject sheet : sheets) {
            right += ExamModule.prefixes(answer(sheet, question)).equals(ExamModule.prefixes(question.getString("rightAnswerPrefix"))) ? 1 : 0;
        }
        return right;
    }

    private static int right(List<JSONObject> questions, List<JSONObject> sheets) {
        int right = 0;
        for (JSONObject question : questions) {
            right += right(question, sheets);
        }
        return right;
    }

    /** A share as a whole percentage, e.g. "67%"; nothing to count gives "0%". */
    private static String rate(int part, int whole) {
        return (whole == 0 ? 0 : Math.round(part * 100f / whole)) + "%";
    }

    private static JSONObject paperList(JSONArray rows) {
        JSONObject body = new JSONObject();
        body.put("paperList", rows);
        return body;
    }
}
