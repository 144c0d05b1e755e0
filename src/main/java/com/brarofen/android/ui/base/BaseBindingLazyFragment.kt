package com.brarofen.android.ui.base

import androidx.viewbinding.ViewBinding

/**
 * A binding fragment that loads its data (lazyLoadData) the first time it is resumed, i.e. shown,
 * and again the first time after its view was built anew.
 */
abstract class BaseBindingLazyFragment<VB : ViewBinding> : BaseBindingFragment<VB>() {
    private var dataLoaded = false

    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
    }

    override fun onResume() {
        super.onResume()
        if (!dataLoaded && view != null) {
            dataLoaded = true
            lazyLoadData()
        }
    }

    abstract fun lazyLoadData()
}
