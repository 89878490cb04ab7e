/*
 * Robolectric tests drive the lecture player screen against the test server reached through
 * Screens. They open the screen through the router and wait for the video to reach the playing
 * state. They then check the catalogue and its offline cache, the resume position, the rewritten
 * encrypted play list, collecting, the two-way time sync with the handout page, the full-window
 * controls and the mobile-network prompt. StudyLogTest reuses the static helpers, and prepare must
 * run before each test so the database helper and the network state start fresh. Private player
 * state such as mCurrentState is read by reflection through field, and idleFor advances
 * main-looper time, which is what moves playback positions.
 */
package com.allenex.lib.wycplayer_module.player;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.base.WycBaseVideoPlayer;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.allenex.lib.wycplayer_module.player.db.CourseBeanDB;
import com.allenex.lib.wycplayer_module.player.db.PlayerDBHelper;
import com.allenex.lib.wycplayer_module.player.fragment.PlayerHandOutFragment;
import com.allenex.lib.wycplayer_module.player.utils.PlayUtils;
import com.allenex.lib.wycplayer_module.player.view.WVJBWebViewClient;
import com.allenex.lib.wycplayer_module.player.view.WycPlayer;
import com.allenex.lib.wycplayer_module.sp.PlayerSp;
import com.allenex.test.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        prepare();
    }

    /** A player on Wi-Fi, with a database of this test's application. */
    static void prepare() throws ReflectiveOperationException {
        // the app's static database helper outlives the test's application
        Field helper = PlayerDBHelper.class.getDeclaredField("kaoQianDBHelper");
        helper.setAccessible(true);
        // The field is static, so the owner argument is null; nulling it drops the helper kept
        // from an earlier test's application.
        helper.set(null, null);
        // Wi-Fi is the default, so playback starts without the mobile-data dialog that the last
        // test checks for.
        network(ConnectivityManager.TYPE_WIFI);
    }

    static void network(int type) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The shadow makes a connected, available network of the given type, with subtype 0, the
        // active one.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static PlayerActivity open(String cwCourseId, String lectureId) {
        // The course arguments are fixed for every test; with a null lecture id the screen chooses
        // the lecture itself, which the tests expect to be l2 for the student.
        RouterUtils.goPlayerActivity("11", "高等数学", cwCourseId, lectureId);
        return Screens.next(PlayerActivity.class);
    }

    /** Waits until the screen's player plays the lecture, and returns it. */
    static WycPlayer playing(PlayerActivity activity, String lectureId) {
        // Both conditions are needed because the lecture id can already match while the player is
        // still preparing; the state is private, so it is read through field.
        Screens.waitFor(() -> activity.getCurrentLectureId() != null && activity.getCurrentLectureId().equals(lectureId)
                && (Integer) field(activity.getWycVideoPlayer(), "mCurrentState") == WycBaseVideoPlayer.CURRENT_STATE_PLAYING);
        return activity.getWycVideoPlayer();
    }

    /**
     * Searches the owner's class and then each superclass for a declared field of that name, so
     * private fields of a base player are found too; a name no class declares ends in
     * IllegalArgumentException carrying that name.
     */
    static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    static void idleFor(int seconds) {
        // Advances the main looper's clock and runs what falls due; for example, 10 seconds at
        // speed 1.5 moves the player on by 15000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void layout(RecyclerView list) {
        // Without a measure and layout the list has no child views, so there would be no view
        // holders to click and no row texts to read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
    }

    /** The handout's web view, once its page has loaded. */
    static ShadowWebView handout(PlayerActivity activity) {
        WebView view = activity.findViewById(R.id.couseinfo_webView);
        ShadowWebView page = shadowOf(view);
        // The shadow web view only records the URL, so the test waits for one and then calls the
        // client's onPageFinished itself, as a real page load would.
        Screens.waitFor(() -> page.getLastLoadedUrl() != null);
        page.getWebViewClient().onPageFinished(view, page.getLastLoadedUrl());
        return page;
    }

    @Test
    public void catalogueIsLoadedCachedAndStartsAtTheChosenLecture() {
        Screens.logIn("zhanglaoshi", "123456");
        PlayerActivity activity = open("c1", "l3");
        playing(activity, "l3");
        assertEquals("2.1 导数的概念", ((TextView) activity.findViewById(R.id.player_course_name_tv)).getText().toString());
        RecyclerView catalog = activity.findViewById(R.id.catalog_rv);
        // the chosen lecture's chapter is open; opening the first shows its two lectures
        assertEquals(3, catalog.getAdapter().getItemCount());
        layout(catalog);
        catalog.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(5, catalog.getAdapter().getItemCount());
        // The new rows only get views after another layout, so the texts are read after it.
        layout(catalog);
        assertEquals("1.2 数列的极限", Screens.texts(catalog).get(2));
        // The catalogue is stored in the local database under user 101 and course c1, which is
        // where the offline test reads it from.
        CourseBean cached = new CourseBeanDB(activity).findById("101", "c1");
        assertTrue(cached.getContent().contains("2.1 导数的概念"));
    }

    @Test
    public void catalogueComesFromTheCacheWhenOffline() {
        Screens.logIn("zhanglaoshi", "123456");
        playing(open("c1", "l1"), "l1");
        // The first, online opening fills the cache, so the second opening can only get its
        // catalogue from there.
        Screens.server().setOffline(true);
        PlayerActivity offline = open("c1", "l1");
        RecyclerView catalog = offline.findViewById(R.id.catalog_rv);
        Screens.waitFor(() -> catalog.getAdapter() != null);
        assertEquals("第一章 函数与极限", Screens.texts(catalog).get(0));
        assertTrue(catalog.isShown());
    }

    @Test
    public void lastLectureIsPlayedFromItsStoredPositionThroughTheRewrittenPlayList() throws Exception {
        // Logs in as the student with user id 201; with no lecture chosen, the screen plays l2
        // from its stored position of at least 30 s in a 90 s video.
        Screens.logIn(1, "20240001", "111111");
        PlayerActivity activity = open("c1", null);
        WycPlayer player = playing(activity, "l2");
        assertTrue(player.getCurrentPositionWhenPlaying() >= 30_000);
        assertEquals(90_000, player.getDuration());
        // the handout is told where the video starts
        assertEquals("00:00:30", handoutTime(handout(activity)));

        // the play list points at the key file and at the server's segments
        String dir = PlayUtils.getPath(player.getPlayInfoBean(), "201", activity);
        // PlayUtils.getPath gives the directory of this lecture's files for user 201, and both the
        // play list online.m3u8 and the key file keyText.txt are in it.
        List<String> list = Files.readAllLines(new File(dir, "online.m3u8").toPath());
        String keyLine = list.stream().filter(l -> l.startsWith("#EXT-X-KEY")).findFirst().get();
        // The key URI is an absolute file URI to the saved key, and the IV follows as hex after
        // IV=0x.
        assertTrue(keyLine.startsWith("#EXT-X-KEY:METHOD=AES-128,URI=\"file:/" + dir + "keyText.txt\",IV=0x"));
        String key = new String(Files.readAllBytes(new File(dir, "keyText.txt").toPath()), StandardCharsets.UTF_8);
        assertEquals("k2-8e3b6f1a9c4d7", key);
        String segment = list.stream().filter(l -> l.contains(".ts")).findFirst().get();
        // Segment addresses are rewritten to the test server's own base URL.
        assertTrue(segment.startsWith(Screens.server().url() + "v2/course/segment.ts?"));
        // BigInteger.toByteArray prepends a sign byte when the top bit is set, so only the last 16
        // bytes are kept as the AES IV.
        byte[] iv = new java.math.BigInteger(keyLine.substring(keyLine.indexOf("IV=0x") + 5), 16).toByteArray();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(java.util.Arrays.copyOfRange(iv, iv.length - 16, iv.length)));
        // The segment is fetched from the server and decrypted with the stored key and the listed
        // IV, which checks that key, IV and segment belong together.
        byte[] packet = cipher.doFinal(readAll(new URL(segment)));
        // 0x47 is the sync byte that begins every MPEG transport stream packet, so a correct
        // decryption yields a real packet.
        assertEquals(0x47, packet[0]);
        assertTrue(new String(packet, StandardCharsets.UTF_8).contains("l2/cif/0"));
    }

    static byte[] readAll(URL url) throws Exception {
        // Try-with-resources closes the stream even when reading fails.
        try (java.io.InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void secureSegmentAddressesOfThePlayListAreKept() throws Exception {
        Screens.logIn("zhanglaoshi", "123456");
        // The server's first lecture of course c1 gets an https segment base, and every segment
        // line in the rewritten list must keep that base rather than take the test server's URL.
        Screens.server().store().find("courses", "cwCourseId", "c1").getJSONArray("chapters").getJSONObject(0)
                .getJSONArray("lectures").getJSONObject(0).put("segmentBase", "https://media.example/v2/course/");
        PlayerActivity activity = open("c1", "l1");
        WycPlayer player = playing(activity, "l1");
        List<String> list = Files.readAllLines(new File(PlayUtils.getPath(player.getPlayInfoBean(), "101", activity), "online.m3u8").toPath());
        assertTrue(list.stream().filter(l -> l.contains(".ts")).allMatch(l -> l.startsWith("https://media.example/v2/course/segment.ts?")));
    }

    @Test
    public void aPlayListAnsweredAfterThePlayerIsLeftIsDropped() {
        Screens.logIn("zhanglaoshi", "123456");
        for (boolean offline : new boolean[]{false, true}) {
            RouterUtils.goPlayerActivity("11", "高等数学", "c1", "l1");
            // The activity is built through an ActivityController instead of open so that it can
            // be paused, stopped and destroyed below.
            ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class, Screens.nextStarted()).setup();
            WycPlayer small = playing(screen.get(), "l1");
            small.getFullscreenButton().performClick();
            WycPlayer full = (WycPlayer) small.getFullWindowPlayer();
            full.findViewById(R.id.player_switch_size).performClick();
            // On the first pass the reply comes after the screen is gone; on the second pass the
            // request fails because the server is offline.
            Screens.server().setOffline(offline);
            // the other definition's play list is asked for, and the player is left before it comes
            full.findViewById(R.id.player_definition_2_tv).performClick();
            // One back press for the full window, one for the screen.
            screen.get().onBackPressed();
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
            // Waits two seconds of wall-clock time so a late reply lands on the destroyed screen;
            // the test passes as long as nothing throws.
            long end = System.currentTimeMillis() + 2000;
            Screens.waitFor(() -> System.currentTimeMillis() > end);
            // The server goes back online for the next pass.
            Screens.server().setOffline(false);
        }
    }

    @Test
    public void collectingALectureFlipsItsIcon() {
        Screens.logIn("zhanglaoshi", "123456");
        PlayerActivity activity = open("c1", "l1");
        WycPlayer player = playing(activity, "l1");
        android.view.View collect = player.findViewById(R.id.player_collect);
        assertFalse(collect.isSelected());
        // Each click toggles the lecture's record in the server's courseCollects, and the icon's
        // selected state follows only after the reply, hence the waits.
        collect.performClick();
        Screens.waitFor(collect::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(Screens.server().store().find("courseCollects", "lectureId", "l1"));
        collect.performClick();
        Screens.waitFor(() -> !collect.isSelected());
        assertNull(Screens.server().store().find("courseCollects", "lectureId", "l1"));
    }

    @Test
    public void handoutPageAndVideoKeepInStep() throws Exception {
        Screens.logIn("zhanglaoshi", "123456");
        PlayerActivity activity = open("c1", "l1");
        WycPlayer player = playing(activity, "l1");
        ShadowWebView page = handout(activity);
        // The test server serves the handout for the lecture, and the page's script answers to
        // getLectureTime.
        assertEquals(Screens.server().url() + "v2/course/handout?lectureId=l1", page.getLastLoadedUrl());
        assertTrue(new String(readAll(new URL(page.getLastLoadedUrl())), StandardCharsets.UTF_8).contains("getLectureTime"));

        // the page moves the video: through the bridge and through its JavaScript object
        ((WVJBWebViewClient.PageSide) page.getJavascriptInterface("WVJBInterface"))
                .send("{\"handlerName\":\"setLectureTime\",\"data\":{\"time\":\"00:00:40\",\"type\":\"2\"}}");
        Screens.waitFor(() -> player.getCurrentPositionWhenPlaying() >= 40_000);
        ((PlayerHandOutFragment.WebJSObject) page.getJavascriptInterface("android")).jumpTime(20);
        assertTrue(player.getCurrentPositionWhenPlaying() < 21_000);
        // the video moves the page
        idleFor(10);
        // From 20 s, 10 s more of playing gives 30 s, which synHandoutPosition sends to the page
        // as 00:00:30.
        activity.synHandoutPosition();
        assertEquals("00:00:30", handoutTime(page));
    }

    /** The time in the last getLectureTime message sent to the page. */
    static String handoutTime(ShadowWebView page) {
        // Strips the bridge's call wrapper to leave the message's JSON; its data field is itself a
        // JSON string, so it is parsed a second time.
        JSONObject sent = JSON.parseObject(page.getLastEvaluatedJavascript()
                .replaceAll("^WebViewJavascriptBridge._handleMessageFromJava\\((.*)\\);$", "$1"));
        assertEquals("getLectureTime", sent.getString("handlerName"));
        return JSON.parseObject(sent.getString("data")).getString("time");
    }

    @Test
    public void fullWindowControls() {
        Screens.logIn("zhanglaoshi", "123456");
        PlayerActivity activity = open("c1", "l1");
        WycPlayer small = playing(activity, "l1");
        small.getFullscreenButton().performClick();
        WycPlayer full = (WycPlayer) small.getFullWindowPlayer();
        assertNotNull(full);
        // speed 1.5
        full.findViewById(R.id.player_speed).performClick();
        full.findViewById(R.id.player_speed_3_tv).performClick();
        assertEquals(1.5f, PlayerSp.getInstance().getPlayerSpeed(), 0);
        int before = full.getCurrentPositionWhenPlaying();
        idleFor(10);
        // At 1.5 speed, 10 seconds of looper time moves the position on by 15000 ms, give or take
        // 100 ms.
        assertEquals(15_000, full.getCurrentPositionWhenPlaying() - before, 100);
        // the high definition's play list
        full.findViewById(R.id.player_switch_size).performClick();
        full.findViewById(R.id.player_definition_2_tv).performClick();
        // Switching reloads the play list, so the wait needs both the playing state and definition
        // 2 in the new play info.
        Screens.waitFor(() -> (Integer) field(full, "mCurrentState") == WycBaseVideoPlayer.CURRENT_STATE_PLAYING
                && full.getPlayInfoBean().getAvailableDefinition() == 2);
        // The chosen definition is kept in PlayerSp, as the speed was above.
        assertEquals(2, PlayerSp.getInstance().getPlayerDefinition());
        // lock, next lecture, back to the small player
        full.findViewById(R.id.player_lock_screen).performClick();
        assertTrue((Boolean) field(full, "mLockCurScreen"));
        // The next button plays l2, and the small player is still on l2 after the back button.
        full.findViewById(R.id.player_next).performClick();
        assertEquals("l2", playing(activity, "l2").getPlayInfoBean().getLectureID());
        full.getBackButton().performClick();
        assertNull(small.getFullWindowPlayer());
        // Leaving the full window clears it but keeps the activity open.
        assertFalse(activity.isFinishing());
        assertEquals("l2", playing(activity, "l2").getPlayInfoBean().getLectureID());
    }

    @Test
    public void mobileNetworkAsksFirstAndAFailedLectureIsTriedAgain() {
        Screens.logIn("zhanglaoshi", "123456");
        network(ConnectivityManager.TYPE_MOBILE);
        // Without its content key the server answers the play request with an error, shown as a
        // toast, and the player stops in the error state.
        JSONObject key = Screens.server().store().find("contentKeys", "vid", "vid-l1");
        Screens.server().store().list("contentKeys").remove(key);
        PlayerActivity activity = open("c1", "l1");
        WycPlayer player = activity.getWycVideoPlayer();
        Screens.waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(WycBaseVideoPlayer.CURRENT_STATE_ERROR, field(player, "mCurrentState"));
        // retry once the server has the key again
        Screens.server().store().list("contentKeys").add(key);
        // Start retries; on a mobile network the no_wifi dialog comes first, and only its confirm
        // button lets playback go on.
        player.findViewById(R.id.player_start).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_wifi), Screens.texts(dialog.getWindow().getDecorView()).get(0));
        dialog.findViewById(R.id.custom_dialog_confirm_tv).performClick();
        playing(activity, "l1");
    }
}
