/*
 * Part of the stand-in server (see StubServer): a teacher's class tests and the reports on papers
 * (see Papers). Tests (reportTests) give a paper to a class (unit tests) or to a goods / cc plan
 * (chapter practice, simulated exams); a class's homework tasks (tasks, see HomeworkModule) give
 * theirs to some of its classes. The app names such a use of a paper by paperUsed: here the test's
 * or task's taskId, which the students' answer sheets (examScores) carry. Every count, rate and
 * list here is worked out from those sheets when asked.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class ReportModule implements StubServer.Module {

    /** A reply about one of the logged-in teacher's classes (its record; idField names its id). */
    private interface ClassHandler {
        Object handle(Request request, JSONObject taught, String idField) throws StubServer.Refusal;
    }

    /**
     * One use of a paper by one of the caller's classes: the test or homework task that gives it
     * (null for none), the students who are to hand it in (a task's: those of its own classes) and
     * the sheets they handed in.
     */
    private static final class Use {
        final JSONObject paper;
        final String paperUsed;
        final JSONObject given;
        final List<JSONObject> students;
        final List<JSONObject> sheets;

        Use(Store store, JSONObject taught, String paperId, String paperUsed) throws StubServer.Refusal {
            this.paper = Papers.paper(store, paperId);
            this.paperUsed = paperUsed;
            Predicate<JSONObject> named = u -> paper.getString("paperId").equals(u.getString("paperId"))
                    && paperUsed.equals(u.getString("taskId"));
            List<JSONObject> givers = store.where("reportTests", named);
            givers.addAll(store.where("tasks", named));
            given = givers.isEmpty() ? null : givers.get(0);
            List<Object> classIds = new ArrayList<>(taught.getJSONArray("classIds"));
            if (given != null && given.containsKey("classIds")) {
                List<String> own = Arrays.asList(given.getString("classIds").split(","));
                classIds.removeIf(id -> !own.contains(String.valueOf(id)));
            }
            students = TeacherClassModule.students(store, classIds);
            sheets = Papers.sheets(store, paper.getString("paperId"), paperUsed, students);
        }

        Use(Request r, JSONObject taught) throws StubServer.Refusal {
            this(r.server().store(), taught, r.required("paperId"), r.required("paperUsed"));
        }
    }

    @Override
    public void register(StubServer server) {
        onClass(server, "v2/partnerTeacherClassGoods/listUnitTesting", "v2/partnerCcTeacherPaper/listUnitTesting", ReportModule::unitTests);
        server.on("v2/partnerTeacherClassGoods/listTeacherChapterPractice", r -> papers(r, "chapter", "goodsId"));
        server.on("v2/partnerTeacherClassGoods/listTeacherSimulateExam", r -> papers(r, "simulate", "goodsId"));
        server.on("v2/ccLectureResources/listTeacherChapterPractice", r -> papers(r, "chapter", "ccPlanId"));
        server.on("v2/ccLectureResources/listTeacherSimulateExam", r -> papers(r, "simulate", "ccPlanId"));
        onClass(server, "v2/question/getTaskReport", "v2/question/getKzrhTaskReport", (r, taught, idField) -> taskReport(r, new Use(r, taught)));
        onClass(server, "v2/question/getPersonReport", "v2/question/getKzrhPersonReport", (r, taught, idField) -> personReport(r, new Use(r, taught)));
        onClass(server, "v2/configureTask/listCompleteSituation", "v2/ccLectureResources/listCompleteSituation",
                (r, taught, idField) -> completion(r, new Use(r, taught)));
        server.on("v2/paper/getTeacherMobilePaper", r -> {
            r.user();
            JSONObject body = new JSONObject();
            body.put("voMobileList", Papers.questions(r.server().store(), Papers.paper(r.server().store(), r.required("paperId"))));
            return body;
        });
    }

    /** The goods-mode path takes the class by teacherClassGoodsId, the cc-plan one by teacherClassCcId. */
    private static void onClass(StubServer server, String goodsPath, String ccPath, ClassHandler handler) {
        server.on(goodsPath, r -> handler.handle(r, classOf(r, "teacherClassGoods", "teacherClassGoodsId"), "teacherClassGoodsId"));
        server.on(ccPath, r -> handler.handle(r, classOf(r, "teacherClassCcs", "teacherClassCcId"), "teacherClassCcId"));
    }

    /** The logged-in teacher's class record named by the idField parameter. */
    private static JSONObject classOf(Request r, String key, String idField) throws StubServer.Refusal {
        String userId = r.user().getString("userId");
        JSONObject taught = r.server().store().find(key, idField, r.required(idField));
        if (taught == null || !userId.equals(taught.getString("userId"))) {
            throw new StubServer.Refusal("班级不存在");
        }
        return taught;
    }

    private static JSONObject unitTests(Request r, JSONObject taught, String idField) throws StubServer.Refusal {
        Store store = r.server().store();
        JSONArray rows = new JSONArray();
        for (JSONObject test : store.where("reportTests", t -> "unit".equals(t.getString("kind"))
                && r.param(idField).equals(t.getString(idField)))) {
            Use use = new Use(store, taught, test.getString("paperId"), test.getString("taskId"));
            List<JSONObject> leaves = Papers.leaves(store, use.paper);
            JSONObject row = new JSONObject();
            for (String field : new String[]{"paperId", "status", "endTime", "examTime"}) {
                row.put(field, test.get(field));
            }
            row.put("paperUsed", use.paperUsed);
            row.put("teacherPaperName", test.get("taskName"));
            row.put("totalCount", leaves.size());
            row.put("submitNumber", use.sheets.size() + "/" + use.students.size());
            row.put("correctRate", rate(Papers.right(leaves, use.sheets), leaves.size() * use.sheets.size()));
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
            JSONObject paper = Papers.paper(store, test.getString("paperId"));
            JSONObject row = new JSONObject();
            row.put("paperId", test.getString("paperId"));
            row.put("paperUsed", test.getString("taskId"));
            row.put("paperName", paper.getString("paperName"));
            row.put("totalCount", Papers.leaves(store, paper).size());
            rows.add(row);
        }
        return paperList(rows);
    }

    /** How the class did on one use of a paper, question by question, grouped by question type. */
    private static JSONObject taskReport(Request r, Use use) {
        Store store = r.server().store();
        List<JSONObject> sheets = use.sheets;
        List<JSONObject> leaves = Papers.leaves(store, use.paper);
        JSONObject report = new JSONObject();
        report.put("taskName", use.given == null ? "" : use.given.getString("taskName"));
        report.put("startTime", use.given == null ? "" : use.given.getString("startTime"));
        report.put("endTime", use.given == null ? "" : use.given.getString("endTime"));
        report.put("questionCount", String.valueOf(leaves.size()));
        report.put("totalStudent", use.students.size());
        report.put("submitCount", sheets.size());
        report.put("rate", rate(Papers.right(leaves, sheets), leaves.size() * sheets.size()));
        report.put("personPaperScoreIds", sheets.stream().map(s -> s.getString("personPaperScoreId")).collect(Collectors.joining(",")));
        Map<String, JSONObject> parts = new LinkedHashMap<>();
        for (JSONObject question : Papers.questions(store, use.paper)) {
            JSONObject part = parts.computeIfAbsent(question.getString("questypeCode"), code -> {
                JSONObject p = new JSONObject();
                p.put("quesTypeCode", code);
                p.put("quesTypeName", question.getString("questypeName"));
                p.put("questionScore", BigDecimal.ZERO);
                p.put("questionList", new JSONArray());
                return p;
            });
            for (JSONObject leaf : Papers.leaves(question)) {
                JSONObject item = new JSONObject();
                item.put("questionId", leaf.getString("questionId"));
                item.put("rightRate", rate(Papers.right(leaf, sheets), sheets.size()));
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
    private static JSONObject personReport(Request r, Use use) throws StubServer.Refusal {
        Store store = r.server().store();
        Set<String> named = new TreeSet<>();
        for (String id : r.param("personPaperScoreIds").split(",")) {
            named.add(id.trim());
        }
        List<JSONObject> sheets = new ArrayList<>(use.sheets);
        sheets.removeIf(s -> !named.contains(s.getString("personPaperScoreId")));
        String questionId = r.required("questionId");
        for (JSONObject question : Papers.questions(store, use.paper)) {
            for (JSONObject leaf : Papers.leaves(question)) {
                if (questionId.equals(leaf.getString("questionId"))) {
                    for (JSONObject one : Papers.leaves(question)) {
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
        question.put("rightCount", Papers.right(question, sheets));
        question.put("rightRate", rate(Papers.right(question, sheets), sheets.size()));
        for (JSONObject option : question.getJSONArray("optionList").toJavaList(JSONObject.class)) {
            List<String> names = new ArrayList<>();
            for (JSONObject sheet : sheets) {
                if (Papers.prefixes(Papers.answer(sheet, question)).contains(option.getString("optionPrefix"))) {
                    names.add(store.find("users", "userId", sheet.getString("userId")).getString("name"));
                }
            }
            option.put("submitCount", names.size());
            option.put("rate", rate(names.size(), sheets.size()));
            option.put("realName", String.join("、", names));
        }
    }

    /** The students who handed in this use of the paper, with their time and right rate, and the others. */
    private static JSONObject completion(Request r, Use use) {
        List<JSONObject> leaves = Papers.leaves(r.server().store(), use.paper);
        JSONArray complete = new JSONArray();
        JSONArray noComplete = new JSONArray();
        for (JSONObject student : use.students) {
            List<JSONObject> own = use.sheets.stream().filter(s -> s.getString("userId").equals(student.getString("userId")))
                    .collect(Collectors.toList());
            JSONObject row = new JSONObject();
            row.put("realName", student.getString("name"));
            if (own.isEmpty()) {
                noComplete.add(row);
            } else {
                // minutes, of the seconds the sheet took
                row.put("spentTime", Math.round(own.get(0).getIntValue("spendTime") / 60f));
                row.put("correctRate", rate(Papers.right(leaves, own), leaves.size()));
                complete.add(row);
            }
        }
        JSONObject body = new JSONObject();
        body.put("completeList", complete);
        body.put("noCompleteList", noComplete);
        return body;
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
