package com.brarofen.android.widget

import com.brarofen.android.ui.base.LoadingStateView

/**
 * The pages' default toolbar.
 */
class ToolbarViewDelegate : LoadingStateView.ViewDelegate()
