/*
 * Holds one server question with the user's answer and keeps two forms of every answer. The
 * option-prefix string is used for storage and grading, and the shown string maps each prefix to
 * its option's showOption. addUserAnswer and removeUserAnswer rebuild both forms, while
 * setOptioned changes only the prefix form until initShowDataQuestion runs. isRight compares
 * prefix sets, clone copies state by reflection across the class chain, and equality and hashing
 * follow questionId.
 */
package com.allenex.lib.question_base.bean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One question as the server sends it (a parent question holds its sub-questions in questionList),
 * with the user's answer. Answers are option prefixes joined by commas, e.g. "A,C,".
 * Two beans are equal when they have the same questionId.
 */
public class QuestionBean extends BaseQuestion {
    /**
     * The comma both splits answers and follows each built entry, so a built answer such as "A,C,"
     * ends with a comma.
     */
    public static final String COMMA = ",";

    private String questionId;
    private String questypeCode;
    private String questypeName;
    private String questionContent;
    private String analysis;
    private String rightAnswerPrefix;
    /**
     * When built here, this holds comma-joined option prefixes in option order. Null and "" both
     * give no prefixes.
     */
    private String optioned;
    private String isCollection;
    private String wrongTimes;
    private int facilityFlag;
    private int submitCount;
    private int rightCount;
    private String rightRate;
    private List<OptionListBean> optionList;
    private List<QuestionBean> questionList;
    private List<PointListBean> kpList;
    /**
     * The user's and the right answer as shown (the options' shown prefixes), made from the
     * prefixes by initShowDataQuestion and addUserAnswer.
     */
    private String showOptioned = "";
    /**
     * It has no setter, so only initShowDataQuestion changes it. Both shown fields start empty
     * rather than null.
     */
    private String showRightAnswer = "";

    /**
     * Called for each question, sub-questions included, when a paper is laid out.
     */
    public interface OnPrepareQuestion {
        void prepareQuestion(QuestionBean bean);
    }

    public void addUserAnswer(OptionListBean option) {
        setAnswer(option, true);
    }

    public void removeUserAnswer(OptionListBean option) {
        setAnswer(option, false);
    }

    /**
     * Rebuilds the answer in option order with the option chosen or not.
     */
    private void setAnswer(OptionListBean changed, boolean chosen) {
        // Example with options A, B, C, D and optioned "C,": adding A walks the options, keeps C
        // from the old answer and gives "A,C,". Removing C afterwards gives "A,". The result
        // follows option order, not click order.
        Set<String> chosenPrefixes = prefixes(optioned);
        StringBuilder answer = new StringBuilder();
        for (OptionListBean option : getOptionList()) {
            // The changed option is matched by identity, so it must be an element of
            // getOptionList(). An equal copy is treated like any other option, and the answer
            // keeps its old state.
            if (option == changed ? chosen : chosenPrefixes.contains(option.getOptionPrefix())) {
                answer.append(option.getOptionPrefix()).append(COMMA);
            }
        }
        optioned = answer.toString();
        // The shown form is refreshed here so that both forms agree after each add or remove.
        showOptioned = shown(optioned);
    }

    /**
     * Makes the shown answers from the prefixes, e.g. after an answer was given by setOptioned.
     */
    public void initShowDataQuestion() {
        showOptioned = shown(optioned);
        showRightAnswer = shown(rightAnswerPrefix);
    }

    /**
     * Prefixes absent from the option list are dropped. For example, a judge question whose option
     * A shows "Y" turns "A," into "Y,". A question with no options gives an empty string.
     */
    private String shown(String answer) {
        Set<String> chosenPrefixes = prefixes(answer);
        StringBuilder shown = new StringBuilder();
        for (OptionListBean option : getOptionList()) {
            if (chosenPrefixes.contains(option.getOptionPrefix())) {
                shown.append(option.getShowOption()).append(COMMA);
            }
        }
        return shown.toString();
    }

    /**
     * Null gives an empty set. Pieces are trimmed, blanks are dropped and repeats collapse, so "A,
     * C,," gives {A, C}.
     */
    private static Set<String> prefixes(String answer) {
        Set<String> prefixes = new LinkedHashSet<>();
        if (answer != null) {
            for (String prefix : answer.split(COMMA)) {
                if (!prefix.trim().isEmpty()) {
                    prefixes.add(prefix.trim());
                }
            }
        }
        return prefixes;
    }

    /**
     * The answer holds exactly the right options. A question without a right answer (subjective)
     * counts as right when left unanswered.
     */
    public boolean isRight() {
        // Order and repeats do not matter: "C,A," matches a right answer "A,C,", while "A," does
        // not.
        return prefixes(optioned).equals(prefixes(rightAnswerPrefix));
    }

    /**
     * Copies every field of other into this bean (lists are shared).
     */
    public void clone(QuestionBean other) {
        // The loop walks QuestionBean and then BaseQuestion, stopping at Object, so the private
        // position and display fields are copied too. Fields that a subclass of QuestionBean adds
        // are not copied.
        for (Class<?> type = QuestionBean.class; type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static fields such as COMMA are skipped because they belong to the class, not
                // the bean.
                if (!Modifier.isStatic(field.getModifiers())) {
                    // This is needed to read and write the private fields.
                    field.setAccessible(true);
                    try {
                        field.set(this, field.get(other));
                    } catch (IllegalAccessException e) {
                        // An access failure surfaces as an unchecked exception, and fields copied
                        // before it stay copied.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A bean without a questionId equals only itself. Otherwise answers and all other fields
        // are ignored, so two beans of the same question with different answers are equal.
        return questionId != null && o instanceof QuestionBean && questionId.equals(((QuestionBean) o).questionId);
    }

    @Override
    public int hashCode() {
        // This matches equals: beans without an id hash by identity, and the others hash by their
        // id.
        return questionId == null ? System.identityHashCode(this) : questionId.hashCode();
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestypeCode() {
        return questypeCode;
    }

    public void setQuestypeCode(String questypeCode) {
        this.questypeCode = questypeCode;
    }

    public String getQuestypeName() {
        return questypeName;
    }

    public void setQuestypeName(String questypeName) {
        this.questypeName = questypeName;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getRightAnswerPrefix() {
        return rightAnswerPrefix;
    }

    public void setRightAnswerPrefix(String rightAnswerPrefix) {
        this.rightAnswerPrefix = rightAnswerPrefix;
    }

    public String getOptioned() {
        return optioned;
    }

    /**
     * This changes only the prefix form; showOptioned keeps its old value until
     * initShowDataQuestion runs.
     */
    public void setOptioned(String optioned) {
        this.optioned = optioned;
    }

    public String getShowOptioned() {
        return showOptioned;
    }

    public void setShowOptioned(String showOptioned) {
        this.showOptioned = showOptioned;
    }

    public String getShowRightAnswer() {
        return showRightAnswer;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(String wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    public int getFacilityFlag() {
        return facilityFlag;
    }

    public void setFacilityFlag(int facilityFlag) {
        this.facilityFlag = facilityFlag;
    }

    public int getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(int submitCount) {
        this.submitCount = submitCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public String getRightRate() {
        return rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    /**
     * Never null: a question without options (subjective, or a parent) gives an empty list.
     */
    public List<OptionListBean> getOptionList() {
        return optionList == null ? Collections.<OptionListBean>emptyList() : optionList;
    }

    public void setOptionList(List<OptionListBean> optionList) {
        this.optionList = optionList;
    }

    public List<QuestionBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionBean> questionList) {
        this.questionList = questionList;
    }

    public List<PointListBean> getKpList() {
        return kpList;
    }

    public void setKpList(List<PointListBean> kpList) {
        this.kpList = kpList;
    }

    /**
     * One option. optionPrefix is the option's key in answers; showOption is the prefix shown
     * (for judge questions "Y" or "N"). The report fields tell how a class answered it.
     */
    public static class OptionListBean implements Serializable {
        private String optionPrefix;
        /**
         * Only shown() reads this value, so it decides what showOptioned and showRightAnswer
         * contain.
         */
        private String showOption;
        private String quesOptionContent;
        private String realName;
        private String rate;
        private int submitCount;

        public String getOptionPrefix() {
            return optionPrefix;
        }

        public void setOptionPrefix(String optionPrefix) {
            this.optionPrefix = optionPrefix;
        }

        public String getShowOption() {
            return showOption;
        }

        public void setShowOption(String showOption) {
            this.showOption = showOption;
        }

        public String getQuesOptionContent() {
            return quesOptionContent;
        }

        public void setQuesOptionContent(String quesOptionContent) {
            this.quesOptionContent = quesOptionContent;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public int getSubmitCount() {
            return submitCount;
        }

        public void setSubmitCount(int submitCount) {
            this.submitCount = submitCount;
        }
    }

    /**
     * A knowledge point of the question.
     */
    public static class PointListBean implements Serializable {
        private String kpId;
        private String kpName;

        public String getKpId() {
            return kpId;
        }

        public void setKpId(String kpId) {
            this.kpId = kpId;
        }

        public String getKpName() {
            return kpName;
        }

        public void setKpName(String kpName) {
            this.kpName = kpName;
        }
    }
}
