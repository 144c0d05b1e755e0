/*
 * Holds login helpers: requesting an SMS verification code, choosing the splash video source, and
 * listing identifiers the anti-fraud SDK must not collect. verificationCode builds a request bean,
 * RSA-encrypts and Base64-encodes it, and posts it through LoginApiService.requestCode. It reports
 * back through VerificationCodeBack exactly once per call, whether the request succeeds, the
 * server rejects it, the network fails or encryption fails.
 */
package com.brarofen.login.utils;

import android.text.TextUtils;

import com.brarofen.android.core.AppContext;
import com.brarofen.android.uitl.FileUtil;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.login.R;
import com.brarofen.login.service.LoginApiService;
import com.brarofen.publish.bean.BaseGetCodeBean;
import com.brarofen.publish.bean.BasePhoneCodeBean;
import com.brarofen.publish.utils.Base64Utils;
import com.brarofen.publish.utils.RSAUtils;
import com.brarofen.publish.utils.Urls;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.security.PublicKey;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AppUtils {

    /**
     * 获取验证码
     */
    public static void verificationCode(VerificationCodeBack verificationCodeBack, String mobile, String areacode) {
        try {
            // The first argument is empty and the platform comes from PlatformUtil.
            BaseGetCodeBean codeBean = new BaseGetCodeBean("", mobile, areacode, PlatformUtil.getPlatform());
            // Prefixes the bean's string form with fixed pipe-separated fields before encryption.
            String datastr = "||exampleco|" + codeBean.toString();
            PublicKey publicKey = RSAUtils.loadPublicKey(Urls.LOGIN_KEY);
            // Encrypts with the configured login public key, then Base64-encodes the ciphertext so
            // it fits in a form field.
            byte[] encryptdatastr = RSAUtils.encryptData(datastr.getBytes(), publicKey);
            datastr = Base64Utils.encode(encryptdatastr);
            // Runs the request on the IO scheduler and delivers results on the main thread, so the
            // callbacks may update the UI directly.
            CommonServiceFactory.getInstance().createService(LoginApiService.class).requestCode(datastr, "json").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasePhoneCodeBean>() {
                        @Override
                        public void onNext(BasePhoneCodeBean bean) {
                            super.onNext(bean);
                            // A server error code of 0 means success. Any other code, or a null
                            // bean, goes to verificationfails.
                            if (bean != null && bean.getError() == 0) {
                                verificationCodeBack.verificationsuccess(bean.getSessionid());
                            } else {
                                String msg = (bean != null && !TextUtils.isEmpty(bean.getError_msg())) ? bean.getError_msg() : "验证码获取失败";
                                // The code is -1 when there is no bean; the message falls back to
                                // the default text when the server gives none.
                                verificationCodeBack.verificationfails(bean != null ? bean.getError() : -1, msg);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            verificationCodeBack.verificationfails(-1,"验证码获取失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            verificationCodeBack.verificationfails(-1,"验证码获取失败");
        }
    }


    /**
     * 获取启动视频地址
     */
    public static   String getSplashVideoPath(){
        // Uses the stored video path only when it is non-empty and the file exists. In every other
        // case it returns an android.resource URI for the bundled raw video.
        String videoPath = "";
        String localVideoPath = MmkvConfigUtils.getInstance().readString("login_video_path");
        if (!localVideoPath.isEmpty()){
            boolean isExists = FileUtil.isExists(localVideoPath);
            if (isExists){
                videoPath = localVideoPath;
            }else {
                videoPath =  "android.resource://" + AppContext.mAppContext.getPackageName() + "/" + R.raw.login_video ;
            }
        }else {
            videoPath =  "android.resource://" + AppContext.mAppContext.getPackageName() + "/" + R.raw.login_video ;
        }
        return videoPath;
    }


    /**
     * What the anti-fraud SDK must not collect: the identifiers the privacy policy keeps to
     * itself (IMEI, IMSI, MAC, serial number, ICCID, the installed apps).
     */
    public static Set<String> getShuMeiNotCollectSet() {
        // Builds a new set on every call, so callers may change it without affecting other
        // callers.
        return new HashSet<>(Arrays.asList("imei", "imsi", "mac", "sn", "iccid", "apps"));
    }


    /**
     * Receives the verification result: the server session ID on success, or an error code and
     * message on failure, where -1 means a local or network failure.
     */
    public interface VerificationCodeBack {
        void verificationsuccess(String sessionId);

        void verificationfails(int code, String msg);
    }
}
