/*
 * Tests the study log the player keeps per user and lecture. Leaving a lecture writes the position
 * reached, in seconds, to LectureStudyLogDB, and PlayUtils.uploadPlayReport sends the logs still
 * at status 0 to the server's studyLogs and then sets their status to 1. Each test starts from
 * PlayerActivityTest.prepare and a student login whose user id is 201.
 */
package com.allenex.lib.wycplayer_module.player;

import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.bean.LectureStudyLog;
import com.allenex.lib.wycplayer_module.player.db.LectureStudyLogDB;
import com.allenex.lib.wycplayer_module.player.utils.PlayUtils;
import com.allenex.test.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyLogTest {

    private LectureStudyLogDB db;

    @Before
    public void studentLogsIn() throws ReflectiveOperationException {
        PlayerActivityTest.prepare();
        Screens.logIn(1, "20240001", "111111");
        db = new LectureStudyLogDB(RuntimeEnvironment.getApplication());
    }

    private static JSONObject serverLog(String lectureId) {
        // Returns the first server log of user 201 for the lecture, or null when there is none.
        List<JSONObject> logs = Screens.server().store().where("studyLogs",
                l -> l.getString("userId").equals("201") && l.getString("lectureId").equals(lectureId));
        return logs.isEmpty() ? null : logs.get(0);
    }

    @Test
    public void watchingIsLoggedSentAndResumedFrom() {
        PlayerActivity activity = PlayerActivityTest.open("c1", null);
        PlayerActivityTest.playing(activity, "l2");
        PlayerActivityTest.idleFor(15);
        activity.onBackPressed();
        Screens.waitFor(() -> db.findByLectureId("201", "l2") != null);
        // Playback resumed at 30 s, so 15 s more gives 45.
        assertEquals("45", db.findByLectureId("201", "l2").getDateEndTimeStr());
        // coming back sends what is left and goes on from there
        PlayerActivity again = PlayerActivityTest.open("c1", null);
        Screens.waitFor(() -> "45".equals(serverLog("l2").getString("dateEndTimeStr")));
        Screens.waitFor(() -> db.findByLectureId("201", "l2").getStatus() == 1);
        assertTrue(PlayerActivityTest.playing(again, "l2").getCurrentPositionWhenPlaying() >= 45_000);
    }

    @Test
    public void theLectureLeftKeepsThePositionReached() {
        PlayerActivity activity = PlayerActivityTest.open("c1", "l1");
        PlayerActivityTest.playing(activity, "l1");
        PlayerActivityTest.idleFor(25);
        // Moving to the next lecture writes l1's log at 25 s, and it reaches the server only after
        // the back press.
        activity.getWycVideoPlayer().findViewById(R.id.player_next).performClick();
        PlayerActivityTest.playing(activity, "l2");
        Screens.waitFor(() -> db.findByLectureId("201", "l1") != null);
        assertEquals("25", db.findByLectureId("201", "l1").getDateEndTimeStr());
        activity.onBackPressed();
        Screens.waitFor(() -> serverLog("l1") != null && "25".equals(serverLog("l1").getString("dateEndTimeStr")));
    }

    @Test
    public void onlyLogsNotYetSentGoUpAndAreMarkedSent() {
        // l1 is unsent and l3 is already sent, so only l1 reaches the server.
        db.insert(log("l1", "20", 0));
        db.insert(log("l3", "50", 1));
        PlayUtils.uploadPlayReport(RuntimeEnvironment.getApplication());
        Screens.waitFor(() -> db.findByLectureId("201", "l1").getStatus() == 1);
        assertEquals("20", serverLog("l1").getString("dateEndTimeStr"));
        assertEquals(null, serverLog("l3"));
    }

    private static LectureStudyLog log(String lectureId, String end, int status) {
        LectureStudyLog log = new LectureStudyLog();
        log.setUserId("201");
        log.setLectureId(lectureId);
        log.setDateEndTimeStr(end);
        log.setStatus(status);
        log.setCurrentTime(System.currentTimeMillis());
        return log;
    }
}
