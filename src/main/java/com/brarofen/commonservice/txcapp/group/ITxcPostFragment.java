package com.brarofen.commonservice.txcapp.group;

/**
 * A post list that another module shows (CommonGroupService.obtainTxcPostListFragment).
 */
public interface ITxcPostFragment {
    void callRefresh();
}
