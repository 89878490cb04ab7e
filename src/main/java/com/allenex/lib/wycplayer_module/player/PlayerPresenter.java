/*
 * Runs the player screen's presenter: it obtains a lecture's play info, prepares an encrypted HLS
 * playlist on disk and asks the view to play it, while keeping a per-user study log in a local
 * database. Play info comes from the teacher or student API, or is built from a downloaded
 * lecture's files when the view reports a download path. initSecret is the hub: it decrypts the
 * playlist key, stores the bean in the shared playInfoBean field, then either rewrites the local
 * playlist or downloads the remote one, writes keyText.txt and a rewritten online.m3u8, and calls
 * playLecture. attachView starts a 10-second heartbeat that saves the study log and syncs the
 * handout position.
 */
package com.allenex.lib.wycplayer_module.player;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.http.PlayerApiService;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureStudyLog;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.db.LectureStudyLogDB;
import com.allenex.lib.wycplayer_module.player.utils.AESHelper;
import com.allenex.lib.wycplayer_module.player.utils.PlayUtils;
import com.allenex.lib.wycplayer_module.player.utils.PlayerButonType;
import com.allenex.lib.wycplayer_module.player.utils.SignUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerPresenter extends BaseRxPresenter<PlayerContract.PlayerContractView>
        implements PlayerContract.PlayerContractPresenter {
    /**
     * Set only through the constructor; used for every network call: play info, playlist download
     * and collection toggling.
     */
    private PlayerApiService playerApiService;
    /**
     * The bean most recently passed to initSecret; getKeyTxt, writeLocalM3U8File and
     * collectLecture read it, so they depend on initSecret having run first.
     */
    private PlayInfoBean playInfoBean;
    private BaseSp baseSp;
    /**
     * Created lazily by getLectureStudyLogDB because it needs the view's context, which only
     * exists after attachView.
     */
    private LectureStudyLogDB lectureStudyLogDB;

    PlayerPresenter(BaseSp baseSp, PlayerApiService playerApiService) {
        this.baseSp = baseSp;
        this.playerApiService = playerApiService;
    }

    /**
     * 每 10 秒保存一次观看记录并同步讲义位置
     */
    private void addReport() {
        // The interval emits on a computation scheduler regardless of subscribeOn, then hops to
        // the main thread, so saveLectureLog and synHandoutPosition both run on the main thread;
        // the subscription is added through addSubscribe.
        addSubscribe(Observable
                .interval(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> {
                    saveLectureLog();
                    return aLong;
                })
                .subscribe(i -> mView.synHandoutPosition()));
    }

    @Override
    public void addReportDB() {
        // Teachers keep no study log, matching the guard in saveLectureLog.
        if (BaseSp.getInstance().isTeacherIn()) return;
        // Pushes a single saveLectureLog call onto an io thread after a 1 ms delay, so the
        // database write does not run on the caller's thread.
        addSubscribe(Observable.timer(1, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(i -> saveLectureLog()));
    }

    private LectureStudyLogDB getLectureStudyLogDB() {
        if (lectureStudyLogDB == null) lectureStudyLogDB = new LectureStudyLogDB(mView.getContext());
        return lectureStudyLogDB;
    }

    @Override
    public void saveLectureLog() {
        if (BaseSp.getInstance().isTeacherIn()) return;//教学通过客户端并且是老师登录的，不做数据库操作
        // Without a current lecture there is no key to look the record up by, so nothing is
        // written.
        if (mView.getCurrentLectureId() == null) return;

        // Records are keyed by user id plus lecture id; the first save for a pair inserts, later
        // saves update the same row.
        LectureStudyLog lectureStudyLog = getLectureStudyLogDB().findByLectureId(BaseSp.getInstance().getUserId(), mView.getCurrentLectureId());
        if (lectureStudyLog == null) {
            lectureStudyLog = new LectureStudyLog();
            lectureStudyLog.setUserId(BaseSp.getInstance().getUserId());
            lectureStudyLog.setCourseId(mView.getCcCourseId());
            lectureStudyLog.setLectureId(mView.getCurrentLectureId());
            // The end time and minutes time both start as the current play position in string
            // form; the begin time is fixed at "0" just below.
            lectureStudyLog.setDateEndTimeStr(mView.getCurrentPlayTime() + "");
            lectureStudyLog.setMinutesTime(mView.getCurrentPlayTime() + "");
            lectureStudyLog.setCurrentTime(System.currentTimeMillis());
            lectureStudyLog.setCoursewareType("4");
            lectureStudyLog.setSource("1");
            lectureStudyLog.setAccomplished("0");
            lectureStudyLog.setDateBeginTimeStr("0");
            lectureStudyLog.setType(mView.isNewType() ? "1" : "2");
            getLectureStudyLogDB().insert(lectureStudyLog);
        } else {
            // On update only the write time, the end position and status are changed; course, type
            // and begin time keep the values from the first insert.
            lectureStudyLog.setCurrentTime(System.currentTimeMillis());
            lectureStudyLog.setDateEndTimeStr(mView.getCurrentPlayTime() + "");
            lectureStudyLog.setStatus(0);
            getLectureStudyLogDB().update(lectureStudyLog);
        }
    }

    @Override
    public void attachView(PlayerContract.PlayerContractView view) {
        super.attachView(view);
        // The heartbeat starts after super.attachView so that mView is set when the first tick
        // reads it.
        addReport();//添加观看记录心跳
    }


    @Override
    public void getPlayLectureInfo(String lectureId, LectureBean lectureBean) {
        Observable<BaseBean<PlayInfoBean>> apiObservable;
        // Teachers always go to the teacher endpoint and never use downloaded files or the
        // isNoActive check.
        if (BaseSp.getInstance().isTeacherIn()) {
            apiObservable = playerApiService.getTeacherPlayInfo(baseSp.getUserId(), lectureId, 1, 1);
        } else {
            if (isNoActive()) return;
            String path = mView.getDownloadPath(mView.getCwCourseId(), lectureId);
            // A non-empty download path means the lecture is stored locally, so play info is built
            // from its files and no request is made.
            if (!StringUtil.isEmpty(path)) {
                getDownloadPlayInfo(path, mView.getCwCourseId(), lectureId);
                return;
            }
            apiObservable = playerApiService.getPlayInfo(baseSp.getUserId(), lectureId, 1, 1);
        }
        addSubscribe(apiObservable
                .compose(RxUtils.simpleTransformer())
                .subscribeOn(Schedulers.io())
                .map(playInfoBean -> {
                    saveLectureLog();
                    synchronizedStudyLog(playInfoBean);
                    return playInfoBean;
                })
                .subscribe(this::initSecret, new RxUtils.SimpleToastThrowable(mView)));
    }

    /**
     * Picks the resume position: the local log's end time wins when it was written after the
     * server's upload time, otherwise the server's last listen time stays.
     */
    private void synchronizedStudyLog(PlayInfoBean playInfoBean) {
        LectureStudyLog studyLog = getLectureStudyLogDB().findByLectureId(baseSp.getUserId(), playInfoBean.getLectureID());
        if (studyLog != null) {
            if (playInfoBean.getUploadTime() < studyLog.getCurrentTime()) {
                // A null end time counts as position 0.
                playInfoBean.setLastListenTime(studyLog.getDateEndTimeStr() == null ? 0 : Integer.valueOf(studyLog.getDateEndTimeStr()));
            }
        }
        // Resumes from the start when within 10 * 1000 of the end, e.g. total 600000 and last
        // 595000 gives 605000 >= 600000, so the position becomes 0.
        if (playInfoBean.getLastListenTime() + 10 * 1000 >= playInfoBean.getTotalTime()) {
            playInfoBean.setLastListenTime(0);
        }
    }

    /**
     * view 已解绑时返回 true
     */
    private boolean isNoActive() {
        if (mView == null) return true;
        return false;
    }

    //无需每次进去都调用网络接口，直接获取本地配置
    private void getDownloadPlayInfo(String dirPath, String cwCourseId, String cwLectureId) {
        PlayInfoBean playInfoBean = new PlayInfoBean();
        playInfoBean.setLectureID(cwLectureId);
        String m3u8Path = mView.getDownloadM3u8Path(dirPath);
        String downloadKey = mView.getDownloadKey(dirPath);
        String downloadHandout = mView.gewDownloadHandout(dirPath);
        playInfoBean.setHandOut(downloadHandout);
        // The downloaded key text is parsed as CipherkeyVoBean JSON; getSecretKey later reads its
        // fields to derive the AES key.
        PlayInfoBean.CipherkeyVoBean cipherkeyVoBean = JSON.parseObject(downloadKey, PlayInfoBean.CipherkeyVoBean.class);
        playInfoBean.setCipherkeyVo(cipherkeyVoBean);
        LectureBean lectureBean = mView.getCurrentLecture();
        playInfoBean.setUploadTime(lectureBean.getUploadTime());
        playInfoBean.setTotalTime(lectureBean.getTotalTime());
        playInfoBean.setLectureListenTime(lectureBean.getLectureListenTime());
        playInfoBean.setCwCourseId(lectureBean.getCwCourseId());
        playInfoBean.setChapterId(lectureBean.getChapterId());
        playInfoBean.setPlayUrl(m3u8Path);
        playInfoBean.setAvailableDefinition(PlayerButonType.PLAYER_DEFINITION_LOCAL);
        playInfoBean.setLocal(true);
        playInfoBean.setLastListenTime(changeListernTime(lectureBean));
        playInfoBean.setLectureName(lectureBean.getLectureName());

        synchronizedStudyLog(playInfoBean);//跟本地听课日志同步，并设置seekto
        initSecret(playInfoBean, false, true);

    }

    /**
     * Returns 0 when the lecture was listened to within 10 units of its total, e.g. total 300 and
     * listened 295 gives 305 >= 300, so playback restarts; otherwise returns the stored listen
     * time.
     */
    private long changeListernTime(LectureBean lectureBean) {
        if (lectureBean.getLectureListenTime() + 10 >= lectureBean.getTotalTime()) return 0;
        else return lectureBean.getLectureListenTime();
    }

    private void loadM3U8File(final PlayInfoBean playInfoBean, final String url, String key, final boolean definitionChange) {
        // Downloads the remote playlist asynchronously; each callback first checks that the view
        // is still attached before touching it.
        playerApiService.getM3U8Data(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull final Response<String> response) {
                if (isNoActive()) return;
                if (response.isSuccessful()) {
                    String playList = response.body();
                    // Only a body starting with the standard HLS header "#EXTM3U" is accepted as a
                    // playlist; anything else shows the data-error toast.
                    if (playList != null && playList.startsWith("#EXTM3U")) {
                        try {
                            String parentFilePath = PlayUtils.getPath(playInfoBean, baseSp.getUserId(), mView.getContext());
                            File file = new File(parentFilePath);
                            if (!file.exists()) file.mkdirs();
                            File contentFile = new File(parentFilePath + "online.m3u8");
                            FileWriter fileWriter = new FileWriter(contentFile);
                            fileWriter.write(playList);
                            fileWriter.close();
                            // The base URL keeps everything up to and including the last slash, so
                            // for a url ending in /v/index.m3u8 the base ends at /v/; relative
                            // segment names are later prefixed with it.
                            int index = url.lastIndexOf("/") + 1;
                            String baseUrl = url.substring(0, index);
                            getKeyTxt(baseUrl, parentFilePath, key, definitionChange);
                        } catch (Exception e) {
                            mView.showToast(e.getMessage());
                        }
                    } else {
                        mView.showToast("数据异常");
                    }
                } else {
                    mView.showToast("数据异常");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isNoActive()) return;
                mView.showToast("数据异常");
            }
        });
    }

    /**
     * Writes the key file and rewrites the downloaded online.m3u8, then starts playback; the
     * definitionChange flag reaches playLecture unchanged.
     */
    private void getKeyTxt(String baseUrl, String filePath, String key, boolean definitionChange) {
        try {
            writeM3U8File(baseUrl, filePath, key);
            if (definitionChange) mView.playLecture(playInfoBean, definitionChange);
            else mView.playLecture(playInfoBean, false);
        } catch (Exception e) {
            e.printStackTrace();
            if (isNoActive()) return;
            mView.showToast("数据异常");
        }
    }


    /**
     * Writes the decrypted key as plain text to keyText.txt in the lecture folder, creating the
     * folder and file when missing and overwriting any old key.
     */
    private void writeKeyFile(String filePath, String key) throws IOException {
        //写key值
        File keyFile = new File(filePath + "keyText.txt");
        File file = keyFile.getParentFile();
        if (!file.exists()) file.mkdirs();
        if (!keyFile.exists()) keyFile.createNewFile();
        FileWriter fileWriterKey = new FileWriter(keyFile);
        fileWriterKey.write(key);
        fileWriterKey.flush();
        fileWriterKey.close();

    }

    /**
     * Reads the playlist at filePath line by line, rewrites key and segment lines, and writes the
     * result to writePath with CRLF line endings.
     */
    private void writeLocalM3U8File(String filePath, String writePath, String baseUrl) throws IOException {
        File file = new File(filePath);
        FileReader fileReader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        StringBuilder stringBuilder = new StringBuilder();
        String str;
        boolean hasKey = false;
        try {
            while (null != (str = bufferedReader.readLine())) {
                if (str.contains("EXT-X-KEY")) {
                    hasKey = true;
                }
                if (str.contains("EXT-X-KEY")) {
                    // The key line is split on commas: part 0 keeps the method and part 2 the next
                    // attribute, while the URI between them becomes the local keyText.txt path.
                    String[] split = str.split(",");
                    str = split[0] + ",URI=\"file:/" +
                            PlayUtils.getPath(playInfoBean, baseSp.getUserId(), mView.getContext()) + "keyText.txt\"," + split[2];
                } else if (str.contains(".ts") && !str.contains("http:") && !str.contains("https:") && hasKey) {
                    str = baseUrl + str;
                }
                stringBuilder.append(str);
                stringBuilder.append("\r\n");
            }
        } finally {
            bufferedReader.close();
        }
        //写m3u8
        File m3u8File = new File(writePath);

        FileWriter fileWriter = new FileWriter(m3u8File, false);
        BufferedWriter bw = new BufferedWriter(fileWriter);
        bw.write(stringBuilder.toString());
        bw.flush();
        bw.close();
    }

    /**
     * Online case: the downloaded online.m3u8 is both the source and the target, so it is
     * rewritten in place after the key file is written.
     */
    private void writeM3U8File(String baseUrl, String filePath, String key) throws IOException {
        writeKeyFile(filePath, key);
        String sourcePath = filePath + "online.m3u8";
        String writePath = filePath + "online.m3u8";
        writeLocalM3U8File(sourcePath, writePath, baseUrl);

    }

    /**
     * 用本地下载的m3u8生成播放文件并开始播放
     */
    private void writeM3U8File(final String url, final String key) {
        try {
            int index = url.lastIndexOf("/") + 1;
            final String baseUrl = url.substring(0, index);
            final String filePath = PlayUtils.getPath(playInfoBean, BaseSp.getInstance().getUserId(), mView.getContext());
            writeKeyFile(filePath, key);
            writeLocalM3U8File(url, filePath + "online.m3u8", "file:/" + baseUrl);
            mView.playLecture(playInfoBean, false);
        } catch (Exception e) {
            if (isNoActive()) return;
            mView.showToast("数据异常");
        }
    }


    @Override
    public void initSecret(PlayInfoBean playInfoBean) {
        initSecret(playInfoBean, false, false);
    }

    /**
     * Order matters here: the view gets the bean and the field is set before any file step,
     * because the file writers and playLecture read this.playInfoBean.
     */
    void initSecret(PlayInfoBean playInfoBean, boolean definitionChange, boolean isLocal) {
        mView.setPlayInfoBean(playInfoBean);
        String secretKey = getSecretKey(playInfoBean);
        playInfoBean.setEncryptionKey(secretKey);
        this.playInfoBean = playInfoBean;
        if (isLocal) {
            playInfoBean.setAvailableDefinition(PlayerButonType.PLAYER_DEFINITION_LOCAL);
            writeM3U8File(playInfoBean.getPlayUrl(), secretKey);
        } else {
            String playUrl = playInfoBean.getPlayUrl();
            // Online playback takes its definition from the view; local playback is always the
            // local definition.
            playInfoBean.setAvailableDefinition(mView.getDefinitionType());
            loadM3U8File(playInfoBean, playUrl, secretKey, definitionChange);
        }
    }

    /**
     * 解密得到m3u8的播放密钥
     */
    public String getSecretKey(PlayInfoBean playInfoBean) {
        // The cipher key's app, vid and numeric type give the AES key and the vid gives the IV;
        // the Base64-decoded key field is decrypted with them and returned as a string. A type
        // that is not an integer throws NumberFormatException.
        String app = playInfoBean.getCipherkeyVo().getApp();
        String type = playInfoBean.getCipherkeyVo().getType();
        String string = playInfoBean.getCipherkeyVo().getVid();
        String p = playInfoBean.getCipherkeyVo().getKey();
        String key = SignUtils.getKey(app, string, Integer.parseInt(type));
        String iv = SignUtils.getIV(string);
        return new String(AESHelper.decrypt(Base64.decode(p, Base64.DEFAULT),
                key.getBytes(), iv.getBytes()));
    }

    @Override
    public void collectLecture() {
        // Sends 2 when the lecture is currently collected (non-zero) and 1 otherwise, showing
        // loading while the request is made.
        addSubscribe(playerApiService.getCourseCollect(PlayerButonType.COLLECT_PLATFORM, baseSp.getUserId(), playInfoBean.getLectureID(),
                playInfoBean.getIsCollection() != 0 ? 2 : 1)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(data -> {
                    mView.showContent();
                    // On success the local flag is toggled: 1 becomes 0, and any other value
                    // becomes 1, and the view is told the new state.
                    if (playInfoBean.getIsCollection() == 1) {
                        playInfoBean.setIsCollection(0);
                        mView.changCollectionStatus(0);
                    } else {
                        playInfoBean.setIsCollection(1);
                        mView.changCollectionStatus(1);
                    }
                }, new RxUtils.SimpleToastThrowable(mView)));
    }


}
