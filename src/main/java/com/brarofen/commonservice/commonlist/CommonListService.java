package com.brarofen.commonservice.commonlist;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The room-list module's services (provider /common_list/CommonListServiceImpl).
 */
public interface CommonListService extends IProvider {
    void routerToSearchPage();
}
