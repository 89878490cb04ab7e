/*
 * Part of the stand-in server (see StubServer): the papers and their questions (data/papers.json),
 * one table for the exam, report and homework parts, and the answer sheets handed in for them
 * (examScores, written by the exam part's submit).
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Papers {

    private Papers() {
    }

    static JSONObject paper(Store store, String paperId) throws StubServer.Refusal {
        JSONObject paper = store.find("papers", "paperId", paperId);
        if (paper == null) {
            throw new StubServer.Refusal("试卷不存在");
        }
        return paper;
    }

    /** The questions of the paper in order, as copies a reply may add to. */
    static List<JSONObject> questions(Store store, JSONObject paper) {
        List<JSONObject> questions = new ArrayList<>();
        for (Object id : paper.getJSONArray("questionIds")) {
            questions.add(JSON.parseObject(store.find("questions", "questionId", id).toJSONString()));
        }
        return questions;
    }

    /** The questions of the paper answered themselves (sub-questions in place of their parent). */
    static List<JSONObject> leaves(Store store, JSONObject paper) {
        List<JSONObject> leaves = new ArrayList<>();
        for (JSONObject question : questions(store, paper)) {
            leaves.addAll(leaves(question));
        }
        return leaves;
    }

    static List<JSONObject> leaves(JSONObject question) {
        List<JSONObject> leaves = new ArrayList<>();
        if (question.containsKey("questionList")) {
            leaves.addAll(question.getJSONArray("questionList").toJavaList(JSONObject.class));
        } else {
            leaves.add(question);
        }
        return leaves;
    }

    /** A question or sub-question by id, or null. */
    static JSONObject question(Store store, String questionId) {
        for (JSONObject question : store.list("questions").toJavaList(JSONObject.class)) {
            List<JSONObject> all = leaves(question);
            all.add(question);
            for (JSONObject one : all) {
                if (questionId.equals(one.getString("questionId"))) {
                    return one;
                }
            }
        }
        return null;
    }

    /** Whether the question is on any of the knowledge points. */
    static boolean onKps(JSONObject question, Collection<String> kpIds) {
        return question.getJSONArray("kpList").stream().anyMatch(kp -> kpIds.contains(((JSONObject) kp).getString("kpId")));
    }

    /**
     * The last sheet each of the students handed in for the paper as a test or task gives it (the
     * taskId the sheet came with).
     */
    static List<JSONObject> sheets(Store store, String paperId, String taskId, List<JSONObject> students) {
        Map<String, JSONObject> last = new LinkedHashMap<>();
        for (JSONObject sheet : store.where("examScores", s -> paperId.equals(s.getString("paperId")) && taskId.equals(s.getString("taskId")))) {
            if (students.stream().anyMatch(s -> s.getString("userId").equals(sheet.getString("userId")))) {
                last.put(sheet.getString("userId"), sheet);
            }
        }
        return new ArrayList<>(last.values());
    }

    /** How many of the sheets answer the question right. */
    static int right(JSONObject question, List<JSONObject> sheets) {
        int right = 0;
        for (JSONObject sheet : sheets) {
            right += prefixes(answer(sheet, question)).equals(prefixes(question.getString("rightAnswerPrefix"))) ? 1 : 0;
        }
        return right;
    }

    static int right(List<JSONObject> questions, List<JSONObject> sheets) {
        int right = 0;
        for (JSONObject question : questions) {
            right += right(question, sheets);
        }
        return right;
    }

    static String answer(JSONObject sheet, JSONObject question) {
        return sheet.getJSONObject("answers").getString(question.getString("questionId"));
    }

    /** The options of an answer such as "A,C," as a set. */
    static Set<String> prefixes(String answer) {
        Set<String> prefixes = new TreeSet<>();
        for (String prefix : answer == null ? new String[0] : answer.split(",")) {
            if (!prefix.trim().isEmpty()) {
                prefixes.add(prefix.trim());
            }
        }
        return prefixes;
    }
}
