package com.brarofen.commonservice.teach;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the teach app flavour, looked up by path; not part of this app.
 */
public interface TeachService extends IProvider {
}
