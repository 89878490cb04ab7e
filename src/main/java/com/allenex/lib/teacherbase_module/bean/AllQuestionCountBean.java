package com.allenex.lib.teacherbase_module.bean;

/**
 * The total of questions the per-type count dialog asks for.
 */
public class AllQuestionCountBean {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
