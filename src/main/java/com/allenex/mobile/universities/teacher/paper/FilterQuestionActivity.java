/*
 * Screen for picking questions from a paged list. Two drop-down menus choose question type and
 * difficulty, and each choice is pushed to the embedded FilterQuestionFragment, which reloads its
 * list. The fragment is added in initView, and onAttachFragment picks it up as the
 * OnFilterListener and sends it the current filters at once. The chosen questions live in the
 * shared FilterQuestionUtils instance. This activity observes that instance so the bottom view
 * refreshes on every change, and removes itself as an observer in onDestroy. Tapping the bottom
 * view routes to the page that lists the chosen questions.
 */
package com.allenex.mobile.universities.teacher.paper;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.view.menu.MenuAdapter;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.lib.teacherbase_module.view.FilterQuestionBottomView;
import com.allenex.lib.teacherbase_module.view.ReleaseItemClickListener;
import com.allenex.lib.view.menu.DropDownMenuLayout;
import com.allenex.lib.view.menu.DropDownMenuTitle;
import com.allenex.mobile.universities.teacher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * <p>描述：出题助手的筛选题目
 */
@Route(path = "/teacher/teacher_filter_question_activity")
public class FilterQuestionActivity extends BaseEmptyViewActivity implements
        ReleaseItemClickListener, //点击查看已选题目
        Observer//观察选题的变化，更新底部状态
{

    /**
     * Implemented by the embedded fragment, which receives all four filter values on every call,
     * never just the one that changed, so it can rebuild its request from the arguments alone.
     */
    public interface OnFilterListener {
        /*
                筛选题目后回调过滤的条件
                * @param seasonId 考试点id
                * @param quesTypeId 题目类型Id
                * @param facilityFlag 题目难度
                * */
        void onFilterListener(String seasonId, String quesTypeId, String facilityFlag, String kpIds);
    }


    /**
     * menu_title heads the type menu (menu index 0) and menu_title2 heads the difficulty menu
     * (index 1).
     */
    private DropDownMenuTitle menu_title;
    private DropDownMenuTitle menu_title2;
    private DropDownMenuLayout menu_layout;


    private FilterQuestionBottomView filter_bottom_view;

    //底部弹出筛选题目的工具类
    private FilterQuestionUtils filterQuestionUtils;

    //外部跳转传递过来的
    @Autowired
    public String seasonId;
    /**
     * Besides injection, this and seasonId are read from the intent extras in initData, which
     * overwrites any injected value.
     */
    @Autowired
    public String kpIds;
    //     内部筛选
    @Autowired
    public String quesTypeId = "";
    /**
     * The empty default likewise matches the first "全部" difficulty row.
     */
    private String facilityFlag = "";


    @Override
    public void initView() {
        filter_bottom_view = findViewById(R.id.filter_bottom_view);
        menu_title = findViewById(R.id.menu_title);
        menu_title2 = findViewById(R.id.menu_title2);
        menu_layout = findViewById(R.id.menu_base_drop_down);
        initEmptyViewLayout(findViewById(R.id.fragment_base_drop_down_main));
        // Menu indexes come from the order of the menuAddView calls in initData, type list first
        // and difficulty list second.
        menu_title.setOnClickListener(v -> {
            menu_layout.switchMenu(0);
        });
        menu_title2.setOnClickListener(v -> {
            menu_layout.switchMenu(1);
        });
        // A new fragment is added on each initView. It reaches onFilterListener through
        // onAttachFragment, not through this local.
        FilterQuestionFragment filterQuestionFragment = new FilterQuestionFragment();
        showFragment(filterQuestionFragment);
        filterQuestionUtils = FilterQuestionUtils.getInstance();
        // From here on, every change to the shared selection calls update below.
        filterQuestionUtils.addObserver(this);
    }


    @Override
    public void initData() {
        initChooseQuestion();
        // Title, seasonId and kpIds come from intent extras; a missing extra leaves the field
        // null.
        String title = getIntent().getStringExtra("title");
        seasonId = getIntent().getStringExtra("seasonId");
        kpIds = getIntent().getStringExtra("kpIds");
        setToolBarTitle(title);
        List<MenuItem> list = new ArrayList<>();
        // Each value is what gets sent as quesTypeId. The empty value for "全部" means no type
        // filter.
        list.add(new MenuItem("全部", ""));
        list.add(new MenuItem(" 单选题", "1001"));
        list.add(new MenuItem("多选题", "1002"));
        list.add(new MenuItem("判断题", "1003"));
        list.add(new MenuItem("不定项选择", "1006"));

        baseAdapter1 = new BaseMenuAdapter(list);
        List<MenuItem> list2 = new ArrayList<>();
        list2.add(new MenuItem("全部", ""));
        list2.add(new MenuItem("难", "1"));
        list2.add(new MenuItem("中", "2"));
        list2.add(new MenuItem("易", "3"));

        baseAdapter2 = new BaseMenuAdapter(list2);
        // Added first, so this list becomes menu index 0, which menu_title's click opens.
        ListView typeListView = menuAddView(menu_layout, baseAdapter1);

        // Both menus start on row 0 with the "全部" titles, matching the empty default filters.
        menu_title.setText("全部题型");
        baseAdapter1.setSelect(0);
        baseAdapter1.notifyDataSetChanged();
        menu_title2.setText("全部难度");
        baseAdapter2.setSelect(0);
        baseAdapter2.notifyDataSetChanged();


        typeListView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the same list the adapter was built from, so the row shown and
            // the MenuItem passed always match.
            setSelected1(position, list.get(position));
            menu_layout.closeMenu();
        });

        ListView difficultyListView = menuAddView(menu_layout, baseAdapter2);
        difficultyListView.setOnItemClickListener((parent, view1, position1, id1) -> {
            setSelected2(position1, list2.get(position1));
            menu_layout.closeMenu();
        });

        menu_layout.setOnOpenCloseListener(new DropDownMenuLayout.OnOpenCloseListener() {
            @Override
            public void onCloseMenu(int position) {
                // Any position other than 0 is treated as the difficulty menu; there are only two
                // menus.
                if (position == 0) {
                    menu_title.closeMenu();
                } else {
                    menu_title2.closeMenu();
                }
            }

            @Override
            public void onOpenMenu(int position) {
                if (position == 0) {
                    menu_title.openMenu();
                } else {
                    menu_title2.openMenu();
                }
            }
        });
    }


    private void initChooseQuestion() {
        // The same shared instance as in initView, tied to the bottom view so it can show the
        // current selection.
        filterQuestionUtils = FilterQuestionUtils.getInstance();
        //关联底部状态
        filter_bottom_view.setFilterQuestionUtils(filterQuestionUtils);
        //点击底部list列表
        filter_bottom_view.setReleaseItemClickListener(this, 5009);
    }


    /**
     * The filter is sent before the title changes. For example, position 2 sends "1002" and sets
     * the title to "多选题", while position 0 shows "全部题型" instead of the row's "全部".
     */
    public void setSelected1(int position, MenuItem bean1) {
        onMenuChange1(bean1);
        if (position == 0) {
            menu_title.setText("全部题型");
        } else {
            menu_title.setText(bean1.getShowKey());
        }
        baseAdapter1.setSelect(position);
        baseAdapter1.notifyDataSetChanged();
    }

    public void setSelected2(int position, MenuItem bean2) {
        onMenuChange2(bean2);
        if (position == 0) {
            menu_title2.setText("全部难度");
        } else {
            menu_title2.setText(bean2.getShowKey());
        }
        baseAdapter2.setSelect(position);
        baseAdapter2.notifyDataSetChanged();
    }

    private OnFilterListener onFilterListener;

    /**
     * 当菜单1改变的时候
     */
    private void onMenuChange1(MenuItem bean1) {
        // Only quesTypeId changes, and the call passes the current facilityFlag as well, so the
        // two filters combine; picking 判断题 while 中 is set sends "1003" and "2".
        quesTypeId = bean1.getValue();
        // Null until the fragment attaches. A choice made before then is kept in the field and
        // delivered by onAttachFragment.
        if (onFilterListener != null) {
            onFilterListener.onFilterListener(seasonId, quesTypeId, facilityFlag, kpIds);
        }
    }

    /**
     * 当菜单2改变的时候
     */
    private void onMenuChange2(MenuItem bean2) {
        facilityFlag = bean2.getValue();
        if (onFilterListener != null) {
            onFilterListener.onFilterListener(seasonId, quesTypeId, facilityFlag, kpIds);
        }
    }

    /**
     * 点击查看已选题目
     */
    @Override
    public void releaseItemTypeClick(int itemType, String content) {
        RouterUtils.goCheckChoosedQuestion();
    }

    /**
     * 观察响应事件,更新底部状态提示
     */
    @Override
    public void update(Observable observable, Object o) {
        //有变化了
        filter_bottom_view.updateView();
    }


    BaseMenuAdapter baseAdapter1;
    BaseMenuAdapter baseAdapter2;

    /**
     * Inflated with a null parent and appended to the menu layout, so the call order fixes the
     * index switchMenu uses for this list.
     */
    private ListView menuAddView(DropDownMenuLayout menu, BaseMenuAdapter adapter) {

        ListView listView = (ListView) LayoutInflater.from(this)
                .inflate(R.layout.base_drop_menu_list_view, null);
        listView.setAdapter(adapter);
        menu.addMenuView(listView);
        return listView;
    }

    protected void showFragment(Fragment fragment) {
        // Uses the same container that was passed to initEmptyViewLayout in initView.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_base_drop_down_main, fragment)
                .show(fragment)
                .commit();
    }

    //获取筛选回调接口，并传入当前筛选条件
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only fragments that implement OnFilterListener are picked up. The first call hands over
        // the filters already set, including the intent values when initData has already run.
        if (fragment instanceof OnFilterListener) {
            onFilterListener = (OnFilterListener) fragment;
            onFilterListener.onFilterListener(seasonId, quesTypeId, facilityFlag, kpIds);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_filter_question;
    }

    @Override
    protected void onDestroy() {
        // Otherwise the shared selection instance keeps this closed screen and calls update() on it.
        if (filterQuestionUtils != null) {
            filterQuestionUtils.deleteObserver(this);
        }
        super.onDestroy();
    }

    class BaseMenuAdapter extends MenuAdapter<MenuItem> {
        public BaseMenuAdapter(List<MenuItem> menList) {
            super(menList);
        }

        @Override
        protected String showItemText(MenuItem bean) {
            // Rows display the label, never the filter value.
            return bean.getShowKey();
        }
    }


    /**
     * Pairs a menu label with the value sent as a filter; an empty value stands for "all".
     */
    class MenuItem {

        String showKey;

        String value;

        public MenuItem(String showKey, String value) {
            this.showKey = showKey;
            this.value = value;
        }

        public String getShowKey() {
            return showKey;
        }

        public void setShowKey(String showKey) {
            this.showKey = showKey;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
