package com.brarofen.commonservice.leyuan.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app module's services of another app of the family (provider /leyuan_yuewan/YuewanServiceImpl).
 */
public interface YuewanLeYuanService extends IProvider {
}
