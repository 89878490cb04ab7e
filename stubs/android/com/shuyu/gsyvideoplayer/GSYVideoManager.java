// Stand-in for GSYVideoPlayer's GSYVideoManager: the app's one media player. It is a renderer, so
// nothing is decoded: prepare takes the URL of an HLS play list (file: or http:), reads it for
// the length of its segments and reports onPrepared (or onError when it can't be read or isn't a
// play list); while started, the position moves on with the clock at the set speed, and the end
// of the list is reported as onAutoCompletion. Events go to the current listener on the main thread.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class GSYVideoManager {
    /** The id of a player view that fills its window. */
    public static final int FULLSCREEN_ID = View.generateViewId();
    public static final int MEDIA_ERROR_IO = -1004;
    public static final int MEDIA_ERROR_MALFORMED = -1007;

    private static GSYVideoManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private GSYMediaPlayerListener listener;
    private List<VideoOptionModel> optionModelList;
    /** Counts the sources, so that a late result of a released one is dropped. */
    private int source;
    private long duration;
    private long position;
    private long startedAt;
    private boolean playing;
    private float speed = 1;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /**
     * Takes a full-window player out of its window; false when there is none.
     */
    public static boolean backFromWindowFull(Context context) {
        View full = ((Activity) context).findViewById(android.R.id.content).findViewById(FULLSCREEN_ID);
        if (full == null || instance().listener == null) {
            return false;
        }
        instance().listener.onBackFullscreen();
        return true;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public void prepare(String url, Map<String, String> headers, float speed) {
        releaseMediaPlayer();
        this.speed = speed;
        int prepared = source;
        new Thread(() -> {
            long length;
            int error = 0;
            try {
                length = readPlayList(url, headers);
            } catch (IOException e) {
                Debuger.printfError("prepare " + url + ": " + e);
                length = -1;
                error = e instanceof MalformedListException ? MEDIA_ERROR_MALFORMED : MEDIA_ERROR_IO;
            }
            long ready = length;
            int what = error;
            main.post(() -> {
                if (prepared != source || listener == null) {
                    return;
                }
                if (what != 0) {
                    listener.onError(what, 0);
                } else {
                    duration = ready;
                    listener.onPrepared();
                }
            });
        }).start();
    }

    /** The sum of the play list's #EXTINF lengths, in ms. */
    private static long readPlayList(String url, Map<String, String> headers) throws IOException {
        InputStream in;
        if (url == null || url.isEmpty()) {
            throw new IOException("no source");
        } else if (url.startsWith("file:")) {
            in = new FileInputStream("/" + url.substring("file:".length()).replaceFirst("^/+", ""));
        } else {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            in = connection.getInputStream();
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            if (!"#EXTM3U".equals(reader.readLine())) {
                throw new MalformedListException(url);
            }
            double seconds = 0;
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring("#EXTINF:".length()).split(",")[0]);
                }
            }
            return (long) (seconds * 1000);
        }
    }

    public void start() {
        if (!playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
            scheduleCompletion();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        main.removeCallbacks(completion);
    }

    public void seekTo(long time) {
        position = Math.max(0, Math.min(time, duration));
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        int seeking = source;
        main.post(() -> {
            if (seeking == source && listener != null) {
                listener.onSeekComplete();
            }
        });
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
        scheduleCompletion();
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(duration, position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed));
    }

    public long getDuration() {
        return duration;
    }

    public void releaseMediaPlayer() {
        source++;
        main.removeCallbacks(completion);
        playing = false;
        position = 0;
        duration = 0;
    }

    private void scheduleCompletion() {
        main.removeCallbacks(completion);
        if (playing) {
            main.postDelayed(completion, (long) ((duration - position) / speed));
        }
    }

    private void complete() {
        position = duration;
        playing = false;
        if (listener != null) {
            listener.onAutoCompletion();
        }
    }

    private static class MalformedListException extends IOException {
        MalformedListException(String url) {
            super("not a play list: " + url);
        }
    }
}
