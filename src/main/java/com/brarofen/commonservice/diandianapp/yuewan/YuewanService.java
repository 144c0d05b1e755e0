package com.brarofen.commonservice.diandianapp.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app module's services of another app of the family (provider /diandian_yuewan/YuewanServiceImpl).
 */
public interface YuewanService extends IProvider {
}
