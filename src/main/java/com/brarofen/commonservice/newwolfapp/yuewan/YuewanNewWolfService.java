package com.brarofen.commonservice.newwolfapp.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app module's services of another app of the family (provider /new_wolf_yuewan/YuewanServiceImpl).
 */
public interface YuewanNewWolfService extends IProvider {
}
