/*
 * Nests a class's report on a paper in three levels: the report itself, its parts by question
 * type, and each part's questions with their right rates. Plain getters and setters, with no
 * logic.
 */
package com.allenex.mobile.universities.teacher.bean;

import java.util.List;

/**
 * How a class did on a paper: the task, the counts, the class's right rate and the right rate of
 * each question by type; personPaperScoreIds names the answer sheets counted (comma separated).
 */
public class PaperReportBean {
    private String taskName;
    private String startTime;
    private String endTime;
    /**
     * Text, while the questionCount of each PartListBean is an int.
     */
    private String questionCount;
    private int totalStudent;
    private int submitCount;
    /**
     * The class's right rate, stored as text.
     */
    private String rate;
    /**
     * One string of ids joined by commas, such as "12,15,31"; split it on commas to get each
     * sheet's id.
     */
    private String personPaperScoreIds;
    /**
     * Parts in the order the reply lists them.
     */
    private List<PartListBean> partList;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public int getTotalStudent() {
        return totalStudent;
    }

    public void setTotalStudent(int totalStudent) {
        this.totalStudent = totalStudent;
    }

    public int getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(int submitCount) {
        this.submitCount = submitCount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPersonPaperScoreIds() {
        return personPaperScoreIds;
    }

    public void setPersonPaperScoreIds(String personPaperScoreIds) {
        this.personPaperScoreIds = personPaperScoreIds;
    }

    public List<PartListBean> getPartList() {
        return partList;
    }

    public void setPartList(List<PartListBean> partList) {
        this.partList = partList;
    }

    /**
     * The questions of one type, in paper order.
     */
    public static class PartListBean {
        /**
         * Type code, with the display name in the next field.
         */
        private String quesTypeCode;
        private String quesTypeName;
        private int questionCount;
        /**
         * A double, so fractional scores such as 2.5 are kept.
         */
        private double questionScore;
        private List<QuestionListBean> questionList;

        public String getQuesTypeCode() {
            return quesTypeCode;
        }

        public void setQuesTypeCode(String quesTypeCode) {
            this.quesTypeCode = quesTypeCode;
        }

        public String getQuesTypeName() {
            return quesTypeName;
        }

        public void setQuesTypeName(String quesTypeName) {
            this.quesTypeName = quesTypeName;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }

        public double getQuestionScore() {
            return questionScore;
        }

        public void setQuestionScore(double questionScore) {
            this.questionScore = questionScore;
        }

        public List<QuestionListBean> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(List<QuestionListBean> questionList) {
            this.questionList = questionList;
        }

        /**
         * One question answered itself (a sub-question in place of its parent) and its right
         * rate, e.g. "50%".
         */
        public static class QuestionListBean {
            /**
             * A numeric id, unlike the String ids in the other beans.
             */
            private int questionId;
            /**
             * Percent text; remove the sign before comparing it as a number.
             */
            private String rightRate;

            public int getQuestionId() {
                return questionId;
            }

            public void setQuestionId(int questionId) {
                this.questionId = questionId;
            }

            public String getRightRate() {
                return rightRate;
            }

            public void setRightRate(String rightRate) {
                this.rightRate = rightRate;
            }
        }
    }
}
