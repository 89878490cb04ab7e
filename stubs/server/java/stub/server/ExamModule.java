/*
 * Part of the stand-in server (see StubServer): exam papers (see Papers). A user's paper in
 * progress keeps its answers (examTempPapers) until it is submitted; submitting grades the answers
 * against the questions' right answers (examScores, with the task it was handed in for) and
 * records the wrong ones (examWrongs); collected questions are kept per user (examCollections).
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

class ExamModule implements StubServer.Module {
    /** Indefinite-choice questions give half their score for some of the right options and no wrong one. */
    private static final String INDEFINITE = "1004";

    @Override
    public void register(StubServer server) {
        // a paper to answer, with the answers saved so far
        server.on("v2/paper/getMobilePaper", r -> {
            JSONObject user = r.user();
            JSONObject paper = paper(r, r.required("paperId"));
            JSONObject temp = tempPaper(r.server().store(), user, paper.getString("paperId"));
            if (temp == null) {
                temp = new JSONObject();
                temp.put("selectPaperId", r.server().store().nextId("examTempPapers", "selectPaperId"));
                temp.put("userId", user.getString("userId"));
                temp.put("paperId", paper.getString("paperId"));
                temp.put("spendTime", 0);
                temp.put("answers", new JSONObject());
                r.server().store().list("examTempPapers").add(temp);
            }
            return mobilePaper(r, paper, temp.getString("selectPaperId"), temp.getLongValue("spendTime"), temp.getJSONObject("answers"));
        });
        server.on("v2/paper/submitMobileTempPaper", r -> {
            JSONObject user = r.user();
            JSONObject temp = r.server().store().find("examTempPapers", "selectPaperId", r.required("selectPaperId"));
            if (temp == null || !user.getString("userId").equals(temp.getString("userId"))) {
                throw new StubServer.Refusal("答题记录不存在");
            }
            temp.put("answers", answers(r.param("userAnswer")));
            temp.put("spendTime", seconds(r.param("spendTime")));
            return null;
        });
        server.on("v2/paper/submitAnswer", r -> submit(r, r.user(), paper(r, r.required("examinationId"))));
        // a submitted paper with the answers given
        server.on("v2/paper/viewMobilePaper", r -> {
            JSONObject score = score(r);
            return mobilePaper(r, paper(r, score.getString("paperId")), "", score.getLongValue("spendTime"), score.getJSONObject("answers"));
        });
        server.on("v2/paper/getPaperReport", r -> report(r, score(r), "2".equals(r.param("type"))));
        // kind 1 collects the question, 2 lets it go
        server.on("v2/question/collectionQues", r -> {
            JSONObject user = r.user();
            String questionId = r.required("questionId");
            if (Papers.question(r.server().store(), questionId) == null) {
                throw new StubServer.Refusal("试题不存在");
            }
            JSONArray collections = r.server().store().list("examCollections");
            collections.removeIf(c -> isOf(user, (JSONObject) c) && questionId.equals(((JSONObject) c).getString("questionId")));
            if ("1".equals(r.required("kind"))) {
                JSONObject collection = new JSONObject();
                collection.put("userId", user.getString("userId"));
                collection.put("questionId", questionId);
                collections.add(collection);
            }
            return collected(r, questionId) ? "1" : "0";
        });
        // the questions answered wrong: a parent question comes whole when one of its own is wrong
        server.on("v2/question/listWrongQuestionInfo", r -> {
            JSONObject user = r.user();
            JSONObject lastAnswers = new JSONObject();
            JSONObject wrongTimes = new JSONObject();
            for (JSONObject wrong : r.server().store().where("examWrongs", w -> isOf(user, w))) {
                lastAnswers.put(wrong.getString("questionId"), wrong.getString("answer"));
                wrongTimes.put(wrong.getString("questionId"), wrong.getString("wrongTimes"));
            }
            JSONArray list = new JSONArray();
            for (JSONObject question : r.server().store().where("questions", q -> matches(r, q))) {
                JSONObject shown = show(r, question, lastAnswers);
                boolean wrong = false;
                for (JSONObject one : Papers.leaves(shown)) {
                    one.put("wrongTimes", wrongTimes.getString(one.getString("questionId")));
                    wrong |= wrongTimes.containsKey(one.getString("questionId"));
                }
                if (wrong) {
                    list.add(shown);
                }
            }
            return questionList(list);
        });
        server.on("v2/question/listCoQuestionInfo", r -> {
            JSONObject user = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject collection : r.server().store().where("examCollections", c -> isOf(user, c))) {
                JSONObject question = Papers.question(r.server().store(), collection.getString("questionId"));
                if (matches(r, question)) {
                    list.add(show(r, question, new JSONObject()));
                }
            }
            return questionList(list);
        });
    }

    /** Grades the answers, keeps the result and the wrong answers, and ends the paper in progress. */
    private static JSONObject submit(Request r, JSONObject user, JSONObject paper) throws StubServer.Refusal {
        Store store = r.server().store();
        JSONObject answers = answers(r.param("userAnswer"));
        BigDecimal score = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        int right = 0;
        int count = 0;
        for (JSONObject question : Papers.leaves(store, paper)) {
            Set<String> key = Papers.prefixes(question.getString("rightAnswerPrefix"));
            if (key.isEmpty()) {
                continue; // subjective: no right answer to grade against
            }
            String questionId = question.getString("questionId");
            Set<String> given = Papers.prefixes(answers.getString(questionId));
            BigDecimal full = question.getBigDecimal("score");
            total = total.add(full);
            count++;
            if (given.equals(key)) {
                score = score.add(full);
                right++;
                continue;
            }
            if (INDEFINITE.equals(question.getString("questypeCode")) && !given.isEmpty() && key.containsAll(given)) {
                score = score.add(full.divide(BigDecimal.valueOf(2)));
            }
            JSONObject wrong = null;
            for (JSONObject w : store.where("examWrongs", w -> isOf(user, w) && questionId.equals(w.getString("questionId")))) {
                wrong = w;
            }
            if (wrong == null) {
                wrong = new JSONObject();
                wrong.put("userId", user.getString("userId"));
                wrong.put("questionId", questionId);
                store.list("examWrongs").add(wrong);
            }
            wrong.put("wrongTimes", wrong.getIntValue("wrongTimes") + 1);
            wrong.put("answer", answers.getString(questionId));
        }
        JSONObject record = new JSONObject();
        record.put("personPaperScoreId", store.nextId("examScores", "personPaperScoreId"));
        record.put("userId", user.getString("userId"));
        record.put("paperId", paper.getString("paperId"));
        record.put("taskId", r.param("taskId"));
        record.put("answers", answers);
        record.put("spendTime", seconds(r.param("spendTime")));
        record.put("score", text(score));
        record.put("totalScore", text(total));
        record.put("rightCount", right);
        record.put("questionCount", count);
        store.list("examScores").add(record);
        store.list("examTempPapers").removeIf(t -> isOf(user, (JSONObject) t) && paper.getString("paperId").equals(((JSONObject) t).getString("paperId")));
        JSONObject reply = new JSONObject();
        reply.put("personPaperScoreId", record.getString("personPaperScoreId"));
        return reply;
    }

    /** The result of a submitted paper; with chapters, how each knowledge point went. */
    private static JSONObject report(Request r, JSONObject score, boolean withChapters) throws StubServer.Refusal {
        JSONObject paper = paper(r, score.getString("paperId"));
        JSONObject report = new JSONObject();
        report.put("paperName", paper.getString("paperName"));
        for (String field : Arrays.asList("score", "totalScore", "rightCount", "questionCount", "spendTime")) {
            report.put(field, score.get(field));
        }
        if (!withChapters) {
            return report;
        }
        JSONArray chapters = new JSONArray();
        for (JSONObject chapter : r.server().store().list("examChapters").toJavaList(JSONObject.class)) {
            JSONArray kps = new JSONArray();
            for (JSONObject kp : chapter.getJSONArray("kpList").toJavaList(JSONObject.class)) {
                int questions = 0;
                int right = 0;
                for (JSONObject question : Papers.leaves(r.server().store(), paper)) {
                    String key = question.getString("rightAnswerPrefix");
                    if (key != null && Papers.onKps(question, Collections.singleton(kp.getString("kpId")))) {
                        questions++;
                        String given = score.getJSONObject("answers").getString(question.getString("questionId"));
                        right += Papers.prefixes(given).equals(Papers.prefixes(key)) ? 1 : 0;
                    }
                }
                if (questions > 0) {
                    JSONObject row = new JSONObject();
                    row.put("kpName", kp.getString("kpName"));
                    row.put("questionCount", questions);
                    row.put("rightCount", right);
                    kps.add(row);
                }
            }
            if (!kps.isEmpty()) {
                JSONObject row = new JSONObject();
                row.put("chapterName", chapter.getString("chapterName"));
                row.put("kpList", kps);
                chapters.add(row);
            }
        }
        report.put("chapterList", chapters);
        return report;
    }

    private static JSONObject mobilePaper(Request r, JSONObject paper, String selectPaperId, long spendTime, JSONObject answers)
            throws StubServer.Refusal {
        JSONArray questions = new JSONArray();
        for (JSONObject question : Papers.questions(r.server().store(), paper)) {
            questions.add(show(r, question, answers));
        }
        JSONObject reply = new JSONObject();
        reply.put("selectPaperID", selectPaperId);
        reply.put("spendTime", String.valueOf(spendTime));
        reply.put("voMobileList", questions);
        return reply;
    }

    /** A question as the app gets it: whether the user collected it, the answer given. */
    private static JSONObject show(Request r, JSONObject question, JSONObject answers) throws StubServer.Refusal {
        JSONObject shown = new JSONObject();
        shown.putAll(question);
        shown.put("isCollection", collected(r, question.getString("questionId")) ? "1" : "0");
        shown.put("optioned", answers.getString(question.getString("questionId")));
        if (question.containsKey("questionList")) {
            JSONArray children = new JSONArray();
            for (JSONObject child : question.getJSONArray("questionList").toJavaList(JSONObject.class)) {
                children.add(show(r, child, answers));
            }
            shown.put("questionList", children);
        }
        return shown;
    }

    /** The list filters: subject (seasonId), question type (quesTypeId) and knowledge points (kpIds, any of them). */
    private static boolean matches(Request r, JSONObject question) {
        String season = r.param("seasonId");
        String type = r.param("quesTypeId");
        String kpIds = r.param("kpIds");
        if (!season.isEmpty() && !season.equals(question.getString("seasonId"))) {
            return false;
        }
        if (!type.isEmpty() && !type.equals(question.getString("questypeCode"))) {
            return false;
        }
        return kpIds.isEmpty() || Papers.onKps(question, Arrays.asList(kpIds.split(",")));
    }

    private static JSONObject paper(Request r, String paperId) throws StubServer.Refusal {
        return Papers.paper(r.server().store(), paperId);
    }

    /** The caller's submitted paper named by personPaperScoreId. */
    private static JSONObject score(Request r) throws StubServer.Refusal {
        JSONObject user = r.user();
        JSONObject score = r.server().store().find("examScores", "personPaperScoreId", r.required("personPaperScoreId"));
        if (score == null || !isOf(user, score)) {
            throw new StubServer.Refusal("答题记录不存在");
        }
        return score;
    }

    private static JSONObject tempPaper(Store store, JSONObject user, String paperId) {
        List<JSONObject> found = store.where("examTempPapers", t -> isOf(user, t) && paperId.equals(t.getString("paperId")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean collected(Request r, String questionId) throws StubServer.Refusal {
        JSONObject user = r.user();
        return !r.server().store().where("examCollections", c -> isOf(user, c) && questionId.equals(c.getString("questionId"))).isEmpty();
    }

    private static boolean isOf(JSONObject user, JSONObject record) {
        return user.getString("userId").equals(record.getString("userId"));
    }

    private static JSONObject questionList(JSONArray list) {
        JSONObject body = new JSONObject();
        body.put("questionList", list);
        return body;
    }

    /** The app's answers [{"questionId":..,"answer":"A,C,"}] as questionId -> answer. */
    private static JSONObject answers(String userAnswer) throws StubServer.Refusal {
        JSONObject answers = new JSONObject();
        if (userAnswer.isEmpty()) {
            return answers;
        }
        try {
            for (JSONObject answer : JSON.parseArray(userAnswer).toJavaList(JSONObject.class)) {
                answers.put(answer.getString("questionId"), answer.getString("answer"));
            }
        } catch (RuntimeException e) {
            throw new StubServer.Refusal("答案格式错误");
        }
        return answers;
    }

    private static long seconds(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(BigDecimal number) {
        return number.stripTrailingZeros().toPlainString();
    }
}
