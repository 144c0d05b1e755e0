package com.brarofen.umen.login;

/**
 * The result of a QQ or WeChat sign-in: the account, or an error code (901 the app is not
 * installed, 904 the user cancelled).
 */
public interface ILoginCallback {
    void onSuccess(ThirdLoginInfo thirdLoginInfo);

    void onFailure(int errorCode);
}
