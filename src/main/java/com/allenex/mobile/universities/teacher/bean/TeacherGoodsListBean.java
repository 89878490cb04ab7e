/*
 * Wraps the single list the teacher's class reply carries; TeacherGoodsListPresenter unwraps it to
 * goodsList. Each row holds the fields of both row kinds side by side, and type tells which set
 * applies. Plain getters and setters, with no logic.
 */
package com.allenex.mobile.universities.teacher.bean;

import java.util.List;

/**
 * The teacher's classes: one row per goods (type "2") or cc plan (type "1") the teacher teaches,
 * with its classes and its menu.
 */
public class TeacherGoodsListBean {

    private List<GoodsListBean> goodsList;

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * A row of either kind; check type before choosing between the goods ids and the cc plan ids.
     */
    public static class GoodsListBean {
        private String type;
        private String goodsId;
        private String goodsName;
        /**
         * The kind of id that ConfigureTaskPresenter's goods-mode request takes through
         * setTeacherClassGoodsId.
         */
        private String teacherClassGoodsId;
        private String ccPlanId;
        private String ccPlanName;
        /**
         * The kind of id BaseSp supplies to ConfigureTaskPresenter's cc-plan request.
         */
        private String teacherClassCcId;
        /**
         * Classes of this row, each read as a ClassListBean.
         */
        private List<ClassListBean> classList;
        private List<MenuListBean> menuList;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getTeacherClassGoodsId() {
            return teacherClassGoodsId;
        }

        public void setTeacherClassGoodsId(String teacherClassGoodsId) {
            this.teacherClassGoodsId = teacherClassGoodsId;
        }

        public String getCcPlanId() {
            return ccPlanId;
        }

        public void setCcPlanId(String ccPlanId) {
            this.ccPlanId = ccPlanId;
        }

        public String getCcPlanName() {
            return ccPlanName;
        }

        public void setCcPlanName(String ccPlanName) {
            this.ccPlanName = ccPlanName;
        }

        public String getTeacherClassCcId() {
            return teacherClassCcId;
        }

        public void setTeacherClassCcId(String teacherClassCcId) {
            this.teacherClassCcId = teacherClassCcId;
        }

        public List<ClassListBean> getClassList() {
            return classList;
        }

        public void setClassList(List<ClassListBean> classList) {
            this.classList = classList;
        }

        public List<MenuListBean> getMenuList() {
            return menuList;
        }

        public void setMenuList(List<MenuListBean> menuList) {
            this.menuList = menuList;
        }

        /**
         * Adds nothing to ClassBean; it only gives the classList entries their own nested type.
         */
        public static class ClassListBean extends ClassBean {
        }

        /**
         * A menu entry: type "1" task list, "2" tests, "3" roll-call history, "4" course catalogue.
         */
        public static class MenuListBean {
            /**
             * Menu kind as a string code, so it is compared as text.
             */
            private String type;
            private String menuName;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getMenuName() {
                return menuName;
            }

            public void setMenuName(String menuName) {
                this.menuName = menuName;
            }
        }
    }
}
