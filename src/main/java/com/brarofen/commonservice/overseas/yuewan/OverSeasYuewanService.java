package com.brarofen.commonservice.overseas.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app module's services of another app of the family (provider /diandian_yuewan/YuewanServiceImpl).
 */
public interface OverSeasYuewanService extends IProvider {
}
