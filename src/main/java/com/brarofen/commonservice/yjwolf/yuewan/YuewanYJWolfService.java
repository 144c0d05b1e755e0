package com.brarofen.commonservice.yjwolf.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app module's services of another app of the family (provider /yjwolf_yuewan/YuewanServiceImpl).
 */
public interface YuewanYJWolfService extends IProvider {
}
