/*
 * Shows a row of sub-tags as tabs above a ViewPager of child fragments, with one page for each tag
 * that has a page. initViewPager walks subTags, builds a page by tag type, and records in
 * noFragmentIndexes the tag positions that get no page. initMagicIndicator then builds one title
 * per tag and binds indicator and pager through TwViewPagerHelper with that list, so tag positions
 * and page positions differ once any tag is skipped. Public methods let a parent select tabs, or
 * refresh, pause, resume or scroll the current page, and page switches and tab clicks send a
 * report. Room clicks and refresh completion are passed on to the RoomClickItemInter given at
 * construction.
 */
package com.brarofen.commonlist.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brarofen.android.ui.fragment.BaseLazyFragment;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.android.uitl.ReportUtils;
import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.android.uitl.reportlog.ReportEvenUtils;
import com.brarofen.commonlist.CommonListFragment;
import com.brarofen.commonlist.R;
import com.brarofen.commonlist.entity.AppNewListBean;
import com.brarofen.commonlist.entity.LabelTagBean;
import com.brarofen.commonlist.home.list.GameHallFragment;
import com.brarofen.commonlist.home.list.H5ListFragment;
import com.brarofen.commonlist.home.list.H5NoRefreshListFragment;
import com.brarofen.commonlist.home.list.HallListActivityFragment;
import com.brarofen.commonlist.home.list.HallListComFragment;
import com.brarofen.commonlist.home.list.HallLiveListFragment;
import com.brarofen.commonlist.utils.ARouterUtil;
import com.brarofen.commonlist.wiget.ClCommonFragmentsAdapter;
import com.brarofen.commonlist.wiget.ClNewHorizontalViewPager;
import com.brarofen.commonlist.wiget.InPagerWebView;
import com.brarofen.commonlist.wiget.MyViewPagerScroller;
import com.brarofen.commonlist.wiget.TwViewPagerHelper;
import com.brarofen.commonservice.chartroom.bean.JoinGameBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class CommonRoomPagerFragment extends BaseLazyFragment
        implements RoomClickItemInter, InPagerWebView.PagerCallback {

    private MagicIndicator indicatorLabs;
    private ClNewHorizontalViewPager viewpager;
    private FrameLayout fl_tab_all;
    private View view_line;
    /**
     * Count shown as a badge on type-3 tag titles when it is greater than zero.
     */
    private int mActivityNumber;
    private int tabID = 0; //用来区分是热门首页大厅频道，还是游戏大厅的首页频道（新加tab使用），还是游戏大厅的频道
    /**
     * Tag position, not page position, of the tab selected first; it also decides which page gets
     * the first-show flag, so setDeafultPage must run before initData for either to take effect.
     */
    private int defaultPosition = 0;
    private String tabName = "";
    private RoomClickItemInter roomClickItemInter;
    private List<LabelTagBean> subTags;
    //是否默认显示首页位置的fragment
    private boolean isFirstShowFragment = false;
    /**
     * Tag positions, in ascending order, that got no page; used to convert between tag positions
     * and page positions.
     */
    private ArrayList<Integer> noFragmentIndexes = new ArrayList<>();
    /**
     * Pages in tag order with skipped tags left out, so page k need not be tag k.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    /**
     * Set at construction and only handed back by getFragmentId.
     */
    private long fragmentNum;
    /**
     * When true, each child page is told so through its arguments, and onDestroyView releases the
     * views instead of keeping the cached root view.
     */
    private boolean homeTabOffscreenLimitOpt;
    /**
     * Argument key under which each page receives homeTabOffscreenLimitOpt.
     */
    public static final String HOME_TAB_OFFSCREEN_LIMIT_OPT = "homeTabOffscreenLimitOpt";

    @Override
    protected int getLayoutResId() {
        return R.layout.cl_common_room_pager_fragment;
    }


    /**
     * Leaves subTags null, so initData builds neither pager nor tabs, and room clicks are not
     * passed on.
     */
    public CommonRoomPagerFragment() {

    }



    /**
     * Same as the full constructor with homeTabOffscreenLimitOpt false.
     */
    public CommonRoomPagerFragment(RoomClickItemInter roomClickItemInter, List<LabelTagBean> subTags, int tabID, String tabName,
                                   long fragmentNum, int mActivityNumber, boolean isFirstShowFragment) {
        this(roomClickItemInter, subTags, tabID, tabName, fragmentNum, mActivityNumber, isFirstShowFragment, false);
    }

    public CommonRoomPagerFragment(RoomClickItemInter roomClickItemInter, List<LabelTagBean> subTags, int tabID, String tabName,
                                   long fragmentNum, int mActivityNumber, boolean isFirstShowFragment, boolean homeTabOffscreenLimitOpt) {
        this.mActivityNumber = mActivityNumber;
        this.roomClickItemInter = roomClickItemInter;
        this.fragmentNum = fragmentNum;
        this.subTags = subTags;
        this.tabID = tabID;
        this.tabName = tabName;
        this.isFirstShowFragment = isFirstShowFragment;
        this.homeTabOffscreenLimitOpt = homeTabOffscreenLimitOpt;
    }

    /**
     * Looks up the views that initData and initListener use; under isUseTxcUI the tab strip is
     * resized to 42dp high.
     */
    @Override
    protected void initView() {
        indicatorLabs = rootView.findViewById(R.id.indicatorLabs);
        viewpager = rootView.findViewById(R.id.viewpager);
        fl_tab_all = rootView.findViewById(R.id.fl_tab_all);
        view_line = rootView.findViewById(R.id.view_line);

        if (PlatformUtil.isUseTxcUI()) {
            ViewGroup.LayoutParams layoutParams = indicatorLabs.getLayoutParams();
            layoutParams.height = DimensionUtil.dp2px(42);
            indicatorLabs.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected boolean retainCachedRootViewAfterDestroyView() {
        // 保留RootView缓存，避免销毁后重建
        return !homeTabOffscreenLimitOpt;
    }

    @Override
    public void onDestroyView() {
        // 清理控件引用与适配器，避免内存泄漏
        if (!retainCachedRootViewAfterDestroyView()) {
            // Runs only when the root view is not kept; when it is kept, adapter, pages and view
            // fields stay in place for reuse.
            releaseViewResources();
        }
        super.onDestroyView();
    }

    /**
     * Detaches listeners and adapter, then drops the page list and view fields; an exception from
     * detaching is swallowed so the fields are still nulled. Afterwards viewpager is null, so
     * methods that use it without a check must not run until initView runs again.
     */
    private void releaseViewResources() {
        try {
            if (viewpager != null) {
                viewpager.clearOnPageChangeListeners();
                viewpager.setAdapter(null);
            }
            mFragments.clear();
        } catch (Exception ignore) {
        }
        indicatorLabs = null;
        viewpager = null;
        fl_tab_all = null;
        view_line = null;
    }

    @Override
    protected void initData() {

        // With one tag or fewer the tab strip is hidden and the divider line shown; with more tags
        // it is the reverse. Nothing is built when subTags is null.
        if (subTags != null) {
            fl_tab_all.setVisibility(subTags.size() <= 1 ? View.GONE : View.VISIBLE);
            view_line.setVisibility(subTags.size() <= 1 ? View.VISIBLE : View.GONE);
            initViewPager();
            initMagicIndicator();
        }
    }


    @Override
    protected void initListener() {
        super.initListener();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Reports with isUserSwitchActivity true on every page change, including changes
                // started by setCurrentItem from a tab click or from the default selection.
                addReport("switch",true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rebuilds pages and skipped positions from scratch. Trace: tag types [1, 2, 8] give pages
     * [common list, web list] and noFragmentIndexes [1], so tag 2 is page 1.
     */
    private void initViewPager() {
        mFragments.clear();
        noFragmentIndexes.clear();
        // tabID 21 gets one GameHallFragment whatever the tags are, and no skipped positions,
        // while the indicator still shows one title per tag.
        if (tabID == 21) { //游戏大厅
            mFragments.add(GameHallFragment.getInstance(tabID));
        } else {
            for (int i = 0; i < subTags.size(); i++) {
                // Tags with id 1490 or is_jump 1, and tags of type 2, get no page. Their tab
                // positions are recorded so tab positions can be mapped to page positions.
                if (subTags.get(i).getId() == 1490 || 1 == subTags.get(i).getIs_jump()) {
                    noFragmentIndexes.add(i);
                    continue;
                }
                if (subTags.get(i).getTagType() == 1) {
                    // Type 1 with the live tab id gets the live list, which receives the whole
                    // tag; other type-1 tags get the common list built from single tag fields. The
                    // first-show flag compares defaultPosition with the tag position i.
                    if (subTags.get(i).getId() == TxcNewHomeListComFragment.HALL_LIVE_TAB_ID) {  //直播
                        mFragments.add(HallLiveListFragment.getInstance(tabID, tabName, TxcNewHomeListComFragment.HALL_LIVE_TAB_ID, subTags.get(i), true, isFirstShowFragment && defaultPosition == i));
                    } else {
                        mFragments.add(HallListComFragment.getInstance(tabID, tabName, subTags.get(i).getId(), subTags.get(i).getName(), subTags.get(i).getGameId(), subTags.get(i).isShowCpMatch(), isFirstShowFragment && defaultPosition == i));
                    }
                } else if (subTags.get(i).getTagType() == 2) {
                    // 类型2不创建页面
                    noFragmentIndexes.add(i);
                } else if (subTags.get(i).getTagType() == 5) {
                    // Type 5 with tabID 12 gets a fragment with no tag parameters; any other tabID
                    // gets one built from tabID and the tag id.
                    if (tabID == 12) {
                        mFragments.add(SubTabWolfRoomFragment.getInstance());
                    } else {
                        mFragments.add(SubWolfTableListFragment.getInstance(tabID, subTags.get(i).getId()));
                    }
                } else if (subTags.get(i).getTagType() == 8) {
                    // A URL containing enableRefresh=1 picks the refreshing web list; a null or
                    // empty URL, or any other URL, picks the non-refreshing one.
                    String h5url = subTags.get(i).getH5url();
                    Fragment tempfragment;
                    if (!TextUtils.isEmpty(h5url) && h5url.contains("enableRefresh=1")) {
                        tempfragment = H5ListFragment.getInstance(subTags.get(i).getH5url());
                    } else {
                        tempfragment = H5NoRefreshListFragment.getInstance(subTags.get(i).getH5url());
                    }
                    mFragments.add(tempfragment);
                } else if (subTags.get(i).getTagType() == 11) {
                    // Types 11, 12 and 13 use a routed service when it is present and otherwise
                    // fall back to HallListActivityFragment with the tag type, so each such tag
                    // still gets a page.
                    if (ARouterUtil.navigationCommonGroupService() != null) {
                        mFragments.add(ARouterUtil.navigationCommonGroupService().obtainRoomListGroupFragment(subTags.get(i).getPostTagId(), tabID, tabName, subTags.get(i).getId(), subTags.get(i).getName()));
                    } else {
                        mFragments.add(HallListActivityFragment.getInstance(tabID, subTags.get(i).getId(), subTags.get(i).getTagType()));
                    }

                } else if (subTags.get(i).getTagType() == 12) {
                    if (ARouterUtil.navigationCommonGroupService() != null) {
                        mFragments.add(ARouterUtil.navigationCommonGroupService().getLineupRecommendList("-1", "15_14"));
                    } else {
                        mFragments.add(HallListActivityFragment.getInstance(tabID, subTags.get(i).getId(), subTags.get(i).getTagType()));
                    }
                } else if (subTags.get(i).getTagType() == 13) {
                    if (ARouterUtil.navigationChatRoomService() != null) {
                        mFragments.add(ARouterUtil.navigationChatRoomService().getDDJCCHelperIntroFragment());
                    } else {
                        mFragments.add(HallListActivityFragment.getInstance(tabID, subTags.get(i).getId(), subTags.get(i).getTagType()));
                    }
                } else if (subTags.get(i).getTagType() == 14) {
                    // Type 14 uses the live list like the live tab id does, but keyed by its own
                    // tag id.
                    mFragments.add(HallLiveListFragment.getInstance(tabID, tabName, subTags.get(i).getId(), subTags.get(i), true, isFirstShowFragment && defaultPosition == i));
                } else {
                    // Any other type, including 3, falls back to the generic activity list.
                    mFragments.add(HallListActivityFragment.getInstance(tabID, subTags.get(i).getId(), subTags.get(i).getTagType()));
                }
            }
        }

        // Every page, whatever its type, gets the offscreen flag in its arguments; a Bundle is
        // created when the page has none.
        for (Fragment mFragment : mFragments) {
            Bundle fragmentArguments = mFragment.getArguments();
            if (fragmentArguments == null) {
                fragmentArguments = new Bundle();
                mFragment.setArguments(fragmentArguments);
            }
            fragmentArguments.putBoolean(HOME_TAB_OFFSCREEN_LIMIT_OPT, homeTabOffscreenLimitOpt);
        }

        // Stops after the pages are built if the host is gone, so no adapter is set and
        // initMagicIndicator then binds to a pager without one.
        if (getActivity() == null || getActivity().isDestroyed() || !isAdded()) {
            return;
        }
        setViewPagerScroll();
        // Keeps one page on each side of the current one alive.
        viewpager.setOffscreenPageLimit(1);
        // The adapter uses the child fragment manager, so the pages belong to this fragment.
        viewpager.setAdapter(new ClCommonFragmentsAdapter(getChildFragmentManager(), mFragments));
    }

    /**
     * Maps the current page back to its tag and, for a type-1 tag whose page exists, marks that
     * page visible to the user; errors from the child are ignored.
     */
    public void parentPagerSelectCurentFragment() {
        if (viewpager != null) {
            int currentItem = viewpager.getCurrentItem();
            int currentTab = TwViewPagerHelper.tabIndex(currentItem, noFragmentIndexes);
            if (subTags.size() > currentTab) {
                if (subTags.get(currentTab).getTagType() == 1 && mFragments.size() > currentItem) {
                    try {
                        mFragments.get(currentItem).setUserVisibleHint(true);
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Stores a tag position that initViewPager and initMagicIndicator read, so it has to be set
     * before initData.
     */
    public void setDeafultPage(int position){
        defaultPosition = position;
    }

    /**
     *
     * @param tabId 将要选中的标签id
     */
    public void setDeafultTabId(int tabId){
        // Stays -1 when no tag has this id or the tag has no page, and then the page is left
        // unchanged. The tag position found is turned into its page position, which must also
        // fall inside the page count.
        int deafultPosition = -1;
        // Only the first tag with a matching id is used.
        for (int i = 0; i < subTags.size(); i++) {
            if(tabId == subTags.get(i).getId()){
                deafultPosition = TwViewPagerHelper.pageIndex(i, noFragmentIndexes);
                break;
            }
        }
        if((deafultPosition >= 0) && (deafultPosition < mFragments.size()) && (viewpager != null)){
            viewpager.setCurrentItem(deafultPosition);
        }
    }

    /**
     * Swaps ViewPager's private mScroller by reflection for a MyViewPagerScroller with duration
     * 1000, so animated page changes use that scroller; if the field lookup or the set fails, the
     * error is printed and the default scroller stays.
     */
    private void setViewPagerScroll() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            MyViewPagerScroller scroller = new MyViewPagerScroller(getFragmentContext());
            scroller.setScrollDuration(1000);
            mScroller.set(viewpager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one title per tag, including tags without a page, then binds indicator and pager
     * through TwViewPagerHelper using noFragmentIndexes, and selects the default page.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Counts every tag, so the indicator can have more titles than the pager has
                // pages.
                return subTags.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                final LabelTagBean mLabelTagBean = subTags.get(position);
                // The item layout depends on isUseTxcUI; a tag with is_all 1 hides its title
                // container, and a null or empty name shows as empty text.
                View customLayout = LayoutInflater.from(context).inflate(PlatformUtil.isUseTxcUI() ? R.layout.cl_chatroom_layout_subtab_item_txc : R.layout.cl_chatroom_layout_subtab_item, null);
                RelativeLayout fl_room_sub_title = customLayout.findViewById(R.id.fl_room_sub_title);
                final TextView tvTabTip = customLayout.findViewById(R.id.tv_tab_tip);
                ImageView ivHotFlag = customLayout.findViewById(R.id.ivHotFlag);
                fl_room_sub_title.setVisibility(mLabelTagBean.getIs_all() == 1 ? View.GONE : View.VISIBLE);
                final TextView tv_room_sub_title = customLayout.findViewById(R.id.tv_room_sub_title);
                tv_room_sub_title.setText(TextUtils.isEmpty(mLabelTagBean.getName()) ? "" : mLabelTagBean.getName());
                commonPagerTitleView.setContentView(customLayout);

                // A tag picture, when set, is loaded into the hot flag with Glide; otherwise the
                // flag is hidden.
                if (TextUtils.isEmpty(mLabelTagBean.getTagpic())) {
                    ivHotFlag.setVisibility(View.GONE);
                } else {
                    ivHotFlag.setVisibility(View.VISIBLE);
                    GlideTools.loadImageCenterCrop(context, mLabelTagBean.getTagpic(), ivHotFlag, 0, 0);
                }

                // Only type-3 tags can show the mActivityNumber badge, and only when it is above
                // zero; INVISIBLE keeps the badge's space in the layout.
                if (mLabelTagBean.getTagType() == 3) {
                    if (mActivityNumber > 0) {
                        tvTabTip.setVisibility(View.VISIBLE);
                        tvTabTip.setText(String.format("%d", mActivityNumber, Locale.getDefault()));
                    } else {
                        tvTabTip.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tvTabTip.setVisibility(View.INVISIBLE);
                }

                commonPagerTitleView.setOnPagerTitleChangeListener(
                        new CommonPagerTitleView.OnPagerTitleChangeListener() {
                            @Override
                            public void onSelected(int index, int totalCount) {
                                // Selected titles get 17dip bold text in both UI modes, with a
                                // color that depends on isUseTxcUI. Selection hides the badge and
                                // onDeselected never shows it again, so it stays hidden until the
                                // title is rebuilt.
                                if (PlatformUtil.isUseTxcUI()) {
                                    tv_room_sub_title.setTextColor(Color.parseColor("#333333"));
                                } else {
                                    tv_room_sub_title.setTextColor(Color.parseColor("#222222"));
                                }
                                tv_room_sub_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                                tv_room_sub_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                tvTabTip.setVisibility(View.INVISIBLE);

                            }

                            @Override
                            public void onDeselected(int index, int totalCount) {
                                // Deselected titles go back to normal weight; the size stays 17dip
                                // under isUseTxcUI and drops to 15dip otherwise.
                                if (PlatformUtil.isUseTxcUI()) {
                                    tv_room_sub_title.setTextColor(Color.parseColor("#5e6671"));
                                    tv_room_sub_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                                } else {
                                    tv_room_sub_title.setTextColor(Color.parseColor("#9F9CB0"));
                                    tv_room_sub_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                                }
                                tv_room_sub_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            }


                            @Override
                            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                            }

                            @Override
                            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                            }
                        });

                commonPagerTitleView.setOnClickListener(v -> {
                    int index = position;
                    // Tags with id 1490 or is_jump 1 have no page: the click asks the chat room
                    // service, if present, to join the tag's jump game, and leaves the pager and
                    // reporting untouched.
                    if (1490 == mLabelTagBean.getId() || 1 == mLabelTagBean.getIs_jump()) {
                        if (ARouterUtil.navigationChatRoomService() != null) {
                            ARouterUtil.navigationChatRoomService().joinGame(getActivity(), JoinGameBean.configGameEntryParams(-1, -1, mLabelTagBean.getJump_gameid()).isU3d(1));
                        }
                        return;
                    }

                    // Turns the tag position into a page position by stepping down once for each
                    // skipped position at or below it, walking from the last one. Trace: with
                    // skipped [1, 3], tag 4 gives 4>=3 so 3, then 3>=1 so 2, which is page 2. A
                    // clicked type-2 tag at position 3 maps the same way to page 1.
                    for (int i = noFragmentIndexes.size() - 1; i >= 0; i--) {
                        if (index >= noFragmentIndexes.get(i)){
                            index--;
                        }
                    }

                    // Switches without animation, then reports with isUserSwitchActivity false;
                    // when the page changed, onPageSelected also reports with true, and platform
                    // 164 keeps only that report.
                    viewpager.setCurrentItem(index,false);
                    addReport("switch",false);
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the titles; selection shows only through title
                // styling.
                return null;

            }
        });
        // Titles are not re-selected on each layout pass.
        commonNavigator.setReselectWhenLayout(false);
        indicatorLabs.setNavigator(commonNavigator);
        TwViewPagerHelper.bind(indicatorLabs, viewpager,noFragmentIndexes);

        // Selects the page of the default tag only when that tag has a page. A CommonListFragment
        // there is also marked as a new user.
        int defaultPage = TwViewPagerHelper.pageIndex(defaultPosition, noFragmentIndexes);
        if (mFragments.size() > defaultPage && defaultPage >= 0) {
            if (mFragments.get(defaultPage) instanceof CommonListFragment) {
                ((CommonListFragment) mFragments.get(defaultPage)).setNewUser(true);
            }
            viewpager.setCurrentItem(defaultPage);
        }
    }


    /**
     * Passes a room click from a child page to the listener given at construction; nothing happens
     * when none was given.
     */
    @Override
    public void clickItemRoom(AppNewListBean.DataBean room, int index) {
        if (roomClickItemInter != null) {
            roomClickItemInter.clickItemRoom(room, index);
        }
    }

    /**
     * Passes on the end of a child refresh in the same way.
     */
    @Override
    public void finishFlush() {
        if (roomClickItemInter != null) {
            roomClickItemInter.finishFlush();
        }
    }
    /**
     * 设置当前的选择子类的下标
     * @param position 子类下标
     */
    public void setCurrentItemIndex(int position) {
        // Takes a page position directly, with no tag-to-page conversion, unlike switchTab and
        // setDeafultTabId.
        if(viewpager != null && mFragments != null && mFragments.size() > position)
            viewpager.setCurrentItem(position);
    }

    /**
     * 外部刷新
     */
    public void reflushData() {
        // Refreshes the current page only when it is a CommonListFragment; other page types are
        // left alone.
        int currentItem = viewpager.getCurrentItem();
        if (mFragments.size() > currentItem) {
            Fragment fragment = mFragments.get(currentItem);
            if (fragment instanceof CommonListFragment) {
                ((CommonListFragment) fragment).refreshData();
            }
        }
    }

    /**
     * onPause后，当前fragment停止播放
     */
    public void stopPlayer() {
        // Calls the current list page's onPause directly rather than through the fragment manager;
        // startPlay mirrors this with onResume.
        int currentItem = viewpager.getCurrentItem();
        if (mFragments.size() > currentItem) {
            Fragment fragment = mFragments.get(currentItem);
            if (fragment instanceof CommonListFragment) {
                ((CommonListFragment) fragment).onPause();
            }
        }
    }

    public void startPlay() {
        int currentItem = viewpager.getCurrentItem();
        if (mFragments.size() > currentItem) {
            Fragment fragment = mFragments.get(currentItem);
            if (fragment instanceof CommonListFragment) {
                ((CommonListFragment) fragment).onResume();
            }
        }
    }


    /**
     * 外部刷新
     */
    public void reflushRoomGuanZhuData() {
        // Only tabID 1 refreshes; other tabs ignore the call.
        if (tabID == 1) {  //我的关注外部请求刷新
            int currentItem = viewpager.getCurrentItem();
            if (mFragments.size() > currentItem) {
                Fragment fragment = mFragments.get(currentItem);
                if (fragment instanceof CommonListFragment) {
                    ((CommonListFragment) fragment).refreshData();
                }
            }
        }
    }

    /**
     * 为了滚动到顶部
     */
    public void scrollTop() {
        // Scrolls the current list page to the top; pages that are not list pages are not
        // affected.
        int currentItem = viewpager.getCurrentItem();
        if (mFragments.size() > currentItem) {
            Fragment fragment = mFragments.get(currentItem);
            if (fragment instanceof CommonListFragment) {
                ((CommonListFragment) fragment).recyclerViewDataToTop();
            }
        }
    }

    /**
     * 切换游戏类型的tab
     */
    public void switchTab(int position) {
        // The tag position is turned into its page position. Out-of-range positions, including
        // negative ones and tags without a page, are ignored.
        int page = TwViewPagerHelper.pageIndex(position, noFragmentIndexes);
        if (page >= 0 && mFragments.size() > page) {
            viewpager.setCurrentItem(page);
        }
    }

    /**
     * Returns the number given at construction; nothing here changes it.
     */
    public long getFragmentId() {
        return fragmentNum;
    }

    /**
     * @param action                "switch" : 切换分区
     * @param isUserSwitchActivity  为true时来自页面切换回调
     */
    public void addReport(String action, boolean isUserSwitchActivity) {
        // Failures, including a current page that maps to no tag, are caught and printed, so a
        // reporting error does not reach the caller.
        try {
            if (ReportUtils.isAppCanReport()) {
                // On platform 164 only reports from the page-change callback are sent.
                if ("164".equals(PlatformUtil.getPlatform()) && !isUserSwitchActivity) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                // The current tag comes from mapping the current page back to its tag position.
                LabelTagBean currentTag = subTags.get(TwViewPagerHelper.tabIndex(viewpager.getCurrentItem(), noFragmentIndexes));
                if (!TextUtils.isEmpty(action)) {
                    map.put("action", action);
                }
                // Platform 24 puts a fixed page id of -1 on top and moves tabID and the tag one
                // level down; other platforms use tabID as the page and the tag as the channel.
                if ("24".equals(PlatformUtil.getPlatform())) {
                    map.put("type_id", "-1");        //页面ID
                    map.put("type_title", "开黑");
                    map.put("below_type_id", "" + tabID);  //频道ID
                    map.put("below_type_title", tabName);
                    map.put("third_type_id", "" + currentTag.getId());
                    map.put("third_type_title", "" + currentTag.getName());
                } else {
                    // Platform 124 adds a room title and sets action to switch for page-change
                    // reports, overriding the action passed in.
                    if ("124".equals(PlatformUtil.getPlatform())) {
                        if (isUserSwitchActivity)
                            map.put("action", "switch");
                        map.put("title", "room");
                    }
                    map.put("type_id", "" + tabID);        //页面ID
                    map.put("type_title", tabName);
                    map.put("below_type_id", "" + currentTag.getId());//频道ID
                    map.put("below_type_title", "" + currentTag.getName());
                    // Adds the stored for_partner_state, read with a default of 2.
                    map.put("for_partner_state", "" + MmkvDataUtils.getInstance().readInt("for_partner_state", 2));
                }
                ReportEvenUtils.reportEven(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the pager for InPagerWebView's callback; it is null before initView and after the
     * views are released.
     */
    @Override
    public ViewPager getViewPager() {
        return viewpager;
    }
}
