// Stand-in for SmartRefreshLayout 1.x: the header above the content, a line of text telling the
// pull state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    public static final int PULL = 0, RELEASE = 1, REFRESHING = 2, FINISHED = 3;
    private static final String[] TEXTS = {"下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成"};

    public ClassicsHeader(Context context) {
        super(context);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setGravity(Gravity.CENTER);
        setState(PULL);
    }

    public void setState(int state) {
        setText(TEXTS[state]);
    }
}
