/*
 * A dialog fragment that shows a title, a message and a single "去认证" button, with text and action
 * set through getInstance. showDialog puts it on screen only through a FragmentActivity that is
 * not finishing. The fields live in memory only, so an instance that the system restores dismisses
 * itself in onCreate.
 */
package com.brarofen.chatroom.pop

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * The server's risk warning: its title and text; "去认证" runs [onSure].
 */
class BaseRiskWarningDialogFragment : DialogFragment() {
    /**
     * Kept only so that showDialog can reach a fragment manager.
     */
    private var host: Activity? = null
    private var title: String? = null
    private var content: String? = null
    private var onSure: (() -> Unit)? = null

    fun showDialog(tag: String) {
        // Returns silently when the instance has no host, for example when it was made without
        // getInstance, or when the host is not a FragmentActivity.
        val activity = host as? FragmentActivity ?: return
        // Showing on a finishing activity is skipped.
        if (!activity.isFinishing) show(activity.supportFragmentManager, tag)
    }

    /** A dialog rebuilt by the system (its activity recreated) has lost its title, text and action, so it closes. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Built from the fields on each creation; the positive button is the only button.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton("去认证") { _, _ -> onSure?.invoke() }
            .create()

    companion object {
        // Lets Java callers call getInstance as a static method.
        @JvmStatic
        fun getInstance(activity: Activity, title: String?, content: String?, isCancelable: Boolean, type: Int, onSure: () -> Unit) =
            BaseRiskWarningDialogFragment().also {
                it.host = activity
                it.title = title
                it.content = content
                it.onSure = onSure
                // False blocks dismissal by the back key and by outside taps, so the user can only
                // leave through "去认证".
                it.isCancelable = isCancelable
            }
    }
}
