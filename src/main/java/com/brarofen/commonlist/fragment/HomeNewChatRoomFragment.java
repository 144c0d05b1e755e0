/*
 * Builds a home screen of room lists: a header with search and ranking entries, up to two
 * auto-looping image banners, and a tab strip over a ViewPager in which each top-level label
 * becomes one CommonRoomPagerFragment. Data comes in through getAppNavData, which shows a
 * skeleton, asks KhHomeDataCacheUtils for the label bean, then fills the banners through
 * resetBannerLayout and rebuilds the pages through initViewPager. mFragments and mLabelTags are
 * index-aligned lists shared by the page listener, the play and report helpers and the EventBus
 * handler, so lookups by ViewPager position are bounds-checked against them. setHideMode only
 * takes effect if it is called before initViews, and the EventBus registration made in initViews
 * is released in onDestroy.
 */
package com.brarofen.commonlist.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.brarofen.android.agc.RemoteConfigHelper;
import com.brarofen.android.config.MemoryOptSwitchByYujun;
import com.brarofen.android.core.AppContext;
import com.brarofen.android.entity.bus.BaseEvenTagBean;
import com.brarofen.android.ui.fragment.BaseAppFragment;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.android.uitl.ImageUtil;
import com.brarofen.android.uitl.NetworkUtil;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.android.uitl.ResUtil;
import com.brarofen.android.uitl.RxUtil;
import com.brarofen.android.uitl.apm.dot.ApmDotHelper;
import com.brarofen.android.uitl.reportlog.ReportEvenUtils;
import com.brarofen.android.widget.EmptyStatusView;
import com.brarofen.commonlist.CommonListService;
import com.brarofen.commonlist.R;
import com.brarofen.commonlist.entity.BannerBean;
import com.brarofen.commonlist.entity.ClHomeChatRoomLabelBean;
import com.brarofen.commonlist.entity.ClReortClickNavBean;
import com.brarofen.commonlist.entity.ErrorMsgBean;
import com.brarofen.commonlist.entity.LabelTagBean;
import com.brarofen.commonlist.entity.PwHomeRedDotBean;
import com.brarofen.commonlist.utils.ARouterUtil;
import com.brarofen.commonlist.utils.KhHomeDataCacheUtils;
import com.brarofen.commonlist.wiget.ClBaseGameLabelSelectPop;
import com.brarofen.commonlist.wiget.ClHomeRoomsSlidingTabLayoutOne;
import com.brarofen.commonlist.wiget.ClViewPagerFixed;
import com.brarofen.commonlist.wiget.HallListSkeletonView;
import com.brarofen.commonlist.wiget.ImageBannerAdapter;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonnet.model.BaseResp;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @description: 语音房
 */
public class HomeNewChatRoomFragment extends BaseAppFragment implements RoomClickItemInter, IOnTabSelected {
    /**
     * Hide modes, read only in initViews: 1 hides the fake status bar, 2 zeroes the tab strip's
     * top margin, 3 hides the whole banner row and 4 hides the header row.
     */
    public static final int HIDE_STATUS_BAR = 1;
    public static final int HIDE_BANNER_TOP = 2;
    public static final int HIDE_BANNER = 3;
    public static final int HIDE_HEADER = 4;

    /**
     * With source retention this IntDef only lets lint flag setHideMode arguments outside the four
     * constants; it does nothing at runtime.
     */
    @IntDef({HIDE_STATUS_BAR, HIDE_BANNER_TOP, HIDE_BANNER, HIDE_HEADER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HideMode {
    }

    private AppBarLayout appbarLayout;
    private View fakeStatusBar;
    private Banner bannerLeft;
    private Banner bannerRight;
    private LinearLayout llAllBanners;
    private ImageBannerAdapter bannerLeftAdapter;
    private ClHomeRoomsSlidingTabLayoutOne magicIndicator;
    private ClViewPagerFixed vpRoomlist;
    /**
     * Pages for the ViewPager, one per entry of mLabelTags and in the same order. initViewPager
     * rebuilds the list and onDestroyView clears it.
     */
    private List<CommonRoomPagerFragment> mFragments = new ArrayList<>();
    /**
     * Top-level labels from the last response that triggered a rebuild; each label carries the
     * child tags handed to its page.
     */
    private List<LabelTagBean> mLabelTags = new ArrayList<>();
    private EmptyStatusView mEmptyStatusView;
    private HallListSkeletonView homeSkeletonView;
    /**
     * This becomes false when a load or retry finds no network or a failed load leaves no pages,
     * and true again on any other data callback.
     */
    private boolean ifHasNetWork = true;
    //关注
    public static int TABIDGUANZHU = 1;
    /**
     * Label id matched in getAppNavData to find positionSingleRadio; selecting a page whose label
     * has this id reloads that page's data.
     */
    public static int TABIDSINGLERADIO = 5;
    //关注的position
    private int positionGZ = -1;
    //单机电台的position
    private int positionSingleRadio = -1;
    private RelativeLayout rlLoading;
    private RelativeLayout rlHeader;
    private LinearLayout llSearch;
    private ImageView mIvCup;
    private View viewSpace;
    private RelativeLayout rlPwEntry;
    private ClBaseGameLabelSelectPop baseGameLabelSelectPop;
    private View redPwEntryDot;
    private ImageView ivIcon;
    private TextView tvLoading;
    private ViewGroup rlMain;
    private Handler handler = new Handler();
    private ImageView mIvSearch;
    private ConstraintLayout clBannerLeft;
    private ConstraintLayout clBannerRight;
    private View ivBgHomeChatroom;
    /**
     * 当前活跃人数
     */
    private int mActivityNumber;
    private int screenWith;
    /**
     * Counts initViewPager runs. Each page receives initCount * 20 + i, so a rebuild passes
     * different values from the build before it; for example, the second build gives 40, 41 and 42
     * for three labels.
     */
    private int initCount = 0;
    private OnClickRankListener mOnClickRankListener;
    /**
     * Kept so the previous listener can be removed before a rebuild attaches a new one, and again
     * in onDestroyView; otherwise each rebuild would stack another listener and repeat the switch
     * reports.
     */
    private ViewPager.OnPageChangeListener roomListPageChangeListener;
    /**
     * Index of the last nav item with selected == 1. It is not reset between loads, so a response
     * with no selected item keeps the earlier value, which starts at 0.
     */
    private int defaultOutTabPosition = 0;
    /**
     * Lets only the first global layout after a build jump to the default tab. onDestroyView sets
     * it back to true, but initViewPager does not, so a rebuild inside the same view does not jump
     * again.
     */
    private boolean firstGlobalIndicator = true;
    /**
     * When true, the pager keeps one page on each side and each page gets the flag; when false,
     * every page is kept alive. It is set from the response flag together with a memory switch.
     */
    private boolean homeTabOffscreenLimitOpt = true;
    /**
     * Copied in setHideMode; it stays null if that was never called with a non-empty array, and
     * initViews then hides nothing.
     */
    public int[] mHideModes;

    @Override
    protected int getContentViewId() {
        return R.layout.cl_fragment_chatroom_new_one;
    }

    @Override
    protected void initViews() {
        super.initViews();
        screenWith = DimensionUtil.screenWidth();
        rlMain = rootView.findViewById(R.id.rl_main);
        ivBgHomeChatroom = rootView.findViewById(R.id.ivBgHomeChatroom);
        llAllBanners = rootView.findViewById(R.id.llAllBanners);
        clBannerLeft = rootView.findViewById(R.id.clBannerLeft);
        clBannerRight = rootView.findViewById(R.id.clBannerRight);
        bannerLeft = rootView.findViewById(R.id.bannerLeft);
        bannerRight = rootView.findViewById(R.id.bannerRight);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        rlLoading = rootView.findViewById(R.id.rl_loading);
        vpRoomlist = rootView.findViewById(R.id.vp_roomlist);
        appbarLayout = rootView.findViewById(R.id.appbar_layout);
        fakeStatusBar = rootView.findViewById(R.id.fake_status_bar);
        viewSpace = rootView.findViewById(R.id.viewSpace);
        rlHeader = rootView.findViewById(R.id.rl_header);
        llSearch = rootView.findViewById(R.id.rl_search);
        mIvCup = rootView.findViewById(R.id.iv_cup);
        rlPwEntry = rootView.findViewById(R.id.rlPwEntry);
        redPwEntryDot = rootView.findViewById(R.id.redPwEntryDot);
        mIvSearch = rootView.findViewById(R.id.iv_search);
        ivIcon = rootView.findViewById(R.id.iv_icon);
        tvLoading = rootView.findViewById(R.id.tvLoading);
        mEmptyStatusView = rootView.findViewById(R.id.empty_status_view);
        homeSkeletonView = rootView.findViewById(R.id.homeSkeletonView);
        // Each mode is applied independently, so passing several hides several parts, and a
        // repeated mode just repeats the same change.
        if (mHideModes != null) {
            for (int mode : mHideModes) {
                if (mode == HIDE_STATUS_BAR) {
                    fakeStatusBar.setVisibility(View.GONE);
                } else if (mode == HIDE_BANNER_TOP) {
                    LinearLayout.LayoutParams indicator = (LinearLayout.LayoutParams) magicIndicator.getLayoutParams();
                    indicator.topMargin = 0;
                    magicIndicator.setLayoutParams(indicator);
                } else if (mode == HIDE_BANNER) {
                    llAllBanners.setVisibility(View.GONE);
                } else if (mode == HIDE_HEADER) {
                    rlHeader.setVisibility(View.GONE);
                }
            }
        }

        // Platform codes from PlatformUtil.getPlatform select per-build tweaks by exact string
        // comparison; any other value skips these branches.
        if ("24".equals(PlatformUtil.getPlatform())) {
            mIvSearch.setImageResource(R.drawable.cl_ic_brarofen_search);
        } else if ("4".equals(PlatformUtil.getPlatform())) {
            viewSpace.setVisibility(View.VISIBLE);
        }
        // These builds get a transparent page background, and the loading icon is looked up by
        // resource name; a lookup result of 0 or less falls back to the shared running drawable.
        if (PlatformUtil.isUseNewWolfUiUMenCode() || PlatformUtil.getPlatform().equals("124")) {
            rlMain.setBackgroundColor(ResUtil.getColor(com.brarofen.android.R.color.base_transparent));
            ivBgHomeChatroom.setVisibility(View.GONE);
            int resId;
            if (PlatformUtil.getPlatform().equals("124")) {
                resId = ImageUtil.getImageIdentifierId(getFragmentActivity(), "gif_leyuan_running");
                ivIcon.setImageResource(resId > 0 ? resId : com.brarofen.android.R.drawable.gif_diandian_running);
            } else {
                resId = ImageUtil.getImageIdentifierId(getFragmentActivity(), "gif_wolf_running");
                ivIcon.setImageResource(resId > 0 ? resId : com.brarofen.android.R.drawable.gif_diandian_running);
            }
            tvLoading.setTextSize(14);
            tvLoading.setTextColor(ResUtil.getColor(com.brarofen.android.R.color.base_7e7060));

            // The loading icon is enlarged to 125 dp square and the text sits 7 dp below it, both
            // converted to pixels before use.
            RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
            iconLp.width = DimensionUtil.dp2px(125);
            iconLp.height = DimensionUtil.dp2px(125);
            ivIcon.setLayoutParams(iconLp);

            RelativeLayout.LayoutParams tvLoadingLp = (RelativeLayout.LayoutParams) tvLoading.getLayoutParams();
            tvLoadingLp.topMargin = DimensionUtil.dp2px(7);
            tvLoading.setLayoutParams(tvLoadingLp);
        }

        String pkg = PlatformUtil.getPlatform();
        // The same four platform codes also get the smaller 8 dp banner corner radius in
        // initBanner.
        if ("104".equals(pkg) || "144".equals(pkg) || "154".equals(pkg) || "174".equals(pkg)) {
            LinearLayout.LayoutParams indicator = (LinearLayout.LayoutParams) magicIndicator.getLayoutParams();
            indicator.rightMargin = DimensionUtil.dp2px(15);
            magicIndicator.setLayoutParams(indicator);
        }
        // The guard prevents a second registration if initViews runs again for a surviving
        // instance, because EventBus throws when one subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Only for this platform, the photo-wall entry and its red dot are set from a server call
        // at view creation; pwRedDotRefresh events call the same method again.
        if ("4".equals(pkg)) {
            refreshRankListRewordRedDot();
        }
    }

    public void setOnClickRankListener(OnClickRankListener mOnClickRankListener) {
        this.mOnClickRankListener = mOnClickRankListener;
    }

    /**
     * Copies the varargs, so later changes to the caller's array have no effect. A null or empty
     * argument keeps whatever modes were set before.
     */
    public void setHideMode(@HideMode int... mode) {
        if (mode != null && mode.length != 0) {
            mHideModes = new int[mode.length];
            System.arraycopy(mode, 0, mHideModes, 0, mode.length);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Retry from the empty-status view goes through reflushFragment, which only reloads while
        // ifHasNetWork is false.
        mEmptyStatusView.setRetryLoadListener(() -> {
            //重新加载数据
            reflushFragment();
            // The retry callback is a Kotlin function type, so the lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });

        llSearch.setOnClickListener(v -> {
            ApmDotHelper.dotUserPath("首页模块", "点击搜索");
            ARouterUtil.navigationCommonListService().routerToSearchPage();
        });
        // The ranking icon routes by platform code to one of several services. Each service is
        // null-checked, so an absent service makes the click do nothing, and any other platform
        // passes the click to mOnClickRankListener if one is set.
        mIvCup.setOnClickListener(v -> {
            ApmDotHelper.dotUserPath("首页模块", "点击排行榜");
            String platform = PlatformUtil.getPlatform();
            if (TextUtils.equals(platform, "4")) {
                if (ARouterUtil.navigationDianDianYueWanService() != null) {
                    ARouterUtil.navigationDianDianYueWanService().routerToGameRankingActivity();
                }
            } else if (TextUtils.equals(platform, "164")) {
                if (ARouterUtil.navigationTxcYueWanService() != null) {
                    ARouterUtil.navigationTxcYueWanService().routerToGameRankingActivity();
                }
            } else if (TextUtils.equals(platform, "104")) {
                if (ARouterUtil.navigationYuewanWolfService() != null) {
                    ARouterUtil.navigationYuewanWolfService().routerToGameRankingActivity();
                }
            } else if (TextUtils.equals(platform, "144")) {
                if (ARouterUtil.navigationYuewanNewWolfService() != null) {
                    ARouterUtil.navigationYuewanNewWolfService().routerToGameRankingActivity();
                }
            } else if (TextUtils.equals(platform, "154")) {
                if (ARouterUtil.navigationYuewanYJLDService() != null) {
                    ARouterUtil.navigationYuewanYJLDService().routerToGameRankingActivity();
                }
            } else if (TextUtils.equals(platform, "174")) {
                if (ARouterUtil.navigationYuewanYJWolfService() != null) {
                    ARouterUtil.navigationYuewanYJWolfService().routerToGameRankingActivity();
                }
            } else if (TextUtils.equals(platform, "124")) {
                if (ARouterUtil.navigationYuewanLeYuanService() != null) {
                    ARouterUtil.navigationYuewanLeYuanService().routerToGameRankingActivity();
                }
            } else {
                if (this.mOnClickRankListener != null) {
                    this.mOnClickRankListener.onClick();
                }
            }
        });

        rlPwEntry.setOnClickListener(v -> {
            ApmDotHelper.dotUserPath("首页模块", "点击照片墙的排行榜");
            // The photo-wall ranking opens only while the fragment has an activity and the group
            // service is available.
            if (getFragmentActivity() != null && ARouterUtil.navigationCommonGroupService() != null) {
                ARouterUtil.navigationCommonGroupService().startPhotoWallRankActivity();
            }
        });
    }

    /**
     * The banners are configured before any data arrives, so the load callback only has to call
     * setDatas. With no network the skeleton is hidden, the error view is shown, and ifHasNetWork
     * is set to false so that a later retry is allowed to run.
     */
    @Override
    protected void initData() {
        super.initData();
        initBanner();
        boolean netAvailable = NetworkUtil.isAvailable(getFragmentContext());
        if (netAvailable) {
            mEmptyStatusView.hideNetErrorView();
            getAppNavData(false);
        } else {
            ifHasNetWork = false;
            homeSkeletonView.hide();
            mEmptyStatusView.showNetErrorView();
        }
    }

    private void initBanner() {
        String pkg = PlatformUtil.getPlatform();
        // Corner radius in dp is 8 for four platform codes and 10 otherwise, then converted to
        // pixels.
        float radius;
        if ("104".equals(pkg) || "144".equals(pkg) || "154".equals(pkg) || "174".equals(pkg)) {
            radius = 8f;
        } else {
            radius = 10f;
        }

        // The left adapter is kept in a field because resetBannerLayout calls flushUserSmallPic on
        // it; the right adapter is not touched again.
        bannerLeftAdapter = new ImageBannerAdapter(null, getFragmentActivity(), true);
        // Both banners observe this fragment's lifecycle and loop every 3500 ms. onResume and
        // onPause also start and stop them explicitly.
        bannerLeft.addBannerLifecycleObserver(this)
                .setBannerRound(DimensionUtil.dp2px(radius))
                .isAutoLoop(true)
                .setLoopTime(3500)
                .setAdapter(bannerLeftAdapter)
                .setIndicator(new CircleIndicator(getFragmentActivity()))
                .setOnBannerListener((obj, position) -> {
                    // A click reports the banner value, then asks the chat-room service to open it
                    // with the type id, the value and the whole bean as JSON. If that service is
                    // null, nothing happens, not even the report.
                    if (obj != null) {
                        ApmDotHelper.dotUserPath("首页模块", "左边banner的item点击");
                        BannerBean data = (BannerBean) obj;
                        if (ARouterUtil.navigationChatRoomService() != null) {
                            addReportBanner(data.getValue());
                            ARouterUtil.navigationChatRoomService().clickItemBaner(data.getTypeid(), data.getValue(), GsonUtil.toJson(data));
                        }
                    }
                });

        bannerRight.addBannerLifecycleObserver(this)
                .setBannerRound(DimensionUtil.dp2px(radius))
                .isAutoLoop(true)
                .setLoopTime(3500)
                .setAdapter(new ImageBannerAdapter(null, getFragmentActivity(), true))
                .setIndicator(new CircleIndicator(getFragmentActivity()))
                .setOnBannerListener((obj, position) -> {
                    if (obj != null) {
                        ApmDotHelper.dotUserPath("首页模块", "右边banner的item点击");
                        BannerBean data = (BannerBean) obj;
                        if (ARouterUtil.navigationChatRoomService() != null) {
                            addReportBanner(data.getValue());
                            ARouterUtil.navigationChatRoomService().clickItemBaner(data.getTypeid(), data.getValue(), GsonUtil.toJson(data));
                        }
                    }
                });
    }

    /**
     * getServerData goes to the cache helper and also forces the pages to be rebuilt even when
     * pages already exist.
     */
    public void getAppNavData(boolean getServerData) {
        rlLoading.setVisibility(View.GONE);
        // The skeleton shows only while no pages are built, so a refresh keeps the current pages
        // visible.
        if (mFragments.isEmpty()) {
            homeSkeletonView.show(HallListSkeletonView.Style.HOME, false, false);
        }
        KhHomeDataCacheUtils.getHomeLabelCacheData(getServerData, new KhHomeDataCacheUtils.HomeDataCacheInterface() {
            @Override
            public void onHomeDataCallBack(ClHomeChatRoomLabelBean clHomeChatRoomLabelBean) {
                // The callback can arrive after the fragment is detached, when its views and child
                // fragment manager must not be used.
                if (!isAdded()) {
                    return;
                }
                // Any callback marks the network as reachable. A failed one that leaves no pages
                // clears the flag again, so reflushFragment can retry.
                ifHasNetWork = true;
                rlLoading.setVisibility(View.GONE);
                homeSkeletonView.hide();
                // An error of 0 counts as success; a null bean or any other code goes to the
                // failure branch.
                if (clHomeChatRoomLabelBean != null && clHomeChatRoomLabelBean.getError() == 0) {
                    //banner数据
                    List<BannerBean> bannersLeft = clHomeChatRoomLabelBean.getBanner();
                    // The right banner only shows together with the left one. If the left list is
                    // empty or isShowBanner is false, the whole row hides, whatever banner2 holds.
                    if (bannersLeft != null && !bannersLeft.isEmpty() && clHomeChatRoomLabelBean.isShowBanner()) {
                        bannerLeft.setDatas(clHomeChatRoomLabelBean.getBanner());
                        bannerLeft.setStartPosition(0);
                        List<BannerBean> bannersRight = clHomeChatRoomLabelBean.getBanner2();
                        if (bannersRight != null && !bannersRight.isEmpty()) {
                            bannerRight.setDatas(clHomeChatRoomLabelBean.getBanner2());
                            bannerRight.setStartPosition(0);
                        }
                        resetBannerLayout(true, bannersRight != null && !bannersRight.isEmpty());
                    } else {
                        resetBannerLayout(false, false);
                    }
                    // A null or empty nav list leaves the existing pages and tab positions
                    // untouched.
                    if (clHomeChatRoomLabelBean.getNav() != null && clHomeChatRoomLabelBean.getNav().size() > 0) {
                        // The pages are rebuilt on the first load, on a forced server load, or
                        // when the pager has no adapter; a cached refresh with pages in place only
                        // updates the banners.
                        if (mFragments.isEmpty() || getServerData || vpRoomlist.getAdapter() == null) {
                            // When several items share an id or are marked selected, the last one
                            // wins. If no item matches, the positions become -1 and the default tab
                            // is kept (the default tab starts at 0).
                            positionSingleRadio = -1;
                            positionGZ = -1;
                            for (int i = 0; i < clHomeChatRoomLabelBean.getNav().size(); i++) {
                                if (clHomeChatRoomLabelBean.getNav().get(i).getId() == TABIDSINGLERADIO) {
                                    positionSingleRadio = i;
                                }
                                if (clHomeChatRoomLabelBean.getNav().get(i).getId() == TABIDGUANZHU) {
                                    positionGZ = i;
                                }
                                if (clHomeChatRoomLabelBean.getNav().get(i).getSelected() == 1) {
                                    defaultOutTabPosition = i;
                                }
                            }

                            mLabelTags.clear();
                            mLabelTags.addAll(clHomeChatRoomLabelBean.getNav());
                            mActivityNumber = clHomeChatRoomLabelBean.getActive_num();
                            // Both the response flag and the memory switch must be on for the
                            // limited offscreen mode.
                            homeTabOffscreenLimitOpt = clHomeChatRoomLabelBean.isHomeTabOffscreenLimitOpt()
                                    && MemoryOptSwitchByYujun.isCommlistEnabled();
                            initViewPager();
                        }
                    }

                    // After a success, having no pages shows the empty view, for example when the
                    // first load returned no nav items; otherwise both status views are hidden.
                    mEmptyStatusView.hideNetErrorView();
                    if (mFragments.size() == 0) {
                        mEmptyStatusView.showEmptyDataView();
                    } else {
                        mEmptyStatusView.hideEmptyDataView();
                        mEmptyStatusView.hideNetErrorView();
                    }
                } else {
                    // On failure, pages that are already built stay on screen. Only when there are
                    // no pages does the error view show, with ifHasNetWork set to false so that
                    // retry works.
                    BaseToastUtils.getInstance().showToast("首页数据加载失败");
                    if (mFragments.size() == 0) {
                        ifHasNetWork = false;
                        mEmptyStatusView.showNetErrorView();
                    } else {
                        mEmptyStatusView.hideEmptyDataView();
                        mEmptyStatusView.hideNetErrorView();
                    }
                }
            }
        });
    }

    /**
     * With a right banner, the left one uses ratio 220:70 to share the row; otherwise it uses
     * 1000:203 to fill it, and the adapter is told which size is shown. When hasSet is false the
     * whole row is hidden, which also stops startBannerLoopIfNeeded from starting either banner.
     */
    private void resetBannerLayout(boolean hasSet, boolean hasRightBanner) {
        if (hasSet) {
            ConstraintLayout.LayoutParams bannerLp = (ConstraintLayout.LayoutParams) bannerLeft.getLayoutParams();
            bannerLp.dimensionRatio = hasRightBanner ? "220:70" : "1000:203";
            bannerLeft.setLayoutParams(bannerLp);
            bannerLeftAdapter.flushUserSmallPic(hasRightBanner);
            clBannerLeft.setVisibility(View.VISIBLE);
            clBannerRight.setVisibility(hasRightBanner ? View.VISIBLE : View.GONE);
            llAllBanners.setVisibility(View.VISIBLE);
        } else {
            llAllBanners.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        // The counter rises before any page is made, so every page of this build shares the new
        // base value.
        initCount++;
        mFragments.clear();
        // Labels become pages in order, so ViewPager index i always maps to mLabelTags index i.
        for (int i = 0; i < mLabelTags.size(); i++) {
            //拿到数据
            List<LabelTagBean> tagBeans = mLabelTags.get(i).getTag();
            // The default child tab is the last child with selected == 1, or 0 if there is none;
            // for example, children selected as [0, 1, 1] give 2.
            int mDefaultPage = 0;
            for (int j = 0; j < tagBeans.size(); j++) {
                if (tagBeans.get(j).getSelected() == 1) {
                    mDefaultPage = j;
                }
            }
            CommonRoomPagerFragment pagerFragment = new CommonRoomPagerFragment(this, mLabelTags.get(i).getTag(), mLabelTags.get(i).getId(), mLabelTags.get(i).getName(), initCount * 20 + i, mActivityNumber, this.defaultOutTabPosition == i, homeTabOffscreenLimitOpt);
            pagerFragment.setDeafultPage(mDefaultPage);
            mFragments.add(pagerFragment);
        }
        // Binding is skipped when the activity is gone or this fragment is detached; mFragments is
        // then filled but not shown, and onPageSelected never fires for it.
        if (getActivity() != null && !getActivity().isDestroyed() && isAdded()) {
            // Runs before the indicator binds the new pages, so only pages of the current build
            // stay attached to the child fragment manager.
            removeStaleRoomPagerFragments();
            magicIndicator.setViewPager(vpRoomlist, mLabelTags, getChildFragmentManager(), mFragments);
            // The jump to the default tab waits for the strip's next global layout. The listener
            // removes itself in finally, so it runs once even if setCurrentItem or the report
            // throws.
            if (mFragments.size() > this.defaultOutTabPosition && defaultOutTabPosition >= 0) {
                magicIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            synchronized (magicIndicator) {
                                if (firstGlobalIndicator) {
                                    firstGlobalIndicator = false;
                                    vpRoomlist.setCurrentItem(defaultOutTabPosition);
                                    // The default page is reported only while this fragment is
                                    // resumed, so a home screen built in the background does not
                                    // count it.
                                    if (isResumed() && defaultOutTabPosition < mFragments.size()) {
                                        mFragments.get(defaultOutTabPosition).addReport("", false);
                                    }
                                }
                            }
                        } finally {
                            ViewTreeObserver observer = magicIndicator.getViewTreeObserver();
                            if (observer.isAlive()) {
                                observer.removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
                });
            }

            if (roomListPageChangeListener != null) {
                vpRoomlist.removeOnPageChangeListener(roomListPageChangeListener);
            }
            roomListPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Ignores a selected index outside the current pages.
                    if (i < 0 || mFragments.size() <= i) {
                        return;
                    }
                    // The page is told it is now current before the switch report and the
                    // label-click report go out.
                    mFragments.get(i).parentPagerSelectCurentFragment();
                    mFragments.get(i).addReport("switch", false);
                    if (mLabelTags.size() > i) {
                        //上报切换事件
                        reportGameLabelClick(mLabelTags.get(i).getId());
                    }
                    //如果移动的是单机电台 那么重新请求数据
                    if (mLabelTags.size() > i && mLabelTags.get(i).getId() == TABIDSINGLERADIO) {
                        reflushSingleRaidoFragment();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            };
            vpRoomlist.addOnPageChangeListener(roomListPageChangeListener);
            // Applied after every build, because the page count may have changed.
            applyOffscreenPageLimit();
        }
    }

    /**
     * For example, 6 pages with the flag off give a limit of 5, which keeps every page alive; 1
     * page gives 1 through the max; with the flag on the limit is always 1.
     */
    private void applyOffscreenPageLimit() {
        if (vpRoomlist == null || mFragments.isEmpty()) {
            return;
        }
        int limit = homeTabOffscreenLimitOpt ? 1 : Math.max(1, mFragments.size() - 1);
        vpRoomlist.setOffscreenPageLimit(limit);
    }

    private void removeStaleRoomPagerFragments() {
        try {
            // The remote config key defaults to true, so the cleanup runs unless config turns it
            // off.
            boolean enabled = RemoteConfigHelper.getBoolean("remove_stale_room_page_fragment", true);
            if (!enabled) {
                return;
            }
            FragmentManager fragmentManager = getChildFragmentManager();
            List<Fragment> staleFragments = fragmentManager.getFragments();
            if (staleFragments == null || staleFragments.isEmpty()) {
                return;
            }
            FragmentTransaction transaction = null;
            for (Fragment staleFragment : staleFragments) {
                // Any CommonRoomPagerFragment not in the new mFragments is from an earlier build;
                // all of them are removed in one transaction.
                if (staleFragment instanceof CommonRoomPagerFragment && !mFragments.contains(staleFragment)) {
                    if (transaction == null) {
                        transaction = fragmentManager.beginTransaction();
                    }
                    transaction.remove(staleFragment);
                }
            }
            if (transaction != null) {
                // Committed at once and allowing state loss, so the removal completes before the
                // indicator attaches the new pages, even after state has been saved.
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts only banners that are visible: neither one when the row is hidden, and the right one
     * only when its container shows.
     */
    private void startBannerLoopIfNeeded() {
        if (llAllBanners == null || llAllBanners.getVisibility() != View.VISIBLE) {
            return;
        }
        if (bannerLeft != null) {
            bannerLeft.start();
        }
        if (bannerRight != null && clBannerRight != null && clBannerRight.getVisibility() == View.VISIBLE) {
            bannerRight.start();
        }
    }

    /**
     * Stops both banners regardless of visibility, which covers either path through
     * startBannerLoopIfNeeded.
     */
    private void stopBannerLoop() {
        if (bannerLeft != null) {
            bannerLeft.stop();
        }
        if (bannerRight != null) {
            bannerRight.stop();
        }
    }

    /**
     * Forwards to the current page only; if the current index is past the page list, for example
     * before pages are built, nothing happens.
     */
    public void startPlay() {
        if (vpRoomlist != null) {
            int currentItem = vpRoomlist.getCurrentItem();
            if (mFragments.size() > currentItem) {
                CommonRoomPagerFragment pagerFragment = mFragments.get(currentItem);
                if (pagerFragment != null) {
                    pagerFragment.startPlay();
                }
            }
        }
    }

    /**
     * Mirrors startPlay and stops the player of the current page only.
     */
    public void stopPlay() {
        if (vpRoomlist != null) {
            int currentItem = vpRoomlist.getCurrentItem();
            if (mFragments.size() > currentItem) {
                CommonRoomPagerFragment pagerFragment = mFragments.get(currentItem);
                if (pagerFragment != null) {
                    pagerFragment.stopPlayer();
                }
            }
        }
    }

    /**
     * 重新加载的方法
     */
    public void reflushFragment() {
        // With network present, a reload happens only after an earlier load left ifHasNetWork
        // false; repeated taps while the flag is true do nothing.
        if (NetworkUtil.isAvailable(AppContext.mAppContext)) {
            //如果没网络才去重新加载
            if (ifHasNetWork) {
                return;
            }
            if (mEmptyStatusView != null) {
                mEmptyStatusView.hideNetErrorView();
            }
            // Forces a server load, which also rebuilds the pages when nav items come back.
            getAppNavData(true);
        } else {
            //没网络的打印
            ifHasNetWork = false;
            // Without network the error view and a toast are shown, and the flag stays false so
            // the next retry reloads.
            if (mEmptyStatusView != null) {
                mEmptyStatusView.showNetErrorView();
            }
            BaseToastUtils.getInstance().showToast("暂无网络");
        }
    }

    /**
     * 刷新单机电台数据
     */
    public void reflushSingleRaidoFragment() {
        // positionSingleRadio is -1 when no label has the radio id, so nothing reloads.
        if (positionSingleRadio >= 0 && mFragments.size() > positionSingleRadio) {
            mFragments.get(positionSingleRadio).reflushData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The followed-rooms list reloads on every resume while its tab is the current page.
        if (positionGZ >= 0 && vpRoomlist != null && vpRoomlist.getCurrentItem() == positionGZ) {
            reflushGuanZhu();
        }
        startBannerLoopIfNeeded();
        ApmDotHelper.dotUserPath("首页模块", "加入页面：厅列表");
        // For every platform except these six codes, resuming sets the report page name and
        // reports the current page.
        if (!"24".equals(PlatformUtil.getPlatform())
                && !"104".equals(PlatformUtil.getPlatform())
                && !"144".equals(PlatformUtil.getPlatform())
                && !"154".equals(PlatformUtil.getPlatform())
                && !"174".equals(PlatformUtil.getPlatform())
                && !"124".equals(PlatformUtil.getPlatform())) {
            ReportEvenUtils.setPageName("room_home");
            if (!mFragments.isEmpty()) {
                if (vpRoomlist.getCurrentItem() < mFragments.size()) {
                    mFragments.get(vpRoomlist.getCurrentItem()).addReport("", false);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Banner loops stop when the fragment pauses and restart in onResume.
        super.onPause();
        stopBannerLoop();
        ApmDotHelper.dotUserPath("首页模块", "离开页面：厅列表");
    }

    /**
     * 刷新关注数据
     */
    public void reflushGuanZhu() {
        // Errors from the page refresh are printed and swallowed, so onResume still goes on to
        // start the banners.
        if (-1 != positionGZ && mFragments.size() > positionGZ) {
            try {
                mFragments.get(positionGZ).reflushRoomGuanZhuData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 服务器返回的有数据请求弹强哦
     */
    private void showBaseGameLabelSelectPop() {
        // A popup that is already showing is left alone. The popup is created once and reused;
        // confirming reloads nav data from the server, and declining cancels the edit on the
        // server.
        if (baseGameLabelSelectPop != null && baseGameLabelSelectPop.isShowing()) {
            return;
        }
        if (baseGameLabelSelectPop == null) {
            baseGameLabelSelectPop = new ClBaseGameLabelSelectPop(getFragmentContext(), new ClBaseGameLabelSelectPop.BaseSureBack() {
                @Override
                public void clickSure() {
                    getAppNavData(true);
                }

                @Override
                public void clickNo() {
                    cancelEditNav();
                }
            });
        }
        baseGameLabelSelectPop.showPopupWindow();
        ApmDotHelper.dotUserPath("首页模块", "弹出常玩游戏弹窗");
    }

    /**
     * 上报游戏类型点击
     */
    private void reportGameLabelClick(int gameId) {
        // Sends the tab-switch report on the io scheduler and handles the reply on the main
        // thread; an is_show_nav of 1 in the reply opens the label popup.
        CommonServiceFactory.getInstance()
                .createService(CommonListService.class)
                .reortClickNav("json", gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ClReortClickNavBean>() {
                    @Override
                    public void onNext(ClReortClickNavBean bean) {
                        super.onNext(bean);
                        if (bean != null && bean.getData() != null && bean.getData().getIs_show_nav() == 1) {
                            showBaseGameLabelSelectPop();
                        }
                    }
                });
    }

    //取消常玩游戏
    private void cancelEditNav() {
        // The reply needs no handling here beyond what the base observer does.
        CommonServiceFactory.getInstance()
                .createService(CommonListService.class)
                .cancelEditNav("json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ErrorMsgBean>() {
                    @Override
                    public void onNext(ErrorMsgBean homeRoomCommonBeanBaseResp) {
                        super.onNext(homeRoomCommonBeanBaseResp);
                    }
                });
    }

    /**
     * The outer index falls back to 0 when firstTabId is negative or not found, so an unknown id
     * selects the first tab. The inner index stays -1 when secondTabId is negative or absent, and
     * that -1 still goes to the page. For example, firstTabId found at index 2 and an unknown
     * secondTabId give position 2 and -1.
     */
    public void switchTab(int firstTabId, int secondTabId) {
        int postion = 0;
        if (firstTabId >= 0) {
            for (int i = 0; i < mLabelTags.size(); i++) {
                if (firstTabId == mLabelTags.get(i).getId()) {
                    postion = i;
                    break;
                }
            }
        }
        // 标签数据还没加载时不切换
        if (postion >= mLabelTags.size()) {
            return;
        }
        List<LabelTagBean> children = mLabelTags.get(postion).getTag();
        int subPostion = -1;
        if (secondTabId >= 0) {
            for (int i = 0; i < children.size(); i++) {
                if (secondTabId == children.get(i).getId()) {
                    subPostion = i;
                    break;
                }
            }
        }
        // The pager moves only when the page exists, since labels can be present before pages are
        // built.
        if (mFragments.size() > postion) {
            vpRoomlist.setCurrentItem(postion);
            mFragments.get(postion).switchTab(subPostion);
        }
        ApmDotHelper.dotUserPath("首页模块", "切换厅类型标签，firstTab = " + firstTabId + "，subTab = " + secondTabId);
    }

    /**
     * 接收广播通知
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventTagBeanMessage(BaseEvenTagBean bean) {
        if (bean != null) {
            // Tags are checked before message text, so a bean with tag 5001, 5053 or 5054 never
            // reaches the string branches below.
            if (bean.getTag() == 5001) {
                if (appbarLayout != null) {
                    appbarLayout.setExpanded(true);
                }
                // Expands the app bar, then scrolls the current page to the top, but only when
                // that index has both a page and a label.
                int curentIndex = vpRoomlist.getCurrentItem();
                if (curentIndex >= 0 && mFragments.size() > curentIndex && mLabelTags.size() > curentIndex) {
                    mFragments.get(vpRoomlist.getCurrentItem()).scrollTop();
                }
            } else if (bean.getTag() == 5053) {
                ApmDotHelper.dotUserPath("首页模块", "刷新厅分类标签");
                // Forces a server load, which rebuilds the tabs from the fresh nav list.
                getAppNavData(true);
            } else if (bean.getTag() == 5054) {
                //弹出常玩游戏标签
                showBaseGameLabelSelectPop();
            } else if (!TextUtils.isEmpty(bean.getMessageStr()) && bean.getMessageStr().contains("updateBannerData")) {
                try {
                    ApmDotHelper.dotUserPath("首页模块", "更新左右两边banner的数据");
                    // A malformed JSON string throws before any banner changes, and the exception
                    // is dropped, leaving the banners as they were.
                    JSONObject jsonObject = new JSONObject(bean.getMessageStr());
                    List<BannerBean> bannersLeft = GsonUtil.json2List(jsonObject.optString("updateBannerData"), BannerBean.class);
                    List<BannerBean> bannersRight = GsonUtil.json2List(jsonObject.optString("updateBannerData2"), BannerBean.class);
                    boolean hasSet = bannersLeft != null && !bannersLeft.isEmpty();
                    // The right list is used only when the left list is non-empty, the same rule
                    // the load callback follows.
                    boolean hasSetRight = bannersRight != null && !bannersRight.isEmpty() && hasSet;
                    if (hasSet && bannerLeft != null) {
                        bannerLeft.setDatas(bannersLeft);
                        bannerLeft.setStartPosition(0);
                    }
                    if (hasSetRight && bannerRight != null) {
                        bannerRight.setDatas(bannersRight);
                        bannerRight.setStartPosition(0);
                    }
                    resetBannerLayout(hasSet, hasSetRight);
                } catch (Exception ex) {
                }
            } else if (!TextUtils.isEmpty(bean.getMessageStr()) && bean.getMessageStr().contains("switchTabIndex")) {
                try {
                    ApmDotHelper.dotUserPath("首页模块", "切换厅类型标签(通过eventBus)");
                    int position = -1;
                    // Here the tag carries the outer label id and the value carries the child
                    // category id; an id with no built page does nothing.
                    int firstTabId = bean.getTag();
                    //先遍历找到下标
                    for (int i = 0; i < mLabelTags.size(); i++) {
                        if (firstTabId == mLabelTags.get(i).getId()) {
                            position = i;
                            break;
                        }
                    }
                    if (position >= 0 && position < mFragments.size()) {
                        vpRoomlist.setCurrentItem(position);
                        int subCateId = bean.getValue();
                        mFragments.get(position).setDeafultTabId(subCateId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("pwRedDotRefresh".equals(bean.getMessageStr())) {
                ApmDotHelper.dotUserPath("首页模块", "刷新照片墙排行榜上的红点");
                refreshRankListRewordRedDot();
            }
        }
    }

    /**
     * Reports the current page with the given event id; nothing is sent before pages exist.
     */
    public void addFragmentSwitchReport(String eventId) {
        if (!mFragments.isEmpty()) {
            if (vpRoomlist.getCurrentItem() < mFragments.size()) {
                mFragments.get(vpRoomlist.getCurrentItem()).addReport(eventId, false);
            }
        }
    }

    /**
     * The pages and page listener go with the view, and firstGlobalIndicator is reset so the next
     * view jumps to the default tab again. mLabelTags and the tab positions survive, and with
     * mFragments empty the next load rebuilds the pages.
     */
    @Override
    public void onDestroyView() {
        if (homeSkeletonView != null) {
            homeSkeletonView.hide();
        }
        stopBannerLoop();
        if (vpRoomlist != null && roomListPageChangeListener != null) {
            vpRoomlist.removeOnPageChangeListener(roomListPageChangeListener);
            roomListPageChangeListener = null;
        }
        mFragments.clear();
        firstGlobalIndicator = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The home label cache is cleared and the EventBus subscription is released here because
        // the subscription lasts for the instance, not the view.
        super.onDestroy();
        KhHomeDataCacheUtils.clearCache();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Builds a click event for a home banner with the banner value as url; any failure while
     * reporting is printed and ignored.
     */
    private static void addReportBanner(String url) {
        try {
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("action", "click");
            eventMap.put("resource_type", "1");
            eventMap.put("pos", "home_banner");
            eventMap.put("url", url);
            ReportEvenUtils.reportEven(eventMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A hasReword of 1 shows the red dot and any other value hides it; a reply with no data or an
     * error also hides it.
     */
    private void refreshRankListRewordRedDot() {
        CommonServiceFactory.getInstance().createService(CommonListService.class).refreshRankListRewordRedDot()
                .compose(RxUtil.io_main())
                .subscribe(new CommonObserver<BaseResp<PwHomeRedDotBean>>() {
                    @Override
                    public void onNext(BaseResp<PwHomeRedDotBean> tBaseResp) {
                        super.onNext(tBaseResp);
                        if (tBaseResp != null && tBaseResp.getData() != null && tBaseResp.getData() != null) {
                            PwHomeRedDotBean reddotBean = tBaseResp.getData();
                            if (reddotBean.getHasReword() == 1) {
                                if (redPwEntryDot != null) {
                                    redPwEntryDot.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (redPwEntryDot != null) {
                                    redPwEntryDot.setVisibility(View.GONE);
                                }
                            }

                            /** 判断显示新的照片墙玩家还是老照片墙玩家 **/
                            if (reddotBean.getNewSwitchStatus() == 1) {
                                // A newSwitchStatus of 1 shows the photo-wall entry and narrows
                                // the search box to 110 dp to make room; any other value hides the
                                // entry and widens the box to 137 dp.
                                if (rlPwEntry != null) {
                                    rlPwEntry.setVisibility(View.VISIBLE);
                                }
                                // 1.新版本低开关(按钮展示)
                                if (llSearch != null) {
                                    ViewGroup.LayoutParams layoutParams = llSearch.getLayoutParams();
                                    layoutParams.width = DimensionUtil.dp2px(110);
                                    llSearch.setLayoutParams(layoutParams);
                                }
                            } else {
                                if (rlPwEntry != null) {
                                    rlPwEntry.setVisibility(View.GONE);
                                }
                                // 0.老版本开关(按钮不展示)
                                if (llSearch != null) {
                                    ViewGroup.LayoutParams layoutParams = llSearch.getLayoutParams();
                                    layoutParams.width = DimensionUtil.dp2px(137);
                                    llSearch.setLayoutParams(layoutParams);
                                }
                            }
                        } else {
                            if (redPwEntryDot != null) {
                                redPwEntryDot.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (redPwEntryDot != null) {
                            redPwEntryDot.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Only platform 124 reports here, passing true as the second argument, unlike the resume and
     * bottom-click reports.
     */
    @Override
    public void onLyTabSelected() {
        if ("124".equals(PlatformUtil.getPlatform())) {
            int currentItem = vpRoomlist.getCurrentItem();
            if (mFragments.size() > currentItem && currentItem >= 0) {
                ReportEvenUtils.setPageName("chatroom");
                mFragments.get(vpRoomlist.getCurrentItem()).addReport("", true);
            }
        }
    }

    @Override
    public void onLyBottomClicked() {
        // Reports only while resumed, so a bottom click while this fragment is hidden sends
        // nothing.
        if ("124".equals(PlatformUtil.getPlatform()) && isResumed()) {
            int currentItem = vpRoomlist.getCurrentItem();
            if (mFragments.size() > currentItem && currentItem >= 0) {
                ReportEvenUtils.setPageName("chatroom");
                mFragments.get(vpRoomlist.getCurrentItem()).addReport("", false);
            }
        }
    }

    /**
     * Receives ranking-icon clicks on platforms that have no dedicated ranking route in
     * initListener.
     */
    public interface OnClickRankListener {
        void onClick();
    }
}
