/*
 * Fetches the collected-emotion menu from the chat room service and builds a view pager with one
 * emotion fragment per menu entry, plus a strip of icon tabs on the supplied MagicIndicator.
 * Nothing is built until setParamsInitView supplies the pager, child fragment manager, indicator
 * and callback and starts the request. The success path and the failure path both rebuild the
 * pager and then the indicator from the menu list they share. Emoji picks made in the fragments
 * come back through this view and go on to the callback. releaseResources tears everything down,
 * and its released flag stops any later rebuild.
 */
package com.brarofen.chatroom.pop.message;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.android.uitl.memory.MemoryOptReporter;
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils;
import com.brarofen.android.widget.NoScrollViewPager;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.adapter.CommonFragmentAdapter;
import com.brarofen.chatroom.bean.ChatEmotionBean;
import com.brarofen.chatroom.bean.CollectEmotionBean;
import com.brarofen.chatroom.bean.EmotionMenuBean;
import com.brarofen.chatroom.inter.OnEmotionBackListener;
import com.brarofen.chatroom.pop.popfragment.EmotionCollectFragment;
import com.brarofen.chatroom.pop.popfragment.EmotionDefaultFragment;
import com.brarofen.chatroom.pop.popfragment.EmotionOthersFragment;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonnet.NetApiHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 表情贴图选择view
 */
public class EmojiChartletView extends FrameLayout implements EmotionDefaultFragment.OnEmotionBackListener, OnEmotionBackListener {
    /**
     * Shared by the pager, the tab strip and the page listener. It is replaced only on a
     * successful response, so a failed request keeps whatever entries it held before.
     */
    private List<EmotionMenuBean.DataBean> emtionMenuList = new ArrayList<>();
    private NoScrollViewPager mVpEmotion;
    /**
     * Kept parallel to emtionMenuList by index, so fragment i is the page for menu entry i.
     */
    List<Fragment> fragments = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private OnEmojiChartletCallBackListener onEmojiChartletCallBackListener;
    private FragmentManager childFragmentManager;
    private Disposable emotionMenuDisposable;
    /**
     * Both page listeners are stored so that a rebuild can remove the old one before adding a new
     * one; otherwise each refresh would stack another listener on the same pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager.OnPageChangeListener indicatorPageChangeListener;
    /**
     * Set only by releaseResources and never cleared, so a released instance cannot be rebuilt.
     */
    private boolean released;

    public EmojiChartletView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EmojiChartletView(Context context) {
        this(context, null);
    }

    public EmojiChartletView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        reportMemorySnapshot("emoji_chartlet_create");
    }

    /**
     * Calling this again fires a new menu request and rebuilds both the pager and the tabs.
     */
    public void setParamsInitView(FragmentManager childFragmentManager, NoScrollViewPager mVpEmotion, MagicIndicator magicIndicator, OnEmojiChartletCallBackListener onEmojiChartletCallBackListener) {
        this.childFragmentManager = childFragmentManager;
        this.mVpEmotion = mVpEmotion;
        this.magicIndicator = magicIndicator;
        this.onEmojiChartletCallBackListener = onEmojiChartletCallBackListener;
        getEmotionMenuData();
    }

    private void getEmotionMenuData() {
        if (!isAvailable()) {
            return;
        }
        // Disposes a request that is still pending, so only the latest response can rebuild the
        // views.
        if (emotionMenuDisposable != null && !emotionMenuDisposable.isDisposed()) {
            emotionMenuDisposable.dispose();
        }
        emotionMenuDisposable = NetApiHelper.call(CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class).getCollectEmotionMenu("json", 2),
                bean -> {
                    // The view may have been released while the request was in flight, so
                    // availability is checked again inside each callback.
                    if (!isAvailable()) {
                        return;
                    }
                    // On a non-zero error, a null bean or null data, the list is left as it was;
                    // on a first call it is still empty and the pager ends up with zero pages.
                    if (null != bean && bean.getError() == 0 && bean.getData() != null) {
                        emtionMenuList.clear();
                        emtionMenuList.addAll(bean.getData());
                    }
                    initViewPager();
                    initMagicIndicator();
                }, e -> {
                    if (!isAvailable()) {
                        return;
                    }
                    initViewPager();
                    initMagicIndicator();
                });
    }

    private void initViewPager() {
        if (released) {
            return;
        }
        NoScrollViewPager viewPager = mVpEmotion;
        FragmentManager fragmentManager = childFragmentManager;
        if (viewPager == null || fragmentManager == null || isContextDestroyed()) {
            return;
        }
        // Old fragments release their panels and are removed from the fragment manager before new
        // ones are created, so the new adapter does not find stale instances.
        destroyChildFragments();
        fragments.clear();
        for (int i = 0; i < emtionMenuList.size(); i++) {
            EmotionMenuBean.DataBean bean = emtionMenuList.get(i);
            // type_id 3 maps to the default panel and 4 to the collected panel; any other id gets
            // a generic panel built from that id and its charge value.
            if (bean.getType_id() == 3) {
                fragments.add(new EmotionDefaultFragment(this));
            } else if (bean.getType_id() == 4) {
                fragments.add(new EmotionCollectFragment(this));
            } else {
                fragments.add(new EmotionOthersFragment(bean.getType_id(), bean.getCharge(), this));
            }
        }
        if (released) {
            return;
        }
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        CommonFragmentAdapter adapter = new CommonFragmentAdapter(fragmentManager, fragments);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        //设置viewpager滑动监听，保存当前表情分类的type_id
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Bounds-checked because the pager can report a position that the current list no
                // longer covers.
                if (i >= 0 && i < emtionMenuList.size()) {
                    MmkvInfoUtils.getInstance().writeInt("Emotion_Last_Typeid", emtionMenuList.get(i).getType_id());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initMagicIndicator() {
        if (released) {
            return;
        }
        MagicIndicator indicator = magicIndicator;
        NoScrollViewPager viewPager = mVpEmotion;
        if (indicator == null || viewPager == null || isContextDestroyed()) {
            return;
        }
        // The tab count follows the list size, and each tab's view is created lazily by index.
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return emtionMenuList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View inflate = LayoutInflater.from(context).inflate(R.layout.panel_emotion_indicator_item, null);
                ImageView ivEmojy = inflate.findViewById(R.id.iv_emojy);
                FrameLayout llEmotion = inflate.findViewById(R.id.ll_emotion);
                // Each tab starts with its normal image; onSelected swaps in select_img and a
                // rounded background, and onDeselected restores both.
                GlideTools.loadImageCenterCrop(getContext(), emtionMenuList.get(index).getImg(), ivEmojy, 2, -1);
                commonPagerTitleView.setContentView(inflate);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        // Guards against a position beyond the current list, which would otherwise
                        // throw.
                        if (emtionMenuList.size() > i) {
                            GlideTools.loadImageCenterCrop(getContext(), emtionMenuList.get(i).getSelect_img(), ivEmojy, 2, -1);
                        }
                        llEmotion.setBackgroundResource(R.drawable.room_f0f0f0_noline_round17);
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        if (emtionMenuList.size() > i) {
                            GlideTools.loadImageCenterCrop(getContext(), emtionMenuList.get(i).getImg(), ivEmojy, 2, -1);
                        }
                        llEmotion.setBackgroundResource(0);
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });

                // Tapping a tab moves the pager to that page.
                commonPagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no underline indicator is drawn under the tabs.
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);
        if (indicatorPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(indicatorPageChangeListener);
        }
        // Forwards the pager's scroll and selection events to the indicator so the tabs track the
        // pager.
        viewPager.addOnPageChangeListener(indicatorPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                indicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                indicator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                indicator.onPageScrollStateChanged(i);
            }
        });
        // 恢复上次选中的表情分类
        int startIndex = MmkvInfoUtils.getInstance().readInt("Emotion_Last_Typeid", -1);
        // The loop keeps the last index whose type_id matches. Example: with type_ids [3, 4, 7]
        // and a stored value of 7, emotionIndex becomes 2 and the pager jumps to page 2. With the
        // default of -1 nothing matches and the pager stays on page 0. A match at index 0 needs no
        // jump.
        int emotionIndex = -1;
        try {
            for (int i = 0; i < emtionMenuList.size(); i++) {
                if (emtionMenuList.get(i).getType_id() == startIndex) {
                    emotionIndex = i;
                }
            }
            if (emotionIndex > 0 && fragments.size() > emotionIndex) {
                viewPager.setCurrentItem(emotionIndex);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Picks from the default panel go to the callback's onsendEmoji.
     */
    @Override
    public void onsendEmoji(ChatEmotionBean.DataBean emojiBean) {
        if (null != onEmojiChartletCallBackListener) {
            onEmojiChartletCallBackListener.onsendEmoji(emojiBean);
        }
    }

    /**
     * Picks from the collected panel go to the callback's onSendCollectEmotion.
     */
    @Override
    public void onsendEmoji(CollectEmotionBean.DataBean emojiBean) {
        if (null != onEmojiChartletCallBackListener) {
            onEmojiChartletCallBackListener.onSendCollectEmotion(emojiBean);
        }
    }

    /**
     * While the emotion management popup is showing, swiping between pages is turned off; it is
     * turned back on when the popup closes.
     */
    @Override
    public void onEmotionManagerPopupShow(boolean isShow) {
        if (null != mVpEmotion) {
            mVpEmotion.setScanScroll(!isShow);
        }
    }

    public interface OnEmojiChartletCallBackListener {
        /**
         * 发送表情
         *
         * @param emojiBean 表情对象
         */
        void onsendEmoji(ChatEmotionBean.DataBean emojiBean);

        /**
         * 发送自定义表情
         *
         * @param emojiBean 表情对象
         */
        void onSendCollectEmotion(CollectEmotionBean.DataBean emojiBean);
    }

    /**
     * Requires an unreleased view, the parameters from setParamsInitView, and a context that is
     * still alive.
     */
    private boolean isAvailable() {
        return !released
                && mVpEmotion != null
                && childFragmentManager != null
                && !isContextDestroyed();
    }

    /**
     * For an Activity context the result comes from isDestroyed(); any other non-null context
     * counts as alive.
     */
    private boolean isContextDestroyed() {
        Context context = getContext();
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        }
        return context == null;
    }

    /**
     * Each fragment frees its panel resources first. The fragments that are still added are then
     * removed in one transaction committed immediately with state loss allowed, so removal happens
     * before new fragments are added, even after state has been saved.
     */
    private void destroyChildFragments() {
        if (childFragmentManager == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            releaseEmotionFragmentResources(fragment);
        }
        try {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            //忽略child Fragment清理异常
        }
    }

    /**
     * Fragments of any other type are left untouched.
     */
    private void releaseEmotionFragmentResources(Fragment fragment) {
        if (fragment instanceof EmotionOthersFragment) {
            ((EmotionOthersFragment) fragment).releasePanelResources();
        } else if (fragment instanceof EmotionCollectFragment) {
            ((EmotionCollectFragment) fragment).releasePanelResources();
        } else if (fragment instanceof EmotionDefaultFragment) {
            ((EmotionDefaultFragment) fragment).releasePanelResources();
        }
    }

    /**
     * Runs only once. It disposes the request, detaches both listeners and the adapter, clears the
     * navigator, destroys the fragments, and then drops every reference so none outlive the view.
     */
    public void releaseResources() {
        if (released) {
            return;
        }
        released = true;
        if (emotionMenuDisposable != null && !emotionMenuDisposable.isDisposed()) {
            emotionMenuDisposable.dispose();
        }
        emotionMenuDisposable = null;
        if (mVpEmotion != null) {
            if (pageChangeListener != null) {
                mVpEmotion.removeOnPageChangeListener(pageChangeListener);
            }
            if (indicatorPageChangeListener != null) {
                mVpEmotion.removeOnPageChangeListener(indicatorPageChangeListener);
            }
            mVpEmotion.setAdapter(null);
        }
        pageChangeListener = null;
        indicatorPageChangeListener = null;
        if (magicIndicator != null) {
            magicIndicator.setNavigator(null);
        }
        destroyChildFragments();
        fragments.clear();
        emtionMenuList.clear();
        childFragmentManager = null;
        mVpEmotion = null;
        magicIndicator = null;
        onEmojiChartletCallBackListener = null;
        reportMemorySnapshot("emoji_chartlet_destroy");
    }

    /**
     * Records a memory snapshot labelled with the scene name, taken once at creation and once at
     * release.
     */
    private void reportMemorySnapshot(String scene) {
        MemoryOptReporter.snapshot(scene);
    }
}
