package com.brarofen.commonservice.yjld.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app module's services of another app of the family (provider /yjld_yuewan/YuewanServiceImpl).
 */
public interface YuewanYJLDService extends IProvider {
}
