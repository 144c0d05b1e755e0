package com.brarofen.commonlist.service

import android.content.Context
import com.brarofen.commonservice.commonlist.CommonListService
import com.brarofen.rn.launch.RNLauncher

/**
 * The room-list module's services for the other modules (provider /common_list/CommonListServiceImpl).
 */
class CommonListServiceImpl : CommonListService {
    private var context: Context? = null

    override fun init(context: Context) {
        this.context = context
    }

    /** the search page (a React Native page) */
    override fun routerToSearchPage() {
        context?.let { RNLauncher.openSearch(it) }
    }
}
