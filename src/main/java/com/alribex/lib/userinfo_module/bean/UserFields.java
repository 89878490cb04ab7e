/*
 * Plain data holder for the profile form, filled from the getUserFieldInfo response. Each
 * FieldListBean describes one field and its current value. Nested FieldValuesBean options form a
 * tree that the picker library labels through getPickerViewText.
 */
package com.alribex.lib.userinfo_module.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * The profile fields the server defines for the user, with the user's values, the agreement
 * (notice) and the ID card tip.
 */
public class UserFields {

    /**
     * An int flag; 1 (UserUtils.IS_ALLOW_MODIFY) means yes.
     */
    private int isShowNotice;
    private String notice;
    private String idCardTip;
    private List<FieldListBean> fieldList;

    public int getIsShowNotice() {
        return isShowNotice;
    }

    public void setIsShowNotice(int isShowNotice) {
        this.isShowNotice = isShowNotice;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getIdCardTip() {
        return idCardTip;
    }

    public void setIdCardTip(String idCardTip) {
        this.idCardTip = idCardTip;
    }

    public List<FieldListBean> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<FieldListBean> fieldList) {
        this.fieldList = fieldList;
    }

    /**
     * One field: free text when fieldValues is empty, else picked from fieldValues.
     * userFieldValue is the text shown; choosedId the value sent on save.
     */
    public static class FieldListBean {
        /**
         * Key of this field in the saved json, which maps each euiFiledName to its value.
         */
        private String euiFiledName;
        private String fieldName;
        /**
         * Compared with UserUtils.USER_INFO_TYPE_PHONE, _EMAIL and _IDCARD to pick the keyboard in
         * TypeEditText; any other value gets plain text.
         */
        private int fieldType;
        private int fieldLength;
        /**
         * An int flag; 1 (UserUtils.IS_ALLOW_MODIFY) means required.
         */
        private int isNecessary;
        /**
         * An int flag; 1 (UserUtils.IS_ALLOW_MODIFY) means the user may change the value.
         */
        private int isAllowModify;
        private String userFieldValue;
        private String choosedId;
        private List<FieldValuesBean> fieldValues;

        public String getEuiFiledName() {
            return euiFiledName;
        }

        public void setEuiFiledName(String euiFiledName) {
            this.euiFiledName = euiFiledName;
        }

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public int getFieldType() {
            return fieldType;
        }

        public void setFieldType(int fieldType) {
            this.fieldType = fieldType;
        }

        public int getFieldLength() {
            return fieldLength;
        }

        public void setFieldLength(int fieldLength) {
            this.fieldLength = fieldLength;
        }

        public int getIsNecessary() {
            return isNecessary;
        }

        public void setIsNecessary(int isNecessary) {
            this.isNecessary = isNecessary;
        }

        public int getIsAllowModify() {
            return isAllowModify;
        }

        public void setIsAllowModify(int isAllowModify) {
            this.isAllowModify = isAllowModify;
        }

        public String getUserFieldValue() {
            return userFieldValue;
        }

        public void setUserFieldValue(String userFieldValue) {
            this.userFieldValue = userFieldValue;
        }

        public String getChoosedId() {
            return choosedId;
        }

        public void setChoosedId(String choosedId) {
            this.choosedId = choosedId;
        }

        public List<FieldValuesBean> getFieldValues() {
            return fieldValues;
        }

        public void setFieldValues(List<FieldValuesBean> fieldValues) {
            this.fieldValues = fieldValues;
        }

        /**
         * An option: its code (fieldVal), its text and its child options.
         */
        public static class FieldValuesBean implements IPickerViewData {
            private String fieldVal;
            private String fieldText;
            /**
             * Nested options of the same type. For the ID card place (UserUtils.ID_CARD), this
             * holds the cities under a province, the second level of the picker.
             */
            private List<FieldValuesBean> fieldChildren;

            public String getFieldVal() {
                return fieldVal;
            }

            public void setFieldVal(String fieldVal) {
                this.fieldVal = fieldVal;
            }

            public String getFieldText() {
                return fieldText;
            }

            public void setFieldText(String fieldText) {
                this.fieldText = fieldText;
            }

            public List<FieldValuesBean> getFieldChildren() {
                return fieldChildren;
            }

            public void setFieldChildren(List<FieldValuesBean> fieldChildren) {
                this.fieldChildren = fieldChildren;
            }

            @Override
            public String getPickerViewText() {
                return fieldText;
            }
        }
    }
}
