package com.allenex.lib.question_base.bean;

import java.io.Serializable;

/**
 * Where a question stands on screen and how it is shown; {@link QuestionBean} adds what the server
 * sends. Positions are list indexes; -1 means none.
 */
public class BaseQuestion implements Serializable {
    /**
     * Index in the paper's list, or in the parent's sub-question list.
     */
    private int self_position;
    /**
     * Index of the parent in the paper's list, -1 for a question without a parent.
     */
    private int parent_position = -1;
    /**
     * Running index over every question of the paper, sub-questions included.
     */
    private int abs_position;
    /**
     * The numbers shown (0-based); they keep the full paper's numbering in a wrong-only analysis.
     */
    private int showQuestionPosition;
    private int showParentQuestionPosition = -1;
    private int childQuestionSize;
    private boolean showAnalysis;
    private boolean canSelectAnswer;
    private boolean showAnalysisRightAnswer;

    public int getSelf_position() {
        return self_position;
    }

    public void setSelf_position(int self_position) {
        this.self_position = self_position;
    }

    public int getParent_position() {
        return parent_position;
    }

    public void setParent_position(int parent_position) {
        this.parent_position = parent_position;
    }

    public int getAbs_position() {
        return abs_position;
    }

    public void setAbs_position(int abs_position) {
        this.abs_position = abs_position;
    }

    public int getShowQuestionPosition() {
        return showQuestionPosition;
    }

    public void setShowQuestionPosition(int showQuestionPosition) {
        this.showQuestionPosition = showQuestionPosition;
    }

    public int getShowParentQuestionPosition() {
        return showParentQuestionPosition;
    }

    public void setShowParentQuestionPosition(int showParentQuestionPosition) {
        this.showParentQuestionPosition = showParentQuestionPosition;
    }

    public void setChildQuestionSize(int childQuestionSize) {
        this.childQuestionSize = childQuestionSize;
    }

    public boolean isShowAnalysis() {
        return showAnalysis;
    }

    public void setShowAnalysis(boolean showAnalysis) {
        this.showAnalysis = showAnalysis;
    }

    public boolean isCanSelectAnswer() {
        return canSelectAnswer;
    }

    public void setCanSelectAnswer(boolean canSelectAnswer) {
        this.canSelectAnswer = canSelectAnswer;
    }

    public boolean isShowAnalysisRightAnswer() {
        return showAnalysisRightAnswer;
    }

    public void setShowAnalysisRightAnswer(boolean showAnalysisRightAnswer) {
        this.showAnalysisRightAnswer = showAnalysisRightAnswer;
    }
}
