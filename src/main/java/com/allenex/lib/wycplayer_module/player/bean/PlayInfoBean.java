/*
 * Holds the data for one lecture's playback and turns raw fields into values the player can use;
 * it is Serializable so it can be passed whole. The nested video object keeps three JSON strings
 * and extracts one URL from each. setAvailableDefinition uses those results to move a requested
 * level 1 or 2 to the nearest level whose URL parses, and getPlayUrl maps a stored level of 1, 2
 * or 3 to the hd, sd or cif URL. The getters for total time and last-listen time scale the stored
 * numbers by 1000, while the other getters return their fields unchanged.
 */
package com.allenex.lib.wycplayer_module.player.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class PlayInfoBean implements Serializable{

    private boolean isLocal;

    private int isCollection;

    private long totalTime;

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * Returns the stored value times 1000, so setTotalTime(90) makes this return 90000; the field
     * itself keeps the unscaled value.
     */
    public long getTotalTime() {
        return totalTime * 1000;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Reads the same field as getLastListenTime, but without the factor of 1000.
     */
    public long getLectureListenTime() {
        return lectureListenTime;
    }

    public void setLectureListenTime(long lectureListenTime) {
        this.lectureListenTime = lectureListenTime;
    }

    public long getLectureUploadTime() {
        return lectureUploadTime;
    }

    public void setLectureUploadTime(long lectureUploadTime) {
        this.lectureUploadTime = lectureUploadTime;
    }
    private long lectureListenTime;
    private long lectureUploadTime;
    private String cwCourseId;
    private String chapterId;

    public String getCwCourseId() {
        return cwCourseId;
    }

    public void setCwCourseId(String cwCourseId) {
        this.cwCourseId = cwCourseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * getUploadTime and setUploadTime are aliases for the lecture upload time field, with no
     * scaling.
     */
    public long getUploadTime() {
        return lectureUploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.lectureUploadTime = uploadTime;
    }

    /**
     * Scaled like getTotalTime, so a stored 45 returns 45000. setLastListenTime and
     * setLectureListenTime both write this same field.
     */
    public long getLastListenTime() {
        return  lectureListenTime * 1000;
    }

    public void setLastListenTime(long lastListenTime) {
        this.lectureListenTime = lastListenTime;
    }
    /**
     * In getPlayUrl, levels 3, 2 and 1 select cif, sd and hd. A request for 2 or 1 falls back to
     * the next higher number while the matching URL does not parse. Asking for 1 with no usable hd
     * but a usable sd stores 2, and with neither it stores 3. Values other than 1 to 3, including
     * 0, are stored unchanged. For 1 or 2 the video must already be set, because getVideo() is
     * dereferenced without a null check.
     */
    public void setAvailableDefinition(int availableDefinition) {
        if(availableDefinition == 3){
            this.availableDefinition = 3;
        }else if(availableDefinition == 2){
            if(getVideo().getSd() != null){
                this.availableDefinition = 2;
            }else{
                this.availableDefinition = 3;
            }
        }else if(availableDefinition == 1){
            if(getVideo().getHd() != null){
                this.availableDefinition = 1;
            }else{
                if(getVideo().getSd() != null){
                    this.availableDefinition = 2;
                }else{
                    this.availableDefinition = 3;
                }
            }
        }else{
            this.availableDefinition = availableDefinition;
        }
    }

    /**
     * An unset level of 0 reads as 3 here; only the getter maps it, and the field stays 0.
     */
    public int getAvailableDefinition() {
        //如果这个没赋值默认是流畅
        return availableDefinition == 0 ? 3 : availableDefinition;
    }

    private int availableDefinition;

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    private String lectureName;

    /**
     * Reads the field directly, so a level outside 1 to 3, such as an unset 0, skips the three
     * branches. In that case an explicit playUrl wins, and otherwise the cif URL is used. For
     * levels 1 to 3, any playUrl set through setPlayUrl is ignored. The chosen getter returns null
     * when its JSON cannot be parsed, and a null video throws.
     */
    public String getPlayUrl() {
        if(availableDefinition == 3)
            return video.getCif();
        else if (availableDefinition == 2)
            return video.getSd();
        else if( availableDefinition == 1)
            return video.getHd();

        return playUrl == null ? video.getCif() : playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    private String playUrl;

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    private String encryptionKey;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    private String scheme;

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public String getHasVideoTitle() {
        return hasVideoTitle;
    }

    public void setHasVideoTitle(String hasVideoTitle) {
        this.hasVideoTitle = hasVideoTitle;
    }

    public String getVideoTitleURL() {
        return videoTitleURL;
    }

    public void setVideoTitleURL(String videoTitleURL) {
        this.videoTitleURL = videoTitleURL;
    }

    public String getHasVideoTail() {
        return hasVideoTail;
    }

    public void setHasVideoTail(String hasVideoTail) {
        this.hasVideoTail = hasVideoTail;
    }

    public String getVideoTailURL() {
        return videoTailURL;
    }

    public void setVideoTailURL(String videoTailURL) {
        this.videoTailURL = videoTailURL;
    }

    public String getLectureID() {
        return lectureID;
    }

    public void setLectureID(String lectureID) {
        this.lectureID = lectureID;
    }

    public int getIsDrag() {
        return isDrag;
    }

    public void setIsDrag(int isDrag) {
        this.isDrag = isDrag;
    }

    public String getHandOut() {
        return handOut;
    }

    public void setHandOut(String handOut) {
        this.handOut = handOut;
    }

    public CipherkeyVoBean getCipherkeyVo() {
        return cipherkeyVo;
    }

    public void setCipherkeyVo(CipherkeyVoBean cipherkeyVo) {
        this.cipherkeyVo = cipherkeyVo;
    }

    private VideoBean video;
    private String hasVideoTitle;
    private String videoTitleURL;
    private String hasVideoTail;
    private String videoTailURL;
    private String lectureID;
    private int isDrag; //是否可以快进
    private String handOut;//讲义
    private CipherkeyVoBean cipherkeyVo;

    /**
     * Plain holder for the cipher key response fields; every accessor returns or stores its field
     * as given.
     */
    public static class CipherkeyVoBean implements Serializable {
        /**
         * app : null
         * type : 2
         * vid : VIDEO_ID_PLACEHOLDER
         * key : CIPHER_KEY_PLACEHOLDER
         * code : 0
         * message : 成功
         */

        private String app;
        private String type;
        private String vid;
        private String key;
        private String code;
        private String message;

        public String getApp() {
            return app;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
    /**
     * Stores the three URLs as raw JSON text exactly as set; each getter parses that text again on
     * every call rather than caching the result.
     */
    public static class VideoBean implements Serializable {
        /**
         * cif : www.baidu.com
         * sd : www.baidu.com
         * hd : www.baidu.com
         */

        private String cif;
        private String sd;
        private String hd;

        /**
         * Expects a JSON object whose "1.0" entry is a JSON array, and returns the array's first
         * element as a String. Any failure along the way is caught and yields null: a null or
         * malformed string, a missing key, an empty array or a non-string element.
         * setAvailableDefinition treats that null as an unavailable level.
         */
        public String getHd() {
            String hdStr = null;
            try {
                hdStr = JSON.parseObject(hd).getString("1.0");
                List videolist = JSON.parseArray(hdStr);
                hdStr = (String) videolist.get(0);
            }catch (Exception e){
                return null;
            }
            return hdStr;
        }

        public void setHd(String hd) {
            this.hd = hd;
        }

        /**
         * Same parsing as getHd, applied to the sd string.
         */
        public String getSd() {

            String sdStr = null;
            try {
                sdStr = JSON.parseObject(sd).getString("1.0");
                List videolist = JSON.parseArray(sdStr);
                sdStr = (String) videolist.get(0);
            }catch (Exception e){
                return null;
            }

            return sdStr;
        }

        public void setSd(String sd) {
            this.sd = sd;
        }

        /**
         * Same parsing as getHd. getPlayUrl falls back to this URL when no level from 1 to 3 is
         * stored and no playUrl is set.
         */
        public String getCif() {
            String cifStr = null;
            try {
                 cifStr = JSON.parseObject(cif).getString("1.0");
                List videolist = JSON.parseArray(cifStr);
                cifStr = (String) videolist.get(0);
            }catch (Exception e){
                return null;
            }
            return cifStr;
        }

        public void setCif(String cif) {
            this.cif = cif;
        }
    }
}
