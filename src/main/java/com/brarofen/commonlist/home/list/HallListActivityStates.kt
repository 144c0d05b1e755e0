/*
 * Holds extension functions on HallListViewModel that a HallListActivityFragment runs to render
 * its page. One maps HallListActivitiesUiState to the loading bar, the list, the empty view or the
 * network-error view. The other waits for LoadComplete to end the refresh and load-more. Both
 * collect through flowWithLifecycle on the view lifecycle, so collection pauses while the view is
 * below STARTED. Each call suspends its caller for as long as it collects, so each needs its own
 * coroutine.
 */
package com.brarofen.commonlist.home.list

import android.view.View
import androidx.lifecycle.flowWithLifecycle

/**
 * Shows the activity list's states on the page: loading, the activities, or the empty view.
 */
suspend fun HallListViewModel.observeFirstState(fragment: HallListActivityFragment) {
    hallListActivitiesUiState.flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle).collect { state ->
        val binding = fragment.binding
        when (state) {
            is HallListActivitiesUiState.Loading -> {
                // The spinner appears only over an empty list, so reloading keeps existing rows
                // visible without it.
                if (fragment.adapter.data.isEmpty()) binding.pbLoading.visibility = View.VISIBLE
            }

            is HallListActivitiesUiState.Success -> {
                binding.pbLoading.visibility = View.GONE
                binding.skeletonView.hide()
                fragment.adapter.setNewInstance(state.data.toMutableList())
                // An empty Success hides the list and shows the empty-data view.
                binding.rvList.visibility = if (state.data.isEmpty()) View.GONE else View.VISIBLE
                binding.emptyStatusView.visibility = if (state.data.isEmpty()) View.VISIBLE else View.GONE
                if (state.data.isEmpty()) binding.emptyStatusView.showEmptyDataView()
            }

            is HallListActivitiesUiState.Error -> {
                binding.pbLoading.visibility = View.GONE
                binding.skeletonView.hide()
                // On error, rows that are already shown stay as they are; only an empty list gets
                // the network-error view.
                if (fragment.adapter.data.isEmpty()) {
                    binding.emptyStatusView.visibility = View.VISIBLE
                    binding.emptyStatusView.showNetErrorView()
                }
            }
        }
    }
}

/** ends the page's pull-to-refresh when a load of the activity list has finished */
suspend fun HallListViewModel.observeSecondState(fragment: HallListActivityFragment) {
    hallListActivitiesEvent.flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle).collect { event ->
        if (event == HallListEvent.LoadComplete) {
            // Both are ended because the event doesn't say which kind of load finished.
            fragment.binding.smartRefresh.finishRefresh()
            fragment.binding.smartRefresh.finishLoadMore()
        }
    }
}
