package com.brarofen.chatroom.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The spinner shown while a web page loads.
 */
class NewWebLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs)
