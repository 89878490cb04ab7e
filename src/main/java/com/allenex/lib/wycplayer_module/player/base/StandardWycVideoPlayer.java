/*
 * Adds the course player's controls and panels on top of WycVideoPlayer. The speed, definition and
 * handout panels and the catalogue list open over the picture, and isCatalogShow reports whether
 * any of them is open. The screen feeds in the lecture playing (mPlayInfoBean) and the course
 * list. setCourseList picks an adapter by whether the list has chapters, and adapterNotify marks
 * the lecture playing in whichever adapter was made. Taps in the list go to the
 * recyclerClickTypeListener held by the base class.
 */
package com.allenex.lib.wycplayer_module.player.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.adapter.CatalogAdapter;
import com.allenex.lib.wycplayer_module.player.adapter.PlayerCatalogAdapter;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.fragment.PlayerHandOutFragment;
import com.allenex.lib.wycplayer_module.player.utils.PlayerButonType;
import com.allenex.lib.wycplayer_module.player.view.MyWebView;

import java.util.List;

/**
 * The course player's own controls: collect, next lecture, download, speed, definition, the
 * catalogue and the handout, with the panels that the speed, definition, catalogue and handout
 * buttons open over the picture.
 */
public class StandardWycVideoPlayer extends WycVideoPlayer {

    /**
     * The lecture playing.
     */
    protected PlayInfoBean mPlayInfoBean;
    protected PlayerHandOutFragment handoutFragment;
    /**
     * Whether the last list given had chapters; it is set even when that list was empty.
     */
    protected boolean isContainChapter;
    protected int mPlayPosition;
    /**
     * The share (percent) of the length a play list must reach before its end counts.
     */
    protected int mPlayRate = 90;
    protected long mSaveChangeViewTIme;

    protected ImageView player_collect;
    protected View player_next;
    protected View player_download;
    protected TextView player_speed;
    protected TextView switchSize;
    protected View player_catalog;
    protected TextView player_handout;
    protected View player_catalog_rv;
    protected TextView player_speed_1_tv;
    protected TextView player_speed_2_tv;
    protected TextView player_speed_3_tv;
    protected TextView player_definition_1_tv;
    protected TextView player_definition_2_tv;
    protected TextView player_definition_3_tv;
    protected View player_handout_close_iv;
    protected MyWebView player_handout_wv;
    private View player_speed_ll;
    private View player_definition_ll;
    private View player_handout_rl;
    private RecyclerView player_catalog_list;
    private PlayerCatalogAdapter playerCatalogAdapter;
    private CatalogAdapter catalogAdapter;

    public StandardWycVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardWycVideoPlayer(Context context) {
        super(context);
    }

    public StandardWycVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // Runs from the base constructor, before this class's field initializers. The view fields
        // assigned here have no initializer, which is what keeps these values, so adding one such
        // as = null would wipe them.
        super.init(context);
        player_collect = findViewById(R.id.player_collect);
        player_next = findViewById(R.id.player_next);
        player_download = findViewById(R.id.player_download);
        player_speed = findViewById(R.id.player_speed);
        switchSize = findViewById(R.id.player_switch_size);
        player_catalog = findViewById(R.id.player_catalog);
        player_handout = findViewById(R.id.player_handout);
        player_catalog_rv = findViewById(R.id.player_catalog_rv);
        player_catalog_list = findViewById(R.id.player_catalog_list);
        // The catalogue list gets its layout manager once here; setCourseList swaps adapters in
        // later.
        player_catalog_list.setLayoutManager(new LinearLayoutManager(context));
        player_speed_ll = findViewById(R.id.player_speed_ll);
        player_speed_1_tv = findViewById(R.id.player_speed_1_tv);
        player_speed_2_tv = findViewById(R.id.player_speed_2_tv);
        player_speed_3_tv = findViewById(R.id.player_speed_3_tv);
        player_definition_ll = findViewById(R.id.player_definition_ll);
        player_definition_1_tv = findViewById(R.id.player_definition_1_tv);
        player_definition_2_tv = findViewById(R.id.player_definition_2_tv);
        player_definition_3_tv = findViewById(R.id.player_definition_3_tv);
        player_handout_rl = findViewById(R.id.player_handout_rl);
        player_handout_close_iv = findViewById(R.id.player_handout_close_iv);
        player_handout_wv = findViewById(R.id.player_handout_wv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_wyc;
    }

    public PlayInfoBean getPlayInfoBean() {
        return mPlayInfoBean;
    }

    /**
     * The catalogue of the full window: chapters with their lectures, or the first chapter's
     * lectures; a tap goes to the screen's listener.
     */
    public void setCourseList(List<MultiItemEntity> list, boolean isContainChapter) {
        this.isContainChapter = isContainChapter;
        // An empty or null list keeps whatever adapter and catalogue were shown before.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (isContainChapter) {
            playerCatalogAdapter = new PlayerCatalogAdapter(list);
            playerCatalogAdapter.setItemClick(recyclerClickTypeListener);
            player_catalog_list.setAdapter(playerCatalogAdapter);
        } else {
            // Without chapters the list must start with a ChapterBean, and only that first
            // chapter's lectures are shown; a list of three chapters still shows just the first.
            catalogAdapter = new CatalogAdapter(((ChapterBean) list.get(0)).getLectureList());
            catalogAdapter.setItemClickListener(recyclerClickTypeListener);
            player_catalog_list.setAdapter(catalogAdapter);
        }
        adapterNotify();
    }

    /**
     * Marks the lecture playing in the catalogue.
     */
    protected void adapterNotify() {
        // The chapter adapter is checked first, so once one has been made it is the one that gets
        // the lecture. mPlayInfoBean may still be null if no lecture has been set.
        if (playerCatalogAdapter != null) {
            playerCatalogAdapter.setPlayInfoBean(mPlayInfoBean);
        } else if (catalogAdapter != null) {
            catalogAdapter.setCurrentPlayInfo(mPlayInfoBean);
        }
    }

    /**
     * Whether the catalogue or a panel is open.
     */
    public boolean isCatalogShow() {
        // True when any one of the four panels is visible.
        return player_catalog_rv.getVisibility() == VISIBLE || player_speed_ll.getVisibility() == VISIBLE
                || player_definition_ll.getVisibility() == VISIBLE || player_handout_rl.getVisibility() == VISIBLE;
    }

    public void showCatalog() {
        // hideAllWidget runs first here, as it does in showFullScreenDialog.
        hideAllWidget();
        player_catalog_rv.setVisibility(VISIBLE);
    }

    /**
     * Closes the catalogue and the panels.
     */
    public void hideCateLog() {
        player_catalog_rv.setVisibility(GONE);
        hideFullScreenDialog();
    }

    /**
     * Opens the panel of the speed (5005), definition (5004) or handout (5014) button.
     */
    public void showFullScreenDialog(int type) {
        // Any other type opens no panel.
        hideAllWidget();
        if (type == PlayerButonType.PLAY_SPEED) {
            player_speed_ll.setVisibility(VISIBLE);
        } else if (type == PlayerButonType.PLAY_DEFINITION) {
            player_definition_ll.setVisibility(VISIBLE);
        } else if (type == PlayerButonType.PLAYER_HANDOUT) {
            player_handout_rl.setVisibility(VISIBLE);
            // The handout is loaded each time its panel opens.
            initHandoutFragment();
        }
    }

    public void hideFullScreenDialog() {
        player_speed_ll.setVisibility(GONE);
        player_definition_ll.setVisibility(GONE);
        player_handout_rl.setVisibility(GONE);
    }

    /**
     * Loads the lecture's handout into the handout panel.
     */
    protected void initHandoutFragment() {
    }

    /**
     * The definition button names the definition playing.
     */
    protected void showDefinitionTxt() {
        // Without a lecture the label keeps its current text.
        if (mPlayInfoBean == null) {
            return;
        }
        int definition = mPlayInfoBean.getAvailableDefinition();
        if (definition == PlayerButonType.PLAYER_DEFINITION_SUPER) {
            switchSize.setText(R.string.player_super);
        } else if (definition == PlayerButonType.PLAYER_DEFINITION_HIGH) {
            switchSize.setText(R.string.player_high);
        } else if (definition == PlayerButonType.PLAYER_DEFINITION_STANDER) {
            switchSize.setText(R.string.player_stander);
        } else {
            switchSize.setText(R.string.player_local);
        }
    }

    /**
     * Shows the collect button, filled when the lecture is collected.
     */
    public void setCollectStatus(boolean collected) {
        // The button is made visible on each call. Both the selected state and the image are set,
        // so the icon follows the state even without a selector drawable.
        player_collect.setVisibility(VISIBLE);
        player_collect.setSelected(collected);
        player_collect.setImageResource(collected ? R.mipmap.player_collect_sel : R.mipmap.player_collect_nor);
    }
}
