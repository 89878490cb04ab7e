package com.allenex.lib.teacherbase_module.bean;

import com.allenex.lib.base_module.utils.StringUtil;

import java.util.List;

/**
 * The exam rule sent to compose a paper: the chosen knowledge points and how many questions of
 * each type.
 */
public class AutoUploadBean {
    private String isHaveScore;
    private String[] kpId;
    private List<QuestionInfoBean> questionInfo;

    public String getIsHaveScore() {
        return isHaveScore;
    }

    public void setIsHaveScore(String isHaveScore) {
        this.isHaveScore = isHaveScore;
    }

    public String[] getKpId() {
        return kpId;
    }

    public void setKpId(String[] kpId) {
        this.kpId = kpId;
    }

    public List<QuestionInfoBean> getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(List<QuestionInfoBean> questionInfo) {
        this.questionInfo = questionInfo;
    }

    /**
     * One question type and its count; the count is kept as typed, an empty text counts as 0.
     */
    public static class QuestionInfoBean {
        private String questypeCode;
        private String quesName;
        private String count;

        public String getQuestypeCode() {
            return questypeCode;
        }

        public void setQuestypeCode(String questypeCode) {
            this.questypeCode = questypeCode;
        }

        public String getQuesName() {
            return quesName;
        }

        public void setQuesName(String quesName) {
            this.quesName = quesName;
        }

        public int getCount() {
            return StringUtil.isEmpty(count) ? 0 : Integer.parseInt(count.trim());
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
