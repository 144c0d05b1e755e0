/*
 * Runs a profile-completion screen where the user sets a nickname, an avatar, a sex, up to four
 * game tags and an optional invite code, then saves them and goes to the home screen. initData
 * disables the save button and calls getUserInfo, which prefills the name, the tag grid and, in
 * the alternate UI, the avatar from the server. afterTextChanged enables the save button again
 * once the nickname has text. clickSaveInfo encodes any picked avatar as Base64, joins the chosen
 * tag ids, starts the invite-code bind alongside the profile save, and on success stores the sex
 * and name locally before navigating home. The root view's focus listener, clickSaveInfo and
 * onDestroy share the isInviteCodeInputting flag, so each start-of-input log gets at most one end
 * log.
 */
package com.brarofen.usercenter.setting.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.roundview.RoundLinearLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.brarofen.android.base.AppManager;
import com.brarofen.android.ui.activity.BaseAppActivity;
import com.brarofen.android.ui.adapter.CommonAdapter;
import com.brarofen.android.ui.adapter.ViewHolder;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.KeyboardUtils;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.android.uitl.ResUtil;
import com.brarofen.android.uitl.RxUtil;
import com.brarofen.android.uitl.apm.dot.ApmDotHelper;
import com.brarofen.android.uitl.bitmap.BitmapUtil;
import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey;
import com.brarofen.android.uitl.permission.PermissionDesConstant;
import com.brarofen.android.uitl.permission.PermissionInterceptor;
import com.brarofen.android.uitl.reportlog.ReportEvenUtils;
import com.brarofen.android.uitl.selectpic.SelectPicParameter;
import com.brarofen.android.uitl.selectpic.SelectPicUtils;
import com.brarofen.android.widget.dialog.CommonDialog;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonnet.model.BaseResp;
import com.brarofen.usercenter.ApiUserCenterService;
import com.brarofen.usercenter.R;
import com.brarofen.usercenter.mine.entity.LabelTagBean;
import com.brarofen.usercenter.setting.entity.BasicInfoBean;
import com.brarofen.usercenter.setting.entity.BasicInfoUploadBean;
import com.brarofen.usercenter.setting.entity.ChangeNameBean;
import com.brarofen.publish.utils.PublicUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener and text watcher. One onClick dispatches on the view id, and the
 * nickname field's text decides whether the save button is enabled.
 */
public class SupplementInformationActivity extends BaseAppActivity implements View.OnClickListener, TextWatcher {

    private View rootView;
    private TextView tvSkipIt;
    private ImageView ivHeader;
    private RelativeLayout rlUploadHeader;
    private EditText nameNc;
    private EditText inviteCodeEditText;
    private LinearLayout llRefreshNickName;
    private LinearLayout llBoySex;
    private TextView tvBoySex;
    private ImageView ivBoySex;
    private LinearLayout llGirlSex;
    private TextView tvGirlSex;
    private ImageView ivGirlSex;
    private Button btSaveInfo;
    private ViewGroup llGameSelect;
    private RecyclerView recyclerView;
    /**
     * True means male. It is sent as 1 on save and as 2 otherwise, and it is changed only through
     * choiceSex.
     */
    private boolean isChoiceBoy;
    /**
     * Cleared when the user taps refresh, so a late getUserInfo response can no longer overwrite
     * the nickname the user asked for.
     */
    private boolean isFirstReqName;//是否是第一次自动获取昵称
    /**
     * getUserInfo ignores a response that arrives 3000 ms or more after this timestamp.
     */
    private long startReq;//开始请求的时间
    /**
     * Local path returned by the picker. It stays null until a picture is chosen, and while it is
     * null or empty the save sends an empty avatar string.
     */
    private String headerImgPath;
    /**
     * Backing list handed to the adapter. It is refilled in place with clear and addAll so the
     * adapter keeps the same reference.
     */
    private List<LabelTagBean> mListData = new ArrayList<>();
    private CommonAdapter<LabelTagBean> commonAdapter;
    /**
     * Selected tags, capped at four, in the order they were tapped. That order is the order of the
     * joined id string. Membership checks use LabelTagBean equality through contains and remove.
     */
    private ArrayList<LabelTagBean> chooseGameIds = new ArrayList<>();
    /**
     * Read from the intent and passed unchanged to the home navigation, both on skip and after a
     * successful save.
     */
    private boolean directJoinGame = false;
    private boolean isBackUser = false; //是否是回流用户
    /**
     * 输入邀请码时的焦点监听，只用于记录日志，不改变原输入交互。
     */
    private boolean isInviteCodeInputting = false;
    /**
     * Sees every focus change in the window. A start is logged only when the invite field gains
     * focus while no input session is open. Leaving the field closes the session. Focus moving
     * between two other views does nothing.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener inviteCodeFocusChangeListener = (oldFocus, newFocus) -> {
        if (newFocus == inviteCodeEditText && !isInviteCodeInputting) {
            isInviteCodeInputting = true;
            logInviteCode("开始输入邀请码");
        } else if (oldFocus == inviteCodeEditText && newFocus != inviteCodeEditText) {
            finishInviteCodeInputLogIfNeeded();
        }
    };

    @Override
    protected int setBarType() {
        return TYPE_BAR_BLACK_NOALL;
    }


    @Override
    protected int getContentViewId() {
        // The platform identifier "164" selects a separate layout. The same check picks drawables
        // in choiceSex and selectPictrue.
        return PlatformUtil.getPlatform().equals("164") ? R.layout.uc_activity_supplement_information_txc : R.layout.uc_activity_supplement_information;
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // Both flags default to false when the caller did not supply them.
        directJoinGame = getIntent().getBooleanExtra("directJoinGame", false);
        isBackUser = getIntent().getBooleanExtra("isBackUser", false);
    }


    @Override
    protected void initViews() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarEnable(false).init();
        AppManager.getAppManager().killAll(SupplementInformationActivity.class);
        rootView = findViewById(R.id.rootView);
        tvSkipIt = findViewById(R.id.tv_skip_it);
        ivHeader = findViewById(R.id.add_iv_icon);
        rlUploadHeader = findViewById(R.id.rl_upload_header);
        nameNc = findViewById(R.id.name_nc);
        inviteCodeEditText = findViewById(R.id.et_invite_code);
        llRefreshNickName = findViewById(R.id.ll_refresh_nick_name);
        llBoySex = findViewById(R.id.ll_boy_sex);
        tvBoySex = findViewById(R.id.tv_boy_sex);
        ivBoySex = findViewById(R.id.iv_boy_sex);
        llGirlSex = findViewById(R.id.ll_girl_sex);
        tvGirlSex = findViewById(R.id.tv_girl_sex);
        ivGirlSex = findViewById(R.id.iv_girl_sex);
        btSaveInfo = findViewById(R.id.add_btn_next);
        llGameSelect = findViewById(R.id.llGameSelect);
        recyclerView = findViewById(R.id.recyclerView);
        initRecyclerView();
        //加点击事件,空白的地方隐藏软键盘
        KeyboardUtils.clickBlankArea2HideSoftInput(rootView);
    }

    @Override
    protected void initListener() {
        tvSkipIt.setOnClickListener(this);
        ivHeader.setOnClickListener(this);
        rlUploadHeader.setOnClickListener(this);
        llRefreshNickName.setOnClickListener(this);
        llBoySex.setOnClickListener(this);
        llGirlSex.setOnClickListener(this);
        btSaveInfo.setOnClickListener(this);
        nameNc.addTextChangedListener(this);
        // Registered on the root view's tree observer, and removed again in onDestroy.
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(inviteCodeFocusChangeListener);
    }

    @Override
    protected void initData() {
        // The save button starts disabled. A later setText on the nickname fires afterTextChanged,
        // which enables it when the text is non-empty.
        btSaveInfo.setClickable(false);
        btSaveInfo.setAlpha(0.5f);
        // The timestamp is taken immediately before the request, so the three-second window in
        // getUserInfo is measured from here.
        startReq = System.currentTimeMillis();
        isFirstReqName = true;
        getUserInfo();
    }


    /**
     * 配置RecyclerView
     */
    private void initRecyclerView() {
        commonAdapter = new CommonAdapter<LabelTagBean>(
                this, R.layout.uc_layout_supplement_game_item, mListData) {
            @Override
            protected void convert(ViewHolder holder, LabelTagBean item, int position) {
                // Each bind restyles the row from the current selection. A selected tag gets a
                // highlight background and dark text; an unselected tag gets white and grey.
                GlideTools.loadImageCenterFitCenter(mContext, item.getIcon(), holder.getView(R.id.ivGameIc), 0, -1);
                holder.setText(R.id.tvGameName, item.getName());
                RoundLinearLayout llGameItem = holder.getView(R.id.llGameItem);
                if (chooseGameIds.contains(item)) {
                    llGameItem.getDelegate().setBackgroundColor(ResUtil.getColor(R.color.uc_color_ceecff));
                    holder.setTextColor(R.id.tvGameName, ResUtil.getColor(R.color.uc_color_333333));
                } else {
                    llGameItem.getDelegate().setBackgroundColor(ResUtil.getColor(com.brarofen.android.R.color.base_white));
                    holder.setTextColor(R.id.tvGameName, ResUtil.getColor(R.color.uc_color_d2d2d2));
                }
                // The click toggles this item's membership. The removal branch is checked first,
                // so deselecting still works when four tags are already chosen.
                llGameItem.setOnClickListener(v -> {
                    if (chooseGameIds.contains(item)) {
                        chooseGameIds.remove(item);
                    } else {
                        // For example, with four tags chosen, tapping a fifth only shows the limit
                        // toast and returns, and the list is unchanged.
                        if (chooseGameIds.size() >= 4) {
                            BaseToastUtils.getInstance().showToast("最多可以选择4个标签哦");
                            return;
                        }
                        chooseGameIds.add(item);
                    }
                    // Rebinds every row so the highlight colours follow the new selection.
                    commonAdapter.notifyDataSetChanged();
                });
            }
        };
        // Lays tags out in a three-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(commonAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置页面名并上报
        ReportEvenUtils.setPageNameAndReport("complete_user_info");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Skipping reports the action and navigates home without saving any field.
        if (id == R.id.tv_skip_it) {//跳过
            addReport("pass");
            PublicUtils.arouterHomeActivity(directJoinGame, isBackUser);
        } else if (id == R.id.add_iv_icon || id == R.id.rl_upload_header) {
            // Asks for storage read and write. The picker opens only when every permission is
            // granted; a partial grant silently does nothing.
            List<String> permissions = new ArrayList<>();
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
            XXPermissions.with(this)
                    .permission(permissions)
                    .interceptor(new PermissionInterceptor(PermissionDesConstant.PERMISSION_EXTERNAL_STORAGE))
                    .request((List<String> permissions1, boolean allGranted) -> {
                        if (!allGranted) {
                            return;
                        }
                        selectPictrue();
                    });
        } else if (id == R.id.ll_refresh_nick_name) {//刷新昵称
            // The flag is cleared before the request, so a still-pending getUserInfo response will
            // not replace the newly fetched name.
            isFirstReqName = false;
            getUserChangeNameInfo();
            addReport("change");
        } else if (id == R.id.ll_boy_sex) {//选择男性
            choiceSex(true);
            addReport("switch");
        } else if (id == R.id.ll_girl_sex) {//选择女性
            choiceSex(false);
            addReport("switch");
        } else if (id == R.id.add_btn_next) {//点击进入
            clickSaveInfo();
        }
    }

    /**
     * 选择性别背景
     */
    protected void choiceSex(boolean ischecked) {
        isChoiceBoy = ischecked;
        int bgResId = PlatformUtil.getPlatform().equals("164") ?
                ischecked ? R.drawable.uc_bg_2dc1e2_6bd7e3_noline_round25 : R.drawable.uc_bg_ffffff_noline_round25 :
                ischecked ? R.drawable.uc_bg_919cff_5a6bff_noline_round27p5 : R.drawable.uc_bg_ffffff_noline_round27p5;
        llBoySex.setBackground(ResUtil.getDrawable(bgResId));
        int boyIvResId = PlatformUtil.getPlatform().equals("164") ?
                ischecked ? R.drawable.uc_supple_info_boy_selected_txc : R.drawable.uc_supple_info_boy_unselect_txc :
                ischecked ? R.drawable.uc_supple_info_boy_selected : R.drawable.uc_supple_info_boy_unselect;
        ivBoySex.setImageResource(boyIvResId);
        int boyColorResId = PlatformUtil.getPlatform().equals("164") ?
                ischecked ? com.brarofen.android.R.color.base_white : R.color.uc_color_97a3b4 :
                ischecked ? com.brarofen.android.R.color.base_white : R.color.uc_color_7482ff;
        tvBoySex.setTextColor(ResUtil.getColor(boyColorResId));
        int girlBgResId = PlatformUtil.getPlatform().equals("164") ?
                ischecked ? R.drawable.uc_bg_ffffff_noline_round25 : R.drawable.uc_bg_ff70b3_ffa5cc_noline_round25 :
                ischecked ? R.drawable.uc_bg_ffffff_noline_round27p5 : R.drawable.uc_bg_ff6c9d_fe3b66_noline_round27p5;
        llGirlSex.setBackground(ResUtil.getDrawable(girlBgResId));
        int girlIvResId = PlatformUtil.getPlatform().equals("164") ?
                ischecked ? R.drawable.uc_supple_info_girl_unselect_txc : R.drawable.uc_supple_info_girl_selected_txc :
                ischecked ? R.drawable.uc_supple_info_girl_unselect : R.drawable.uc_supple_info_girl_selected;
        ivGirlSex.setImageResource(girlIvResId);
        int girlResId = PlatformUtil.getPlatform().equals("164") ?
                ischecked ? R.color.uc_color_97a3b4 : com.brarofen.android.R.color.base_white :
                ischecked ? R.color.uc_color_ff5786f : com.brarofen.android.R.color.base_white;
        tvGirlSex.setTextColor(ResUtil.getColor(girlResId));
    }

    /**
     * 获取修改昵称数据
     */
    private void getUserChangeNameInfo() {
        CommonServiceFactory.getInstance().createService(ApiUserCenterService.class)
                .userGetChangeName()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BaseResp<ChangeNameBean>>() {
                    @Override
                    public void onNext(BaseResp<ChangeNameBean> resp) {
                        super.onNext(resp);
                        // Code 0 is success. Any other code shows the server's message as a toast.
                        if (resp.getCode() == 0) {
                            ChangeNameBean data = resp.getData();
                            if (data != null) {
                                nameNc.setText(data.getName());
                                // Puts the cursor after the new name. The setText above also fires
                                // afterTextChanged, which enables the save button.
                                nameNc.setSelection(data.getName().length());
                            }
                        } else {
                            BaseToastUtils.getInstance().showToast(resp.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        BaseToastUtils.getInstance().showToast("获取失败请检查网络");
                    }
                });
    }


    /**
     * 选择头像图片
     */
    protected void selectPictrue() {
        SelectPicParameter picParameter = new SelectPicParameter();
        picParameter.setIfAllowCrop(true);//是否剪切
        picParameter.setVideoMaxSize(20);//最大视频大小
        SelectPicUtils.selectPicByAvator(this, picParameter, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Only the first picked item is used. Cancelling leaves the previous path and
                // preview untouched.
                if (result != null && result.size() > 0) {
                    headerImgPath = SelectPicUtils.getResultPicPath(result.get(0), SupplementInformationActivity.this);
                    int defaultResId = PlatformUtil.getPlatform().equals("164") ? R.drawable.uc_information_empty_txc : R.drawable.uc_empty_pic;
                    // An empty path skips the preview load. headerImgPath has already been
                    // assigned, so the save would then send no avatar.
                    if (!TextUtils.isEmpty(headerImgPath)) {
                        GlideTools.loadImageCenterCrop(SupplementInformationActivity.this, headerImgPath, ivHeader,
                                1,
                                com.brarofen.android.R.color.base_white,
                                defaultResId,
                                defaultResId);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 获取对应的用户数据接口
     */
    private void getUserInfo() {
        // Outside the alternate UI, the avatar passed in the "headerUrl" extra is shown at once.
        // In the alternate UI the avatar waits for the server response, and the request is sent
        // with "basePage" instead of an empty string.
        int defaultResId = PlatformUtil.isUseTxcUI() ? R.drawable.uc_information_empty_txc : R.drawable.uc_empty_pic;
        if (!PlatformUtil.isUseTxcUI()) {
            String headerUrl = getIntent().getStringExtra("headerUrl");
            GlideTools.loadImageCenterCrop(this, headerUrl, ivHeader,
                    1,
                    com.brarofen.android.R.color.base_white,
                    defaultResId,
                    defaultResId);
        }
        // Male is preselected before the server answers. The server response never changes the
        // sex.
        isChoiceBoy = true;
        choiceSex(true);
        CommonServiceFactory.getInstance().createService(ApiUserCenterService.class)
                .getUserBasicInformation(PlatformUtil.isUseTxcUI() ? "basePage" : "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BaseResp<BasicInfoBean>>() {
                    @Override
                    public void onNext(BaseResp<BasicInfoBean> resp) {
                        super.onNext(resp);
                        // The response is applied only on code 0 and only while the user has not
                        // yet tapped refresh.
                        if (resp != null && resp.getCode() == 0 && isFirstReqName) {
                            // Stale responses are dropped. For example, a request started at t
                            // that answers at t+2500 fills the form, while one answering at t+3200
                            // changes nothing, including the tag grid and the avatar.
                            if (System.currentTimeMillis() - startReq < 3000L && resp.getData() != null) {
                                String name = resp.getData().getName();
                                nameNc.setText(name);
                                //设置标签数据
                                if (resp.getData().getGameNav() != null && resp.getData().getGameNav().size() > 0) {
                                    llGameSelect.setVisibility(View.VISIBLE);
                                    mListData.clear();
                                    mListData.addAll(resp.getData().getGameNav());
                                    if (commonAdapter != null) {
                                        commonAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // INVISIBLE hides the tag section but keeps its space in the
                                    // layout.
                                    llGameSelect.setVisibility(View.INVISIBLE);
                                }
                                if (PlatformUtil.isUseTxcUI()) {
                                    GlideTools.loadImageCenterCrop(SupplementInformationActivity.this, resp.getData().getAvatar(), ivHeader,
                                            1,
                                            com.brarofen.android.R.color.base_white,
                                            defaultResId,
                                            defaultResId);
                                }
                            }

                        }
                    }

                    // A failure leaves the defaults in place: male selected and an empty or typed
                    // name.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 点击进入，保存信息
     */
    private void clickSaveInfo() {
        //点击了进入
        String upNikeName = nameNc.getText().toString().trim();
        if (upNikeName.equals("")) {
            BaseToastUtils.getInstance().showToast("昵称不能为空");
            return;
        }
        String imgBase64Content = "";
        if (!TextUtils.isEmpty(headerImgPath)) {
            // Any path containing ".gif" is encoded straight from the file. Other images are
            // decoded to a Bitmap and then encoded.
            if (headerImgPath.contains(".gif")) {
                imgBase64Content = BitmapUtil.imageToBase64(headerImgPath);
            } else {
                Bitmap bitmapHeader = BitmapFactory.decodeFile(headerImgPath);
                imgBase64Content = BitmapUtil.bitmapToBase64(bitmapHeader);
            }
        }
        // Normalises a null result from either encoder, so the upload always carries a string.
        if (imgBase64Content == null) {
            imgBase64Content = "";
        }
        // Ids and names are joined with commas and no spaces. For example, choosing ids 3 and then
        // 7 gives "3,7", and the names are joined the same way for the report.
        StringBuilder gameTags = new StringBuilder();
        StringBuilder changeGames = new StringBuilder();
        if (chooseGameIds != null && chooseGameIds.size() > 0) {
            for (int i = 0; i < chooseGameIds.size(); i++) {
                //请求时不加空格
                gameTags.append(chooseGameIds.get(i).getId());
                changeGames.append(chooseGameIds.get(i).getName());
                if (i != chooseGameIds.size() - 1) {
                    gameTags.append(",");
                    changeGames.append(",");
                }
            }
        }
        // Sex is sent as 1 for male and 2 for female. The scene value is "basePage" only in the
        // alternate UI.
        BasicInfoUploadBean basicInfoUploadBean = new BasicInfoUploadBean(imgBase64Content, upNikeName, isChoiceBoy ? 1 : 2, (PlatformUtil.isUseTxcUI() ? "basePage" : ""), gameTags.toString());
        // The loading dialog goes up before both requests and is dismissed in either callback of
        // the save request.
        CommonDialog.show(this, "", false, null);
        //邀请码本身为选填；若用户填写了邀请码，进入主页前先绑定，失败不影响完善信息主流程。
        bindInviteCodeIfNeeded();
        CommonServiceFactory.getInstance().createService(ApiUserCenterService.class).basicInformationSave(basicInfoUploadBean)
                .compose(RxUtil.io_main())
                .subscribe(new CommonObserver<BaseResp>() {
                    @Override
                    public void onNext(BaseResp resp) {
                        super.onNext(resp);
                        CommonDialog.cancelDialog();
                        // On success, the sex and nickname are written to MMKV before leaving. On
                        // failure the user stays on the screen with a toast.
                        if (resp.getCode() == 0) {
                            //上传成功
                            MmkvDataUtils.getInstance().writeInt("sex", isChoiceBoy ? 1 : 2);
                            MmkvDataUtils.getInstance().writeString(MmkvDataKey.DATAKEY_USER_NAME, upNikeName);
                            PublicUtils.arouterHomeActivity(directJoinGame, isBackUser);
                        } else {
                            BaseToastUtils.getInstance().showToast(TextUtils.isEmpty(resp.getMessage()) ? "上传失败" : resp.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CommonDialog.cancelDialog();
                        BaseToastUtils.getInstance().showToast("上传失败请检查网络");
                    }
                });

        // The submit event is reported as soon as the save is issued, not when it succeeds.
        String name = changeGames.toString();
        String sex = isChoiceBoy ? "男" : "女";
        addReport("submit", name, sex, upNikeName);
    }

    /**
     * 提交完善信息时，同步提交手动填写的邀请码；失败仅记录日志，不影响主流程。
     */
    private void bindInviteCodeIfNeeded() {
        // 输入 EditText 可能还未失焦，提交前先补一条结束日志，避免输入耗时缺少关闭点。
        finishInviteCodeInputLogIfNeeded();
        // The code is trimmed, and an empty code sends no request. The input-session end log has
        // already been written just above.
        String inviteCode = inviteCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(inviteCode)) {
            return;
        }
        logInviteCode("开始请求绑定邀请码，邀请码长度=" + inviteCode.length());
        CommonServiceFactory.getInstance().createService(ApiUserCenterService.class)
                .bindInviteCode(inviteCode)
                .compose(RxUtil.io_main())
                .subscribe(new CommonObserver<BaseResp>() {
                    @Override
                    public void onNext(BaseResp resp) {
                        super.onNext(resp);
                        if (resp != null && resp.getCode() == 0) {
                            logInviteCode("邀请码绑定成功");
                            return;
                        }
                        // A null response is logged as code -1 with the message "无".
                        int code = resp == null ? -1 : resp.getCode();
                        String message = resp == null ? null : resp.getMessage();
                        logInviteCode("邀请码绑定业务失败，错误码=" + code + "，提示=" + (TextUtils.isEmpty(message) ? "无" : message));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        logInviteCode("邀请码绑定网络失败，异常类型=" + e.getClass().getSimpleName()
                                + "，异常信息=" + (TextUtils.isEmpty(e.getMessage()) ? "无" : e.getMessage()));
                    }
                });
    }

    /**
     * The flag guard keeps the end log to one per input session. It is reached from focus loss,
     * submit and onDestroy.
     */
    private void finishInviteCodeInputLogIfNeeded() {
        if (!isInviteCodeInputting) {
            return;
        }
        isInviteCodeInputting = false;
        // Only the length of the trimmed code is logged, never its content.
        int length = inviteCodeEditText == null ? 0 : inviteCodeEditText.getText().toString().trim().length();
        logInviteCode("结束输入邀请码，邀请码长度=" + length);
    }

    /**
     * Every invite-code message goes to the user-path log with a fixed module name and prefix.
     */
    private void logInviteCode(String message) {
        // 记录邀请码手填的用户路径
        ApmDotHelper.dotUserPath("个人中心模块", "邀请码手填：" + message);
    }

    @Override
    protected void onDestroy() {
        // 页面退出时补齐结束日志，覆盖失败回退或用户未提交直接离开等场景。
        finishInviteCodeInputLogIfNeeded();
        // A tree observer that is no longer alive throws on removal, so the listener is removed
        // only while the observer is alive.
        if (rootView != null && rootView.getViewTreeObserver().isAlive()) {
            rootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(inviteCodeFocusChangeListener);
        }
        super.onDestroy();
        // Drops any pending toast messages so none fire after the activity is gone.
        if(mToastHandler!=null){
            mToastHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows msg.obj as a toast when it is a non-empty String. The no-argument Handler binds to the
     * Looper of the thread that creates the activity.
     */
    Handler mToastHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null && msg.obj!=null){
                String name = (String) msg.obj;
                if(!TextUtils.isEmpty(name)){
                    BaseToastUtils.getInstance().showToast(name);
                }
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only an empty field disables the save button. Any character enables it, including spaces,
     * which clickSaveInfo later trims away.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            btSaveInfo.setClickable(false);
            btSaveInfo.setAlpha(0.5f);
        } else {
            btSaveInfo.setClickable(true);
            btSaveInfo.setAlpha(1.0f);
        }
    }

    /**
     * 打点上报统计事件
     *
     * @param action 行为
     */
    public void addReport(String action) {
        // Any reporting exception is swallowed, so analytics never interrupt the click flow.
        try {
            HashMap<String, String> reportInfos = new HashMap<>();
            reportInfos.put("action", action);
            ReportEvenUtils.reportEven(reportInfos);
        } catch (Exception e) {

        }
    }

    /**
     * 打点上报统计事件
     *
     * @param action   行为
     */
    public void addReport(String action, String label, String gender, String username) {
        // Submit variant: label carries the comma-joined tag names, gender is the Chinese
        // character for the chosen sex, and name is the trimmed nickname.
        try {
            HashMap<String, String> reportInfos = new HashMap<>();
            reportInfos.put("action", action);
            reportInfos.put("label", label);
            reportInfos.put("gender", gender);
            reportInfos.put("name", username);
            ReportEvenUtils.reportEven(reportInfos);
        } catch (Exception e) {

        }
    }
}
