package com.brarofen.usercenter.mine.activity

/**
 * A captain's services in the werewolf apps' style.
 */
class WolfServicesListActivity : ServicesListActivity()
