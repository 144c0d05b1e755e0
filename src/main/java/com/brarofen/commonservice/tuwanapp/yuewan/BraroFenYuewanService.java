package com.brarofen.commonservice.tuwanapp.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app module's services of another app of the family (provider /brarofen_yuewan/YuewanServiceImpl).
 */
public interface BraroFenYuewanService extends IProvider {
}
