package com.allenex.lib.wycplayer_module.player.bean;

import java.util.List;

/**
 * The study logs sent in one upload.
 */
public class LectureUploadBean {

    private List<LectureStudyLog> cllList;

    public List<LectureStudyLog> getCllList() {
        return cllList;
    }

    public void setCllList(List<LectureStudyLog> cllList) {
        this.cllList = cllList;
    }
}
