package com.brarofen.usercenter.xflavor

/**
 * The app flavour's jumps of the user center (this app: the TXC one).
 */
object FlavorServiceSingleton {
    private val service: IFlavorDiffService = FlavorDiffServiceImpl()

    @JvmStatic
    fun getInstance(): IFlavorDiffService = service
}
