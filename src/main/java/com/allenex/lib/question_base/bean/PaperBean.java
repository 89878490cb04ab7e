/*
 * Builds the on-screen layout of a paper from a question list. init copies the list, resets every
 * list and gives each question and sub-question its positions through place, where the caller's
 * prepare hook runs. It then sorts top-level questions into per-kind lists for the answer sheet.
 * The caller sets the current question, and each init clears it along with the rest.
 */
package com.allenex.lib.question_base.bean;

import com.allenex.lib.question_base.ExamUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of a paper as laid out on screen: positions set, sorted by kind for the answer
 * sheet, and the question being shown.
 */
public class PaperBean {
    /**
     * These codes are compared with each question's questypeCode. Single and judge questions get
     * lists of their own, while multiple and indefinite questions share multipleQuestion.
     */
    public static final String TYPE_SINGLE = "1001";
    public static final String TYPE_MULTIPLE = "1002";
    public static final String TYPE_JUDGE = "1003";
    public static final String TYPE_INDEFINITE = "1004";

    private final List<QuestionBean> questionBeanList = new ArrayList<>();
    private final List<QuestionBean> singleQuestion = new ArrayList<>();
    private final List<QuestionBean> multipleQuestion = new ArrayList<>();
    private final List<QuestionBean> judgeQuestion = new ArrayList<>();
    /**
     * Questions that hold sub-questions (answered through those).
     */
    private final List<QuestionBean> noAnswerQuestion = new ArrayList<>();
    private QuestionBean currentQuestion;
    private int bigQuestionSize;

    /**
     * Lays the questions out as a paper of their own, numbered from the first.
     */
    public void initPaper(List<QuestionBean> questions, QuestionBean.OnPrepareQuestion prepare) {
        init(questions, prepare, true);
    }

    /**
     * Lays out questions picked from a paper: they keep the numbers they have there.
     */
    public void initErrorAnalysis(List<QuestionBean> questions, QuestionBean.OnPrepareQuestion prepare) {
        init(questions, prepare, false);
    }

    private void init(List<QuestionBean> questions, QuestionBean.OnPrepareQuestion prepare, boolean renumber) {
        // The input is copied before clear, so passing this paper's own getQuestionBeanList() does
        // not empty it.
        List<QuestionBean> list = new ArrayList<>(questions);
        clear();
        questionBeanList.addAll(list);
        bigQuestionSize = list.size();
        // Example: three questions where the second has two sub-questions give abs 0, 1, 2, 3, 4.
        // The sub-questions get parent 1 and self 0 and 1, and bigQuestionSize is 3.
        int abs = 0;
        for (int i = 0; i < list.size(); i++) {
            QuestionBean question = list.get(i);
            place(question, -1, i, abs++, renumber, prepare);
            if (ExamUtils.isParentQuestion(question)) {
                List<QuestionBean> children = question.getQuestionList();
                question.setChildQuestionSize(children.size());
                for (int j = 0; j < children.size(); j++) {
                    place(children.get(j), i, j, abs++, renumber, prepare);
                }
                // A parent goes only to noAnswerQuestion, and its sub-questions join no per-kind
                // list. A top-level question with any other type code joins none either, yet stays
                // in questionBeanList.
                noAnswerQuestion.add(question);
            } else if (TYPE_SINGLE.equals(question.getQuestypeCode())) {
                singleQuestion.add(question);
            } else if (TYPE_MULTIPLE.equals(question.getQuestypeCode()) || TYPE_INDEFINITE.equals(question.getQuestypeCode())) {
                multipleQuestion.add(question);
            } else if (TYPE_JUDGE.equals(question.getQuestypeCode())) {
                judgeQuestion.add(question);
            }
        }
    }

    private static void place(QuestionBean question, int parent, int self, int abs, boolean renumber, QuestionBean.OnPrepareQuestion prepare) {
        question.setParent_position(parent);
        question.setSelf_position(self);
        question.setAbs_position(abs);
        // Without renumbering, the shown numbers are left as the bean already holds them, or at
        // the defaults 0 and -1 if they were never set.
        if (renumber) {
            question.setShowParentQuestionPosition(parent);
            question.setShowQuestionPosition(self);
        }
        // prepare runs before the shown answers are rebuilt, so an answer it sets with setOptioned
        // appears in showOptioned.
        prepare.prepareQuestion(question);
        question.initShowDataQuestion();
    }

    public void clear() {
        questionBeanList.clear();
        singleQuestion.clear();
        multipleQuestion.clear();
        judgeQuestion.clear();
        noAnswerQuestion.clear();
        currentQuestion = null;
        bigQuestionSize = 0;
    }

    public List<QuestionBean> getQuestionBeanList() {
        return questionBeanList;
    }

    public List<QuestionBean> getSingleQuestion() {
        return singleQuestion;
    }

    public List<QuestionBean> getMultipleQuestion() {
        return multipleQuestion;
    }

    public List<QuestionBean> getJudgeQuestion() {
        return judgeQuestion;
    }

    public List<QuestionBean> getNoAnswerQuestion() {
        return noAnswerQuestion;
    }

    public QuestionBean getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(QuestionBean currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    public int getBigQuestionSize() {
        return bigQuestionSize;
    }

    public void setBigQuestionSize(int bigQuestionSize) {
        this.bigQuestionSize = bigQuestionSize;
    }
}
