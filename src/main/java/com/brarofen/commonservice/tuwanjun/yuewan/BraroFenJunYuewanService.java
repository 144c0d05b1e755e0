package com.brarofen.commonservice.tuwanjun.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app module's services of another app of the family (provider /tuwanjun_yuewan/YuewanServiceImpl).
 */
public interface BraroFenJunYuewanService extends IProvider {
}
