package com.brarofen.usercenter.mine.wolf.bean

/**
 * An answer of the user-center server that no screen in the build reads yet.
 */
class UserWolfGameInfoBean
