package com.brarofen.android.uitl

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects the flow while the owner is at least started, each value cancelling the handling of the
 * one before (collectLatest). A fragment collects for its view's lifecycle.
 */
fun <T> collectLastLifecycleFlow(owner: LifecycleOwner, flow: Flow<T>, action: suspend (T) -> Unit) {
    val lifecycleOwner = if (owner is Fragment) owner.viewLifecycleOwner else owner
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collectLatest(action)
        }
    }
}

fun <T> Fragment.collectLastLifecycleFlow(flow: Flow<T>, action: suspend (T) -> Unit) =
    collectLastLifecycleFlow(this, flow, action)
