package com.allenex.mobile.universities.teacher.bean;

import com.allenex.lib.base_module.view.listview.page.PageInterface;
import com.allenex.lib.question_base.bean.QuestionBean;

import java.util.List;

/**
 * One page of the question bank's filtered questions, with how many questions match in all.
 */
public class FilterQuestionsBean implements PageInterface<QuestionBean> {
    private List<QuestionBean> list;
    private int totalCount;

    @Override
    public List<QuestionBean> getList() {
        return list;
    }

    public void setList(List<QuestionBean> list) {
        this.list = list;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
