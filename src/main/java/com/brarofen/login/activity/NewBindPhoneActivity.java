/*
 * Binds a phone number to the current account with an SMS code. The user types an 11-digit number,
 * requests a code (a Geetest check is opened first when the code sender reports type 9), and a
 * 60-second CountDownTimer locks the request button by changing its label. On submit, the number
 * and code are serialized to JSON, RSA-encrypted, Base64-encoded into step and posted to
 * editMobile. The server code decides the outcome: success returns the number to the caller, -1
 * logs the account out, and anything else shows a failure toast.
 */
package com.brarofen.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarofen.android.entity.bus.BaseEvenTagBean;
import com.brarofen.android.ui.activity.BaseAppActivity;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.android.uitl.ResUtil;
import com.brarofen.android.widget.dialog.CommonDialog;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.login.bean.BindIMPhonePopBean;
import com.brarofen.login.service.LoginApiService;
import com.brarofen.login.utils.AppUtils;
import com.brarofen.publish.R;
import com.brarofen.publish.bean.txclogin.Login;
import com.brarofen.publish.router.ARouterUtil;
import com.brarofen.publish.utils.Base64Utils;
import com.brarofen.publish.utils.RSAUtils;
import com.brarofen.publish.utils.Urls;
import com.brarofen.publish.utils.geetest.GeetestUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.security.PublicKey;

import org.greenrobot.eventbus.EventBus;

public class NewBindPhoneActivity extends BaseAppActivity implements View.OnClickListener {

    public static final String EXTRA_BIND_PHONE = "EXTRA_BIND_PHONE";

    /**
     * Customer-service entry; tapping it opens the routed IM service's support page when that
     * service exists.
     */
    private TextView register_kfss;
    /**
     * Request-code button; its text doubles as state, since only the exact label "获取验证码" marks it
     * as idle rather than counting down.
     */
    private TextView btn_register_get;
    private TextView btn_register;
    private View mViewBack;
    private EditText et_register_number;
    private EditText et_register_ma;
    /**
     * Phone number and code read at submit time, so bindPhone and the result intent see the values
     * from the last tap.
     */
    private String user;
    private String yanZhengNum;
    /**
     * Base64 ciphertext sent to editMobile; an empty value after encryption aborts the bind.
     */
    private String step = "";

    @Override
    protected int setBarType() {
        return TYPE_BAR_BLACK_NOALL;
    }

    @Override
    protected int getContentViewId() {
        return com.brarofen.login.R.layout.act_new_bind_phone_num;
    }

    @Override
    protected void initViews() {
        register_kfss = findViewById(com.brarofen.login.R.id.register_kfss);
        mViewBack = findViewById(com.brarofen.login.R.id.rl_back);
        et_register_number = findViewById(com.brarofen.login.R.id.et_register_number);
        et_register_ma = findViewById(com.brarofen.login.R.id.et_register_ma);
        btn_register_get = findViewById(com.brarofen.login.R.id.btn_register_get);
        btn_register = findViewById(com.brarofen.login.R.id.btn_register);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        register_kfss.setOnClickListener(this);
        btn_register_get.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        mViewBack.setOnClickListener(this);
        et_register_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The code button turns pink only for exactly 11 trimmed characters while it shows the
            // idle label, so typing during a countdown keeps it grey. The submit background is
            // recomputed on every edit.
            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString().trim();
                if (!TextUtils.isEmpty(phone) && phone.length() == 11 && btn_register_get.getText().toString().trim().equals("获取验证码")) {
                    btn_register_get.setTextColor(ResUtil.getColor(R.color.bg_ff6691));
                } else {
                    btn_register_get.setTextColor(ResUtil.getColor(R.color.bg_8889a0));

                }
                btn_register.setBackground(ResUtil.getDrawable(ifCanClickLogin() ? R.drawable.bg_txc_2dc1e2_noline_round24 : R.drawable.bg_txc_c3c4d6_noline_round24));

            }
        });
        et_register_ma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the submit background changes here; the button stays clickable whatever
                // ifCanClickLogin returns.
                btn_register.setBackground(ResUtil.getDrawable(ifCanClickLogin() ? R.drawable.bg_txc_2dc1e2_noline_round24 : R.drawable.bg_txc_c3c4d6_noline_round24));

            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == com.brarofen.login.R.id.btn_register_get) {//获取验证码
            getYanZhengMa();

        } else if (i == com.brarofen.login.R.id.btn_register) {//绑定手机号
            //判断电话号码
            user = et_register_number.getText().toString();
            yanZhengNum = et_register_ma.getText().toString();
            if (TextUtils.isEmpty(user)) {
                BaseToastUtils.getInstance().showToast("请输入手机号");
                return;
            }
            //判断验证码
            if (TextUtils.isEmpty(yanZhengNum)) {
                BaseToastUtils.getInstance().showToast("请输入验证码");
                return;
            }
            //网络请求绑定
            bindPhone();

        } else if (i == com.brarofen.login.R.id.rl_back) {//返回
            finish();

        } else if (i == com.brarofen.login.R.id.register_kfss) {//客服
            if (ARouterUtil.navigationImService() != null) {
                ARouterUtil.navigationImService().launchQiYuKfPage(this, "我的客服", false);
            }
        }
    }

    /**
     * True only when both fields are non-empty and the untrimmed number is exactly 11 characters,
     * so "138 0000 0000" with spaces fails.
     */
    private boolean ifCanClickLogin() {
        String phone = et_register_number.getText().toString();
        String code = et_register_ma.getText().toString();
        return !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && phone.length() == 11;
    }

    /**
     * Builds the prefixed JSON payload, encrypts it with the public key from Urls, and
     * Base64-encodes it. If any of these steps throws, step is not assigned here.
     */
    private void bindPhone() {
        String bindPhoneStr = "||brarofen|" + GsonUtil.toJson(new BindIMPhonePopBean(user,
                yanZhengNum));
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(Urls.PUCLIC_KEY);
            byte[] encryptByte = RSAUtils.encryptData(bindPhoneStr.getBytes(),
                    publicKey);
            step = Base64Utils.encode(encryptByte);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Stops before the dialog is shown, so no request runs and no dialog is left open.
        if (TextUtils.isEmpty(step)) {
            BaseToastUtils.getInstance().showToast("绑定手机号失败");
            return;
        }
        // Non-cancelable progress dialog; both onNext and onError dismiss it.
        CommonDialog.show(this, "", false, null);
        CommonServiceFactory.getInstance().createService(LoginApiService.class).editMobile(
                step, "json")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<Login>() {
            @Override
            public void onNext(Login baseBean) {
                super.onNext(baseBean);
                CommonDialog.cancelDialog();
                // Code 0: broadcast event tag 10000 on EventBus, hand the bound number back under
                // EXTRA_BIND_PHONE with RESULT_OK, and close.
                if (baseBean != null && baseBean.getCode()
                        == 0) {
                    BaseToastUtils.getInstance().showToast("手机号码绑定成功");
                    EventBus.getDefault().post(new BaseEvenTagBean(10000));
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_BIND_PHONE, user);
                    setResult(RESULT_OK,intent);
                    finish();
                } else if (baseBean != null && baseBean.getCode() == -1) {
                    BaseToastUtils.getInstance()
                            .showToast(TextUtils.isEmpty(baseBean.getMsg()) ? "当前登陆信息cookie失效，请重新登陆" : baseBean.getMsg());
                    if (ARouterUtil.navigationTxcYueWanService() != null) {
                        ARouterUtil.navigationTxcYueWanService().loginOutAccount(NewBindPhoneActivity.this);
                    }
                } else {
                    // Any other code, or a null body, shows the server message when present and
                    // otherwise a generic failure text.
                    if (baseBean != null)
                        BaseToastUtils.getInstance().showToast(TextUtils.isEmpty(baseBean.getMsg()) ? "手机号码绑定失败" : baseBean.getMsg());
                    else {
                        BaseToastUtils.getInstance().showToast("手机号码绑定失败");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CommonDialog.cancelDialog();
                BaseToastUtils.getInstance().showToast("手机号码绑定失败");
            }
        });
    }


    /**
     * Does nothing unless the trimmed number has exactly 11 characters and the button shows the
     * idle label. This makes taps during the countdown no-ops.
     */
    private void getYanZhengMa() {
        String strPhoneNum = et_register_number.getText().toString().trim();
        String btnText = btn_register_get.getText().toString().trim();
        if (strPhoneNum.length() == 11 && ("获取验证码").equals(btnText)) {

            // Both success routes, the direct send and the Geetest path, grey the button and start
            // the countdown. Other failures just toast the error text.
            AppUtils.verificationCode(new AppUtils.VerificationCodeBack() {
                @Override
                public void verificationsuccess(String s) {
                    BaseToastUtils.getInstance().showToast("验证码已发送");
                    btn_register_get.setTextColor(ResUtil.getColor(R.color.bg_8889a0));
                    timer.start();
                }

                @Override
                public void verificationfails(int type, String error) {
                    if (type == 9) {//极验
                        GeetestUtils.openGT4GeetestUtils(GeetestUtils.getGT4GeetestUtils(NewBindPhoneActivity.this), false, GeetestUtils.getGT4SuccessListener(strPhoneNum), GeetestUtils.getGT4FailsListener(), new GeetestUtils.GetCodeSuccessBack() {
                            @Override
                            public void getCodeSuccessBack() {
                                BaseToastUtils.getInstance().showToast("验证码发送成功");
                                btn_register_get.setTextColor(ResUtil.getColor(R.color.bg_8889a0));
                                timer.start();
                            }
                        });
                    } else {
                        BaseToastUtils.getInstance().showToast(error);
                    }
                }
            }, strPhoneNum, "3");
        }
    }

    /**
     * Reports whether a package is installed; a null or empty name returns false without querying
     * the PackageManager.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sixty-second countdown with one-second ticks. The timer is created with the activity but
     * only started after a code is sent, so the views it touches have already been bound.
     */
    CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45300 ms remaining shows "(45s)可重发".
            btn_register_get.setText("(" + millisUntilFinished / 1000 + "s)可重发");
        }

        @Override
        public void onFinish() {
            // Restoring the exact idle label re-enables getYanZhengMa and the pink color rule in
            // the number watcher.
            btn_register_get.setText("获取验证码");
            // Uses the untrimmed length, unlike the watcher, which trims before checking for 11
            // characters.
            btn_register_get.setTextColor(ResUtil.getColor(et_register_number.getText().toString().length() ==
                    11 ? R.color.bg_2dc1e2 : R.color.bg_8889a0));
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels the countdown so onTick and onFinish cannot update the button after the activity
        // is destroyed.
        timer.cancel();
        super.onDestroy();
    }


}
