/*
 * Has the same shape as HomeContract, but the View hands out OppoHomeActivity. A presenter can
 * therefore drive that activity through identical calls.
 */
package com.brarofen.kaihei.ui.activitykotlin

interface OppoHomeContract {

    interface View {
        /**
         * This return type is the only difference from HomeContract's View.
         */
        fun obtainHomeActivity(): OppoHomeActivity

        fun getHomeViewPager(): android.view.View

        /** 切换 tab页面到 Im */
        fun changePagerToIm();

        /** 跳转到达人推荐页面 */
        fun jumpToTeachersPager()

        /** 更新 tab */
        fun updateTabIndex(str: String)

        /** 跳转指定类型-聊天室页面 */
        fun jumpToChatRoom(cid: Int)

        fun updataImUnReaderNum(visiable: Int, num: Int)
    }

    interface Presenter {
        fun updateSplashInfo()

        fun flushHeaderIcon()

        /** 解析从通知栏传递过来的参数 */
        fun onParseIntent();
        fun checkAppUpgrade()

        fun clickFirstRegisterItem(typeid: Int, value: Int)

        fun clickRechargePay(tag: Int, price: Float, actid: Int, fromtype: Int)

        fun onDestroy()
    }
}
