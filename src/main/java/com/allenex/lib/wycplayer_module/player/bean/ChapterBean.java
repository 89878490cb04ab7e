/*
 * One expandable catalogue row holding its id, name and lecture list; its item type 0 sets it
 * apart from the lecture rows of type 1 in the same multi-item list.
 */
package com.allenex.lib.wycplayer_module.player.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One chapter of a course (the catalogue's first level); expanding it shows its lectures.
 */
public class ChapterBean extends AbstractExpandableItem<LectureBean> implements MultiItemEntity {

    private String chapterId;
    private String chapterName;
    private List<LectureBean> lectureList;

    /**
     * Must differ from LectureBean's type so the list adapter can tell chapter rows from lecture
     * rows.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Its sub items are its lectures.
     */
    @JSONField(serialize = false)
    @Override
    public List<LectureBean> getSubItems() {
        // Returns the same list as getLectureList, so the adapter expands exactly the lectures
        // read from JSON; the annotation keeps fastjson from writing them a second time under
        // subItems.
        return lectureList;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<LectureBean> getLectureList() {
        return lectureList;
    }

    public void setLectureList(List<LectureBean> lectureList) {
        this.lectureList = lectureList;
    }
}
