package com.brarofen.android.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A fragment whose views come from the view binding VB named as its type argument: the binding is
 * inflated in onCreateView, then setUpView, setUpListener and observeState run in that order.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {
    lateinit var binding: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(javaClass, inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
        setUpListener()
        observeState()
    }

    abstract fun setUpView()

    abstract fun setUpListener()

    abstract fun observeState()

    companion object {
        /** VB.inflate(inflater, parent, false) for the first ViewBinding type argument up the class chain */
        @Suppress("UNCHECKED_CAST")
        fun <VB : ViewBinding> inflateBinding(type: Class<*>, inflater: LayoutInflater, parent: ViewGroup?): VB {
            var current: Class<*>? = type
            while (current != null) {
                val generic = current.genericSuperclass
                if (generic is ParameterizedType) {
                    for (argument in generic.actualTypeArguments) {
                        if (argument is Class<*> && ViewBinding::class.java.isAssignableFrom(argument)) {
                            val inflate = argument.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                            return inflate.invoke(null, inflater, parent, false) as VB
                        }
                    }
                }
                current = current.superclass
            }
            throw IllegalStateException("${type.name} names no ViewBinding type")
        }
    }
}
