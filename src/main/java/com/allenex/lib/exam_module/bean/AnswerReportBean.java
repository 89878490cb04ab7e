/*
 * Holds the answer report of a submitted paper and feeds two displays. ReportHeader reads the
 * score, total, right count, question count and spent time. The nested chapter and knowledge-point
 * beans are the two row levels of AnswerReportActivity.AnalysisAdapter. Each nested bean reports
 * its level through MultiItemEntity.getItemType, and a chapter is also an expandable row whose
 * children are knowledge-point rows.
 */
package com.allenex.lib.exam_module.bean;

import com.allenex.lib.exam_module.activity.AnswerReportActivity;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The report of a submitted paper: the score the server gave, the right answers, the time spent
 * (seconds) and, for a paper of a goods package, the results per chapter and knowledge point.
 */
public class AnswerReportBean {
    private String paperName;
    /**
     * Score and total are strings that ReportHeader joins as they are, so the server's formatting,
     * for example "85.5", shows unchanged.
     */
    private String score;
    private String totalScore;
    private int rightCount;
    private int questionCount;
    /**
     * ReportHeader turns this value into display text with TimeUtil.secToTime.
     */
    private long spendTime;
    private List<ChapterListBean> chapterList;

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public long getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(long spendTime) {
        this.spendTime = spendTime;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterListBean> chapterList) {
        this.chapterList = chapterList;
    }

    /**
     * A chapter: a row that opens onto its knowledge points.
     */
    public static class ChapterListBean extends AbstractExpandableItem<ChapterListBean.KpListBean> implements MultiItemEntity {
        private String chapterName;
        /**
         * These are the server's knowledge points for the chapter. The rows shown when the chapter
         * expands come from the sub-item list kept by AbstractExpandableItem, and setKpList does
         * not fill that list.
         */
        private List<KpListBean> kpList;
        /**
         * The last row of the list.
         */
        private boolean buttom;

        /**
         * TYPE_LEVEL_0 tells the multi-type adapter to draw this item as a chapter row. KpListBean
         * answers TYPE_LEVEL_1, so both kinds can sit in one flat list.
         */
        @Override
        public int getItemType() {
            return AnswerReportActivity.AnalysisAdapter.TYPE_LEVEL_0;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public List<KpListBean> getKpList() {
            return kpList;
        }

        public void setKpList(List<KpListBean> kpList) {
            this.kpList = kpList;
        }

        public void setButtom(boolean buttom) {
            this.buttom = buttom;
        }

        /**
         * A knowledge point: how many of its questions were answered right.
         */
        public static class KpListBean implements MultiItemEntity {
            private String kpName;
            private int rightCount;
            private int questionCount;
            /**
             * The last row of its chapter.
             */
            private boolean buttom;

            @Override
            public int getItemType() {
                return AnswerReportActivity.AnalysisAdapter.TYPE_LEVEL_1;
            }

            public String getKpName() {
                return kpName;
            }

            public void setKpName(String kpName) {
                this.kpName = kpName;
            }

            public int getRightCount() {
                return rightCount;
            }

            public void setRightCount(int rightCount) {
                this.rightCount = rightCount;
            }

            public int getQuestionCount() {
                return questionCount;
            }

            public void setQuestionCount(int questionCount) {
                this.questionCount = questionCount;
            }

            public void setButtom(boolean buttom) {
                this.buttom = buttom;
            }
        }
    }
}
