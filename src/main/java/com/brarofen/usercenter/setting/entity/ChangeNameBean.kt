package com.brarofen.usercenter.setting.entity

/**
 * A random nickname the server suggests.
 */
data class ChangeNameBean(val name: String = "")
