package com.brarofen.commonservice.tuwanjun.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the tuwanjun app flavour, looked up by path; not part of this app.
 */
public interface BraroFenJunYuewanService extends IProvider {
}
