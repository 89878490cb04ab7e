package com.allenex.lib.wycplayer_module.player.utils;

public interface PlayerButonType {

    /**收藏平台**/
    String COLLECT_PLATFORM = "edu";

    /**是否收藏**/
    int PLAY_COLLECT_NO = 0;
    int PLAY_COLLECT_TRUE = 1;

    /**是否现在播放**/
    int PLAY_IS_PLAY = 1;

    /**是否拥有小章节**/
    int PLAY_IS_HAVE_CHAPTER = 1;

    /**是否支持拖拽**/
    int PLAY_IS_DRAG_TRUE = 1;
    int PLAY_IS_DRAG_FALSE = 0;

    /** 收藏 **/
    int PLAY_COLLECTION = 5001;

    /** 下一课 **/
    int PLAY_NEXT = 5002;

    /** 章节列表 **/
    int PLAY_CATALAG = 5003;

    /** 清晰度选择 **/
    int PLAY_DEFINITION = 5004;

    /** 倍速 **/
    int PLAY_SPEED = 5005;

    /** 下载 **/
    int PLAY_DOWNLOAD = 5006;

    /** 是否下载 **/
    int PLAY_IS_DOWNLOAD = 2;

    /** 数据业务类型 列表 **/
    int RV_TYPE_CATALOG = 5007;

    /** 清晰度点击（高清，标清）**/
    int PLAYER_DEFINITION = 5008;

    /** 倍速点击 1.0倍速 **/
    int PLAY_SPEED_1 = 5009;
    /** 倍速点击 1.2倍速 **/
    int PLAY_SPEED_2 = 5010;
    /** 倍速点击 1.5倍速 **/
    int PLAY_SPEED_3 = 5011;

    /**只有播放是小屏**/
    int PLAY_IS_SMALL = 5012;

    /** 实际倍速1.0 **/
    float PLAY_SPEED_11 = 1.0f;
    /** 实际倍速1.2 **/
    float PLAY_SPEED_22 = 1.2f;
    /** 实际倍速1.5 **/
    float PLAY_SPEED_33 = 1.5f;

    /**播放器刮动条**/
    int PLAY_SEEK_BAR = 5013;

    int PLAYER_DEFINITION_SUPER = 1;

    /**高清**/
    int PLAYER_DEFINITION_HIGH = 2;

    /**标清**/
    int PLAYER_DEFINITION_STANDER = 3;

    /**本地**/
    int PLAYER_DEFINITION_LOCAL = 4;

    /**讲义**/
    int PLAYER_HANDOUT = 5014;

    /**退出小屏**/
    int PLAYER_BACK = 5015;

    /**视频错误**/
    int PLAYER_ERROR = 5016;

    /**手动改变视频状态，讲义调用**/
    int PLAYER_HANDOUT_CHANGE_POSITION = 5017;
}
