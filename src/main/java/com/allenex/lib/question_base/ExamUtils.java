package com.allenex.lib.question_base;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.question_base.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * What a paper's answers add up to, and the answer text sent to the server.
 */
public class ExamUtils {

    private ExamUtils() {
    }

    /**
     * A question that holds sub-questions; it is answered through them.
     */
    public static boolean isParentQuestion(QuestionBean question) {
        return question.getQuestionList() != null && !question.getQuestionList().isEmpty();
    }

    /**
     * Whether any question has an answer.
     */
    public static boolean isDirty(List<QuestionBean> questions) {
        for (QuestionBean question : answerable(questions)) {
            if (!StringUtil.isEmpty(question.getOptioned())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether every question that has options has an answer.
     */
    public static boolean isAllAnswer(List<QuestionBean> questions) {
        for (QuestionBean question : answerable(questions)) {
            if (!question.getOptionList().isEmpty() && StringUtil.isEmpty(question.getOptioned())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The answers as the server takes them: [{"questionId":..,"answer":"A,C,"}, ..], one per
     * question that is answered itself (sub-questions in place of their parents).
     */
    public static Observable<String> getAnswerJson(List<QuestionBean> questions) {
        return Observable.fromCallable(() -> {
            JSONArray answers = new JSONArray();
            for (QuestionBean question : answerable(questions)) {
                JSONObject answer = new JSONObject();
                answer.put("questionId", question.getQuestionId());
                answer.put("answer", question.getOptioned() == null ? "" : question.getOptioned());
                answers.add(answer);
            }
            return answers.toJSONString();
        });
    }

    private static List<QuestionBean> answerable(List<QuestionBean> questions) {
        List<QuestionBean> answerable = new ArrayList<>();
        for (QuestionBean question : questions) {
            if (isParentQuestion(question)) {
                answerable.addAll(question.getQuestionList());
            } else {
                answerable.add(question);
            }
        }
        return answerable;
    }
}
