package com.brarofen.commonservice.diandianwolfapp.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app module's services of another app of the family (provider /diandian_wolf_yuewan/YuewanServiceImpl).
 */
public interface YuewanWolfService extends IProvider {
}
