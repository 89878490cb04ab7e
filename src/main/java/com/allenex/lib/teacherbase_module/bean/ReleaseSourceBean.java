/*
 * Models one course's chapter tree for a cc plan, built from ReleaseChooseBean.TreeItem so each
 * node is an expandable, typed row. Chapters and lectures keep their children in the inherited
 * mSubItems list, so the list the getters return is the same list the tree expands, and a setter
 * replaces a node's sub rows. Item types 2, 3 and 4 are the codes ReleaseChooseBean gives its
 * chapter, lecture and knowledge point rows. The leaf answers getAllKdIds with its own kpId.
 */
package com.allenex.lib.teacherbase_module.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A cc plan's course tree for choosing questions: chapters, lectures and knowledge points (item
 * types 2 to 4) of one course.
 */
public class ReleaseSourceBean {
    /**
     * The single course all chapters below belong to; the tree has no course row of its own.
     */
    private String courseId;
    private List<ChapterListBean> chapterList;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterListBean> chapterList) {
        this.chapterList = chapterList;
    }

    public static class ChapterListBean extends ReleaseChooseBean.TreeItem<LectureListBean> {
        private String chapterName;

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public List<LectureListBean> getLectureList() {
            // Returns mSubItems itself rather than a copy, so editing this list changes the rows
            // that expand under the chapter.
            return mSubItems;
        }

        public void setLectureList(List<LectureListBean> lectureList) {
            mSubItems = lectureList;
        }

        @Override
        public int getItemType() {
            // Code 2 is also what ReleaseChooseBean.ChapterListBean returns, so code that switches
            // on item type meets both kinds of chapter the same way.
            return 2;
        }
    }

    public static class LectureListBean extends ReleaseChooseBean.TreeItem<KpListBean> {

        public List<KpListBean> getKpList() {
            return mSubItems;
        }

        public void setKpList(List<KpListBean> kpList) {
            mSubItems = kpList;
        }

        @Override
        public int getItemType() {
            return 3;
        }
    }

    /**
     * A knowledge point: the tree's leaf, whose ids are its own.
     */
    public static class KpListBean extends ReleaseChooseBean.TreeItem<MultiItemEntity> {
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

        @Override
        public String getAllKdIds() {
            // Returns kpId, so any allKdIds value stored on a leaf through the setter is never
            // read back.
            return kpId;
        }

        @Override
        public int getItemType() {
            return 4;
        }
    }
}
