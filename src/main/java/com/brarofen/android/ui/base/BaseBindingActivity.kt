package com.brarofen.android.ui.base

import android.view.LayoutInflater
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBinding
import com.brarofen.android.ui.activity.BaseAppActivity
import java.lang.reflect.ParameterizedType

/**
 * An activity whose layout is a view binding: the binding class is the type argument, inflated
 * on create; then setUpView, setUpListener and observeState run in that order.
 */
abstract class BaseBindingActivity<VB : ViewBinding> : BaseAppActivity() {
    lateinit var binding: VB

    abstract fun setUpView()

    abstract fun setUpListener()

    abstract fun observeState()

    override fun initViews() {
        super.initViews()
        binding = inflateBinding()
        setContentView(binding.root)
        setUpView()
    }

    override fun initListener() {
        super.initListener()
        setUpListener()
    }

    override fun initData() {
        super.initData()
        observeState()
    }

    /** the status bar's text colour: TYPE_BAR_WHITE for white text, else dark */
    var currentBarType = 0
        @JvmName("assignCurrentBarType") set(type) {
            field = type
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = type != TYPE_BAR_WHITE
        }

    fun setCurrentBarType(type: Int) {
        currentBarType = type
    }

    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(): VB {
        var type = javaClass.genericSuperclass
        var clazz: Class<*> = javaClass
        while (type !is ParameterizedType || (type.rawType as Class<*>) != BaseBindingActivity::class.java) {
            clazz = clazz.superclass
            type = clazz.genericSuperclass
        }
        val bindingClass = type.actualTypeArguments[0] as Class<VB>
        return bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
    }
}
