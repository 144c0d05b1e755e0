/*
 * Shows two BGM pages in a pager, saved song lists and the local music library, switched by two
 * tab labels. Nothing loads until both external-storage permissions are granted. A partial grant,
 * a denial or returning from permission settings with result 0 closes the page after a short
 * delay. A top-right popup calls back into the activity to create a list (capped at five), edit
 * lists, rescan local music or open a rules web page. The activity registers with EventBus and
 * closes itself when a Type38Message arrives.
 */
package com.brarofen.chatroom.ui.activity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.brarofen.android.ui.activity.BaseAppActivity;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.ThreadUtils;
import com.brarofen.android.uitl.apm.dot.ApmDotHelper;
import com.brarofen.android.uitl.permission.PermissionCodeUtils;
import com.brarofen.android.uitl.permission.PermissionDesConstant;
import com.brarofen.android.uitl.permission.PermissionInterceptor;
import com.brarofen.android.uitl.reportlog.ReportEvenUtils;
import com.brarofen.android.widget.NoScrollViewPager;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.adapter.RoomGiftViewpagerAdapter;
import com.brarofen.chatroom.musicpusher.LocalMusicManager;
import com.brarofen.chatroom.musicpusher.MusicPresenter;
import com.brarofen.chatroom.musicpusher.MusicScanner;
import com.brarofen.chatroom.pop.BaseBGMSetPop;
import com.brarofen.chatroom.ui.fragment.BGMLocationListFragment;
import com.brarofen.chatroom.ui.fragment.BGMSongListFragment;
import com.brarofen.chatroom.utils.ActivityUtils;
import com.brarofen.commonnet.DomainManager;
import com.brarofen.socket.chatroom.message.Type38Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BGMListActivity extends BaseAppActivity implements BaseBGMSetPop.BGMSetBack, ViewPager.OnPageChangeListener {


    private ImageView ivBack;
    /**
     * 歌单列表
     */
    private TextView tv_tag_song_list;
    /**
     * 本地曲库列表
     */
    private TextView tv_tag_location_list;
    private RelativeLayout rl_top_right_icon;
    /**
     * viewpagger 适配器
     */
    private RoomGiftViewpagerAdapter mAdapter;
    /**
     * Kept as a field so clickLoadLocation can show its loading state; it stays null until
     * permissions are granted and loadData runs.
     */
    BGMLocationListFragment bgmLocationListFragment;

    private List<Fragment> mFragmentList = new ArrayList<>();

    private NoScrollViewPager vp_viewpager;

    /**
     * Holds the one pending delayed finish so it can be replaced or cancelled in onDestroy.
     */
    private ThreadUtils.UiCancellable delayFinishTask;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bgm_list;
    }

    @Override
    protected void initExtra() {
        super.initExtra();

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // LocalMusicManager observes this activity's lifecycle.
        getLifecycle().addObserver(LocalMusicManager.getInstance());
        ivBack = findViewById(R.id.ivBack);
        vp_viewpager = findViewById(R.id.vp_viewpager);
        tv_tag_song_list = findViewById(R.id.tv_tag_song_list);

        tv_tag_location_list = findViewById(R.id.tv_tag_location_list);

        rl_top_right_icon = findViewById(R.id.rl_top_right_icon);
        ApmDotHelper.dotUserPath("聊天室模块", "加入页面：本地曲库页面");
    }

    @Override
    protected void initListener() {
        super.initListener();
        ivBack.setOnClickListener(this);
        tv_tag_song_list.setOnClickListener(this);
        tv_tag_location_list.setOnClickListener(this);
        rl_top_right_icon.setOnClickListener(this);
        vp_viewpager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissionList.add("android.permission.READ_EXTERNAL_STORAGE");
        // Both permissions must be granted: onGranted with all false, such as only read granted,
        // is handled the same as a denial.
        XXPermissions.with(this)
                .permission(permissionList)
                .interceptor(new PermissionInterceptor(PermissionDesConstant.PERMISSION_EXTERNAL_STORAGE))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantedList, boolean all) {
                        if (all) {
                            loadData();
                        } else {
                            delayFinishPage();
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedList, boolean never) {
                        delayFinishPage();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ivBack) {
            ApmDotHelper.dotUserPath("聊天室模块", "点击关闭本地曲库页面");
            finish();
        } else if (id == R.id.tv_tag_song_list) {
            // Updates the tab style before moving the pager, so label and page stay in step.
            tabStatus(0);
            vp_viewpager.setCurrentItem(0);
        } else if (id == R.id.tv_tag_location_list) {
            tabStatus(1);
            vp_viewpager.setCurrentItem(1);
        } else if (id == R.id.rl_top_right_icon) {
            BaseBGMSetPop baseBGMSetPop = new BaseBGMSetPop(this, this);
            baseBGMSetPop.showPopupWindow(rl_top_right_icon);
            ApmDotHelper.dotUserPath("聊天室模块", "点击显示bgm设置页面");
        }
    }

    public void tabStatus(int position) {
        // The chosen tab gets 17dip bold text and the other 15dip normal. For example, position 1
        // makes the local tab 17dip bold and the song-list tab 15dip.
        tv_tag_song_list.setTextSize(TypedValue.COMPLEX_UNIT_DIP, position == 0 ? 17 : 15);
        tv_tag_song_list.getPaint().setFakeBoldText(position == 0);

        tv_tag_location_list.setTextSize(TypedValue.COMPLEX_UNIT_DIP, position == 1 ? 17 : 15);
        tv_tag_location_list.getPaint().setFakeBoldText(position == 1);
    }

    @Override
    public void clickNewList() {
        // Caps the user at five song lists; the new-list screen opens with request code 1, and
        // onActivityResult handles that code.
        if (LocalMusicManager.getInstance().getCurrentListCount() >= 5) {
            BaseToastUtils.getInstance().showToast("最多只能创建 5 个歌单哦");
        } else {
            Intent intent = new Intent(this, NewBGMSongListActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void clickEdit() {
        Intent intent = new Intent(this, EditBGMSongListActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public void clickLoadLocation() {
        // Returns at once while a scan is running, so a second tap cannot start an overlapping
        // refresh.
        if (MusicScanner.isScanning()) {
            return;
        }
        // Null before permissions are granted, so the loading state is shown only once the page
        // exists.
        if (bgmLocationListFragment != null) {
            bgmLocationListFragment.showLoading();
        }
        MusicPresenter.refresh();
        // Jumps to the local tab so the user sees the refresh.
        vp_viewpager.setCurrentItem(1);
        tabStatus(1);
    }

    @Override
    public void clickNotify() {
        ActivityUtils.startWebActivity(this, DomainManager.fetchDomainUrl("BASE_URL_Y") + "ddmrule");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 with data from request 1 means a list was created; the returned name is read
        // but only a fixed toast is shown.
        if (requestCode == 1 && resultCode == 1 && data != null) {//新建歌单返回
            String newListName = data.getStringExtra("NewName");
            BaseToastUtils.getInstance().showToast("创建成功");
        } else if (requestCode == PermissionCodeUtils.GO_PERMISSION_SETTING_REQUEST_CODE && resultCode == 0) {

            //关闭页面
            delayFinishPage();
        }
    }

    private void delayFinishPage() {
        // Cancels any earlier pending finish, so repeated denials leave only one delayed task
        // queued.
        if (delayFinishTask != null) {
            delayFinishTask.cancel();
        }
        delayFinishTask = ThreadUtils.postOnUiThread(() -> {
            // Skips finish if the activity is already finishing, such as after a Type38Message or
            // the back button within the 150 ms delay.
            if (!isFinishing()) {
                finish();
            }
        }, 150);
    }

    private void loadData() {
        tabStatus(0);
        vp_viewpager.setScanScroll(false);
        BGMSongListFragment bgmSongListFragment = new BGMSongListFragment(getSupportFragmentManager());
        bgmLocationListFragment = new BGMLocationListFragment(getSupportFragmentManager());
        mFragmentList.add(bgmSongListFragment);
        mFragmentList.add(bgmLocationListFragment);
        // Page 0 is song lists and page 1 is local music, matching the positions tabStatus and
        // onClick use.
        mAdapter = new RoomGiftViewpagerAdapter(getSupportFragmentManager(), mFragmentList);
        vp_viewpager.setAdapter(mAdapter);
        vp_viewpager.setCurrentItem(0);
        // With only two pages, a limit of 1 keeps both fragments alive while the user switches
        // tabs.
        vp_viewpager.setOffscreenPageLimit(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports under bgm_list first, then sets music_play as the current page name.
        ReportEvenUtils.setPageNameAndReport("bgm_list");
        ReportEvenUtils.setPageName("music_play");
    }

    @Override
    protected void onDestroy() {
        // Cancelled before destruction so a pending finish cannot run on a destroyed activity.
        if (delayFinishTask != null) {
            delayFinishTask.cancel();
            delayFinishTask = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ApmDotHelper.dotUserPath("聊天室模块", "离开页面：本地曲库页面");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void type38Message(Type38Message type38Message) {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
