package com.brarofen.commonservice.leyuan.login;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The login module of the LeYuan app (platform 124).
 */
public interface LeYuanLoginService extends IProvider {
    /** the home background music was started or stopped */
    void flushBGMState(boolean play);
}
