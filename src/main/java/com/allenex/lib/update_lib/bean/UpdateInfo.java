/*
 * Reply of the version check: BaseBean's envelope with a body describing the offered version,
 * which holds its name and numeric code, whether it must be taken, a change log and a download
 * address. The body has no logic; it only holds values filled from the reply.
 */
package com.allenex.lib.update_lib.bean;

import com.allenex.lib.base_module.http.BaseBean;

/**
 * The reply of the version check, in the server's envelope.
 */
public class UpdateInfo extends BaseBean<UpdateInfo.BodyBean> {

    /**
     * The offered version; every field keeps its default (null or 0) when the reply leaves it out,
     * so a missing isForce counts as not forced.
     */
    public static class BodyBean {
        private String versionName;
        private int versionCode;
        /**
         * 1: the update must be taken.
         */
        private int isForce;
        private String changeLog;
        private String appUrl;

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public int getIsForce() {
            return isForce;
        }

        public void setIsForce(int isForce) {
            this.isForce = isForce;
        }

        public String getChangeLog() {
            return changeLog;
        }

        public void setChangeLog(String changeLog) {
            this.changeLog = changeLog;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }
    }
}
