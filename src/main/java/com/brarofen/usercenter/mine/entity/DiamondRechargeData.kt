package com.brarofen.usercenter.mine.entity

/**
 * The recharge activities of a recharge type.
 */
data class DiamondRechargeData(val activity: List<DemonInfoBean.DataBean.ActivityBean>? = null)
