/*
 * Defines the login module's route strings, each "/login" plus a suffix; PATH_LOGIN_LOGIN, for
 * instance, resolves to "/login/login".
 */
package com.brarofen.publish.router.login;

import com.brarofen.publish.router.base.BasePath;

/**
 * Every value shares the first segment "/login", which ARouter uses as their default group.
 */
public class ModelLoginPath {

    /**
     * 登录欢迎界面
     */
    public static final String PATH_LOGIN_WELCOME = BasePath.BASE_PATH_LOGIN + "/welcomeLogin";


    /**
     * 输入手机号界面
     */
    public static final String PATH_LOGIN_PHONE = BasePath.BASE_PATH_LOGIN + "/phoneLogin";


    /**
     * 账号登录和一键登录界面
     */
    public static final String PATH_LOGIN_VERIFICATION = BasePath.BASE_PATH_LOGIN + "/loginVerification";


    /**
     * 登录输入密码
     */
    public static final String PATH_LOGIN_LOGIN = BasePath.BASE_PATH_LOGIN + "/login";

    /**
     * 填写验证码
     */
    public static final String PATH_LOGIN_EDIT_VERIFICATIONCODE = BasePath.BASE_PATH_LOGIN + "/editverificationcode";


    /**
     * 注册
     */
    public static final String PATH_LOGIN_REGISTER = BasePath.BASE_PATH_LOGIN + "/register";
}
