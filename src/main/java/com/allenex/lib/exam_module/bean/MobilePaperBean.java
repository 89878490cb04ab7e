package com.allenex.lib.exam_module.bean;

import com.allenex.lib.question_base.bean.QuestionBean;

import java.util.List;

/**
 * A paper as the server sends it: its questions (with the answers given so far), the time spent
 * on it in seconds, and the id progress is saved under; a paper composed for a task also tells
 * its id.
 */
public class MobilePaperBean {
    private String paperId;
    private String selectPaperID;
    private String spendTime;
    private List<QuestionBean> voMobileList;

    public String getSelectPaperID() {
        return selectPaperID;
    }

    public void setSelectPaperID(String selectPaperID) {
        this.selectPaperID = selectPaperID;
    }

    public String getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }

    public List<QuestionBean> getVoMobileList() {
        return voMobileList;
    }

    public void setVoMobileList(List<QuestionBean> voMobileList) {
        this.voMobileList = voMobileList;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }
}
