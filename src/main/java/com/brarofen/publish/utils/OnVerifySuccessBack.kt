/*
 * Declares a one-method callback that resumes login once verification succeeds.
 */
package com.brarofen.publish.utils

interface OnVerifySuccessBack {
    /**
     * 验证通过后重新登录
     */
    fun onVerifySucReLogin()
}
