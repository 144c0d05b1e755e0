/*
 * Forwards a tapped IM push to HomeActivity. On each start it copies the string extras under
 * "module" and "args" into a new intent under the IM_OFFLINE_PUSH_* keys, starts HomeActivity and
 * finishes itself, so it never stays on screen.
 */
package com.brarofen.kaihei.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.brarofen.kaihei.ui.activitykotlin.HomeActivity

class IMActionClickActivity : AppCompatActivity() {
    private var actionName: String? = null
    private var params: String? = null

    override fun onStart() {
        super.onStart()
        val intent = intent
        val extras = intent.extras
        val launch = Intent(this@IMActionClickActivity, HomeActivity::class.java)

        actionName = intent.getStringExtra(ACTION)

        params = intent.getStringExtra(ARGS)

        // An absent extra comes back as null and is forwarded as a null extra, not skipped.
        launch.putExtra(IM_OFFLINE_PUSH_ACTION_EXT, actionName)
        launch.putExtra(IM_OFFLINE_PUSH_ARGS_EXT, params)

        startActivity(launch)
        // Finishing right after the launch takes this relay out of the back stack, so going back
        // from HomeActivity does not land here.
        finish()
    }

    private fun printBundle(startString: String, bundle: Bundle?) {
        if (bundle != null) {
            for (key in bundle.keySet()) {
                val value = bundle[key]
                if (value is Bundle) {
                    Log.e(TAG, "$startString key=$key, value=Bundle(展开↓)")
                    printBundle("$startString/$key", value)
                    continue
                }
                Log.e(TAG, "$startString key=$key, value=$value")
            }
        }
    }

    companion object {
        const val TAG = "IMActionClickActivity"
        const val IM_OFFLINE_PUSH_ACTION_EXT = "IM_OFFLINE_PUSH_ACTION_EXT"
        const val IM_OFFLINE_PUSH_ARGS_EXT = "IM_OFFLINE_PUSH_ARGS_EXT"
        /**
         * These keys are read from the incoming intent. HomeActivity receives the values under the
         * IM_OFFLINE_PUSH_* keys instead.
         */
        const val ACTION = "module"
        const val ARGS = "args"
    }
}
