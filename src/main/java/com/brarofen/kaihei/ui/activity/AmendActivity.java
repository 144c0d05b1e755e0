/*
 * Screen for resetting or changing the account password with a phone number, an SMS code and a new
 * password. initViews reads the "tag" extra that initData later uses for the title, and
 * initListener wires the clicks and three text watchers that decide whether submit is enabled.
 * Requesting a code starts a 60-second countdown whose button label also blocks resends. Submit
 * sends an RSA-encrypted payload through YueWanService.smsLogin. On success the stored user info
 * is cleared, and in change mode the user is sent back to phone login.
 */
package com.brarofen.kaihei.ui.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarofen.android.ui.activity.BaseAppActivity;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.KeyboardUtils;
import com.brarofen.android.uitl.ResUtil;
import com.brarofen.android.uitl.reportlog.ReportEvenUtils;
import com.brarofen.android.widget.dialog.CommonDialog;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.kaihei.entity.AmendPhoneLoginBean;
import com.brarofen.kaihei.service.YueWanService;
import com.brarofen.login.utils.AppUtils;
import com.brarofen.publish.R;
import com.brarofen.publish.bean.txclogin.Login;
import com.brarofen.publish.router.ARouterUtil;
import com.brarofen.publish.router.login.ModelLogin;
import com.brarofen.publish.utils.Base64Utils;
import com.brarofen.publish.utils.RSAUtils;
import com.brarofen.publish.utils.geetest.GeetestUtils;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.security.PublicKey;
import java.util.HashMap;

/**
 * Handles its own button clicks; onClick dispatches on the view id.
 */
public class AmendActivity extends BaseAppActivity implements View.OnClickListener {
    // 控件声明
    private ImageView iv_titlebar_back;    // 返回按钮
    private TextView title_reg;    // 标题 忘记密码/修改密码

    private TextView kfss;

    private EditText et_register_number;//手机号码
    private EditText et_register_ma;//短信验证码
    private EditText et_register_pas;//登录密码

    private ImageView iv_register_look;//密码可见/不可见图标
    private RelativeLayout rl_register_look;   // 点击切换密码可见/不可见功能布局

    private TextView btn_register;// 提交按钮
    private TextView btn_register_get;//验证码按钮

    private boolean look = false;  // 密码是否可见的变量
    private String user, pwd, ma;//登录 账号 密码 短信验证码
    private int tag;//1 是忘记密码，其他是修改密码
    /**
     * Kept so the anonymous network observer can pass this Activity to Toast.makeText.
     */
    private Context context = this;

    @Override
    protected int getContentViewId() {
        return com.brarofen.kaihei.R.layout.activity_amend;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing extra gives 0, which selects the change-password mode; only 1 selects forgot
        // password.
        tag = getIntent().getIntExtra("tag", 0);
        View root = findViewById(com.brarofen.kaihei.R.id.rootView);
        //客服 title
        kfss = findViewById(com.brarofen.kaihei.R.id.register_kfss);
        title_reg = findViewById(com.brarofen.kaihei.R.id.title_reg);
        iv_titlebar_back = findViewById(com.brarofen.kaihei.R.id.iv_titlebar_back);
        iv_register_look = findViewById(com.brarofen.kaihei.R.id.iv_register_look);
        rl_register_look = findViewById(com.brarofen.kaihei.R.id.rl_register_look);
        et_register_number = findViewById(com.brarofen.kaihei.R.id.et_register_number);
        et_register_ma = findViewById(com.brarofen.kaihei.R.id.et_register_ma);
        et_register_pas = findViewById(com.brarofen.kaihei.R.id.et_register_pas);
        btn_register_get = findViewById(com.brarofen.kaihei.R.id.btn_register_get);//获取验证码
        btn_register = findViewById(com.brarofen.kaihei.R.id.btn_register);//提交

        // Tapping an empty part of the root layout hides the soft keyboard.
        KeyboardUtils.clickBlankArea2HideSoftInput(root);

    }

    @Override
    protected void initListener() {
        btn_register_get.setOnClickListener(this);
        rl_register_look.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        iv_titlebar_back.setOnClickListener(this);
        //账号
        et_register_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString().trim();
                // The code button turns blue only for an 11-character trimmed number while its
                // label is still "获取验证码", meaning no countdown is running. For example, typing the
                // 11th digit during a countdown leaves it grey until onFinish recolours it.
                if (!TextUtils.isEmpty(editable) && editable.length() == 11 && btn_register_get.getText().toString().trim().equals("获取验证码")) {
                    btn_register_get.setTextColor(ResUtil.getColor(R.color.bg_2dc1e2));
                } else {
                    btn_register_get.setTextColor(ResUtil.getColor(R.color.bg_d8d8d8));
                }
                // Clickable and selected both follow ifCanClickLogin, so submit looks enabled
                // exactly when it accepts taps; the code and password watchers below keep the same
                // pair in step.
                btn_register.setClickable(ifCanClickLogin() ? true : false);
                btn_register.setSelected(ifCanClickLogin() ? true : false);
            }
        });
        //验证码
        et_register_ma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                btn_register.setClickable(ifCanClickLogin() ? true : false);
                btn_register.setSelected(ifCanClickLogin() ? true : false);
            }
        });
        //密码
        et_register_pas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                btn_register.setClickable(ifCanClickLogin() ? true : false);
                btn_register.setSelected(ifCanClickLogin() ? true : false);
            }
        });
        //客服
        kfss.setOnClickListener(view -> {
            addReport("customer");
            if (ARouterUtil.navigationImService() != null) {
                // The stored cookie splits the call: with no cookie the two-argument launch is
                // used, otherwise the overload taking false.
                if (TextUtils.isEmpty(MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE))) {
                    ARouterUtil.navigationImService().launchQiYuKfPage(AmendActivity.this, "我的客服");
                } else {
                    ARouterUtil.navigationImService().launchQiYuKfPage(AmendActivity.this, "我的客服",false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Submit starts out not clickable; the text watchers switch it on once all fields qualify.
        btn_register.setClickable(false);
        title_reg.setText(tag == 1 ? "忘记密码" : "修改密码");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.brarofen.kaihei.R.id.btn_register_get) {
            addReport("verification");
            // get validation code
            String strPhoneNum = et_register_number.getText().toString().trim();
            String strBtn = btn_register_get.getText().toString().trim();
            // The label check ignores taps while the countdown shows "(Ns)可重发". A number that is
            // not 11 characters is skipped without any message.
            if (strPhoneNum.length() == 11 && "获取验证码".equals(strBtn)) {
                // The number and the literal "1" go to AppUtils.verificationCode. On success it
                // toasts, greys the button and starts the countdown, so the label change now
                // blocks further requests.
                AppUtils.verificationCode(new AppUtils.VerificationCodeBack() {
                    @Override
                    public void verificationsuccess(String msg) {
                        BaseToastUtils.getInstance().showToast("验证码已发送");
                        btn_register_get.setTextColor(ResUtil.getColor(R.color.bg_d8d8d8));
                        timer.start();
                    }

                    @Override
                    public void verificationfails(int code, String msg) {
                        if (code == 9) {//需要二次验证时的code=9
                            // Geetest is opened for this same number; its success callback repeats
                            // the toast, grey colour and countdown start of a direct success.
                            GeetestUtils.openGT4GeetestUtils(GeetestUtils.getGT4GeetestUtils(AmendActivity.this), true,
                                    GeetestUtils.getGT4SuccessListener(strPhoneNum), GeetestUtils.getGT4FailsListener(), new GeetestUtils.GetCodeSuccessBack() {
                                @Override
                                public void getCodeSuccessBack() {
                                    BaseToastUtils.getInstance().showToast("验证码已发送");
                                    btn_register_get.setTextColor(ResUtil.getColor(R.color.bg_d8d8d8));
                                    timer.start();
                                }
                            });
                        } else {
                            // Any other failure code closes the common dialog and shows the
                            // message returned with the failure.
                            CommonDialog.cancelDialog();
                            BaseToastUtils.getInstance().showToast(msg);
                        }
                    }
                }, strPhoneNum, "1");
            }
        } else if (id == com.brarofen.kaihei.R.id.rl_register_look) {
            // 密码显示为明文，再次点击密码显示为密码格式
            if (look) {
                iv_register_look.setImageResource(R.drawable.icon_txc_login_pwd_unlook);
                et_register_pas.setTransformationMethod(PasswordTransformationMethod.getInstance());// 显示为密码形式
                // Both branches put the cursor back at the end of the password after the display
                // mode changes.
                et_register_pas.setSelection(et_register_pas.getText().length());
            } else {
                iv_register_look.setImageResource(R.drawable.icon_txc_login_pwd_look);
                et_register_pas.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示为明文形式
                et_register_pas.setSelection(et_register_pas.getText().length());
            }

            look = !look; // 更改look状态，进行下一次判断
        } else if (id == com.brarofen.kaihei.R.id.btn_register) { // 提交按钮
            registerNmber();
        } else if (id == com.brarofen.kaihei.R.id.iv_titlebar_back) {
            finish();
        }

    }

    /**
     * Returns true only when the number, code and password are all non-empty and the number is
     * exactly 11 characters. Here the number's length is measured untrimmed, unlike the trimmed
     * check that colours the code button.
     */
    private boolean ifCanClickLogin() {
        String number = et_register_number.getText().toString();
        String ma = et_register_ma.getText().toString();
        String pas = et_register_pas.getText().toString();
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(ma) && !TextUtils.isEmpty(pas) && number.length() == 11) {
            return true;
        } else {
            return false;
        }
    }

    // 校验输入并提交新密码
    private void registerNmber() {
        // The submit tap is reported before any validation, so it is logged even when the input is
        // rejected.
        addReport("register");
        pwd = et_register_pas.getText().toString();
        user = et_register_number.getText().toString();
        ma = et_register_ma.getText().toString();
        // Each empty-field check toasts on its own and none returns early; the request is only
        // sent when the last check finds all three fields filled.
        if (user.isEmpty() & pwd.isEmpty()) {
            Toast.makeText(this, "请输入账号或密码", Toast.LENGTH_SHORT).show();
        }
        if (!user.isEmpty() & pwd.isEmpty()) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        }
        if (ma.isEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        }
        if (!user.isEmpty() & !pwd.isEmpty() & !ma.isEmpty()) {
            // The loading dialog opened here is closed in both onNext and onError.
            CommonDialog.show(this, "", false, null);
            // If key loading or encryption throws, the exception is only printed and s keeps this
            // empty value, which is what smsLogin then receives.
            String s = "";
            // The payload is "||brarofen|" plus the bean's text, RSA-encrypted with the embedded
            // public key, then Base64-encoded for sending.
            String params = "||brarofen|" + new AmendPhoneLoginBean(user, ma, pwd).toString();
            try {
                PublicKey publicKey = RSAUtils.loadPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvOu4FgejFeYZwEc64Tm3UYi0XONSaO0sv4rGCJZ11k8MG8LfbxWvuXAH9f5MlclvHuYVR4wXNby/gZB4c/CxlaHRzOsN3aU4WXcgkTSpnY7jHP2kHIon8d9F/b3j5vOBywNrx4b2hcURutgh7xxEjZga/O1jnju3mT6GxJvhG+zIQlnr/gQpnONM1/3Hxi0eEWloaCwbxxoswvWHbYM5Ud7Ty+v21uru4Gp5H5uvHG/MEI85czJSzvXeqKxUetFrg2nlLdylz2ZGMjaz0yo9j/euI2Cc+y7VMWP1rw4nqs7W8fgQ4DLc8lkAZaN6u7xRS/cOSrKcMVvOspbRh0pidQIDAQAB");
                // getBytes() without an argument encodes the payload with the platform default
                // charset before encryption.
                byte[] encryptByte = RSAUtils.encryptData(params.getBytes(), publicKey);
                // 将加密后的数据转换为Base64编码数据
                s = Base64Utils.encode(encryptByte);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing or empty tgid is sent as an empty string, so null never reaches smsLogin.
            String tgid = MmkvConfigUtils.getInstance().readString("tgid");

            // The request runs on the IO scheduler and results arrive on the main thread, where
            // the Toasts, dialog calls and finish() in the callbacks run.
            CommonServiceFactory.getInstance().createService(YueWanService.class).smsLogin(s, "json", !TextUtils.isEmpty(tgid) ? tgid : "").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<Login>() {
                        @Override
                        public void onNext(Login data) {
                            super.onNext(data);
                            CommonDialog.cancelDialog();
                            if (data != null) {
                                // Code 0 means success. All stored user info is cleared, including
                                // the cookie that the customer-service click and other screens
                                // treat as the logged-in marker, and then the IM account is logged
                                // out.
                                if (data.getCode() == 0) {
                                    MmkvInfoUtils.getInstance().clear();
                                    //登出IM账号
                                    if (ARouterUtil.navigationImService() != null) {
                                        ARouterUtil.navigationImService().loginOutAccont();
                                    }
                                    // In change mode (tag not 1) the user also leaves the chat
                                    // room and is routed to phone login with clear-top;
                                    // forgot-password mode only shows a toast. Both paths then
                                    // finish this screen.
                                    if (tag != 1) {
                                        Toast.makeText(context, "修改密码成功，请重新登录", Toast.LENGTH_SHORT).show();
                                        //退出聊天室
                                        if (ARouterUtil.navigationChatRoomService() != null) {
                                            ARouterUtil.navigationChatRoomService().exitChatRoom();
                                        }
                                        //跳转登录
                                        ModelLogin.routerToPhoneLoginClearTop(true);
                                    } else {
                                        Toast.makeText(context, "修改密码成功", Toast.LENGTH_SHORT).show();
                                    }
                                    finish();
                                } else {
                                    // A non-zero code shows the server message, or "修改失败" when
                                    // that message is empty.
                                    BaseToastUtils.getInstance().showToast(TextUtils.isEmpty(data.getMsg()) ? "修改失败" : data.getMsg());
                                }
                            } else {
                                BaseToastUtils.getInstance().showToast("修改失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network or parsing errors close the dialog and show the same generic
                            // failure text.
                            super.onError(e);
                            CommonDialog.cancelDialog();
                            BaseToastUtils.getInstance().showToast("修改失败");
                        }
                    });


        }


    }

    /**
     * Returns true when the package manager finds the package, looked up with
     * GET_UNINSTALLED_PACKAGES. A null or empty name returns false without any lookup.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this page as "forget_pass" each time it resumes, in both modes.
        ReportEvenUtils.setPageNameAndReport("forget_pass");
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to this screen's button after it is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    //获取验证码时间操作
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        // Ticks about once a second for 60 seconds. The seconds shown use integer division; for
        // example, 42750 ms left displays "(42s)可重发". While this label is shown, onClick ignores
        // code requests.
        @Override
        public void onTick(long millisUntilFinished) {
            btn_register_get.setText("(" + millisUntilFinished / 1000 + "s)可重发");
        }

        @Override
        public void onFinish() {
            // Restoring the exact "获取验证码" text allows sending again. The colour is recomputed from
            // the current number length because the number watcher kept the button grey during the
            // countdown.
            btn_register_get.setText("获取验证码");
            String editable = et_register_number.getText().toString().trim();
            btn_register_get.setTextColor(editable.length() == 11 ? ResUtil.getColor(R.color.bg_2dc1e2) : ResUtil.getColor(R.color.bg_d8d8d8));
        }
    };

    private void addReport(String action) {
        // Each call reports a map holding only an "action" entry. Failures are printed and
        // swallowed, so a reporting error never interrupts the click flow.
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("action", action);
            ReportEvenUtils.reportEven(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
