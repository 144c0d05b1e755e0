package com.brarofen.usercenter.mine.entity

/**
 * An answer of the user-center server that no screen in the build reads yet.
 */
class UCenterHomeListBean {
    class DataBean
}
