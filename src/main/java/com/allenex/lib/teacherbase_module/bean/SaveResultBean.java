package com.allenex.lib.teacherbase_module.bean;

/**
 * The reply to saving the chosen questions: the task they were saved under.
 */
public class SaveResultBean {
    private String taskId;
    private String goodsId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
