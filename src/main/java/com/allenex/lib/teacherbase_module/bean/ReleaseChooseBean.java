package com.allenex.lib.teacherbase_module.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A goods' course tree for choosing questions: courses, chapters, lectures and knowledge points
 * (item types 1 to 4). An older course has lectures holding knowledge points and no chapters.
 */
public class ReleaseChooseBean {
    private List<GoodsCourseListBean> goodsCourseList;

    public List<GoodsCourseListBean> getGoodsCourseList() {
        return goodsCourseList;
    }

    public void setGoodsCourseList(List<GoodsCourseListBean> goodsCourseList) {
        this.goodsCourseList = goodsCourseList;
    }

    /**
     * What every row of a tree carries: its course, the lecture it belongs to and the knowledge
     * point ids under it; expanding shows the sub items.
     */
    public abstract static class TreeItem<T> extends AbstractExpandableItem<T> implements MultiItemEntity {
        private String seasonId;
        private String courseId;
        private String lectureId;
        private String lectureName;
        private String allKdIds;

        public String getSeasonId() {
            return seasonId;
        }

        public void setSeasonId(String seasonId) {
            this.seasonId = seasonId;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getLectureId() {
            return lectureId;
        }

        public void setLectureId(String lectureId) {
            this.lectureId = lectureId;
        }

        public String getLectureName() {
            return lectureName;
        }

        public void setLectureName(String lectureName) {
            this.lectureName = lectureName;
        }

        public String getAllKdIds() {
            return allKdIds;
        }

        public void setAllKdIds(String allKdIds) {
            this.allKdIds = allKdIds;
        }
    }

    /**
     * A row below the course: its id and name.
     */
    public abstract static class NamedItem<T> extends TreeItem<T> {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A course: its chapters are its sub items.
     */
    public static class GoodsCourseListBean extends TreeItem<ChapterListBean> {
        private String courseName;
        private List<LectureListBean> lectureList;

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public List<ChapterListBean> getChapterList() {
            return mSubItems;
        }

        public void setChapterList(List<ChapterListBean> chapterList) {
            mSubItems = chapterList;
        }

        /**
         * An older course's lectures, before they are made its chapters.
         */
        public List<LectureListBean> getLectureList() {
            return lectureList;
        }

        public void setLectureList(List<LectureListBean> lectureList) {
            this.lectureList = lectureList;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

    public static class ChapterListBean extends NamedItem<LectureListBean> {

        public List<LectureListBean> getLectureList() {
            return mSubItems;
        }

        public void setLectureList(List<LectureListBean> lectureList) {
            mSubItems = lectureList;
        }

        @Override
        public int getItemType() {
            return 2;
        }
    }

    public static class LectureListBean extends NamedItem<KpListBean> {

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
    public static class KpListBean extends NamedItem<MultiItemEntity> {

        @Override
        public String getAllKdIds() {
            return getId();
        }

        @Override
        public int getItemType() {
            return 4;
        }
    }
}
