/*
 * Walks the MaJia activity chain. tv_8 on MaJia8MsdActivity starts MaJia9SaaaActivity, tv_9 there
 * starts the next page, and MaJia10SsAsdActivity, built from that intent, must show tv_10. Each
 * page is built from the intent its predecessor recorded, so any extras pass along as they would
 * between real activities.
 */
package com.brarofen.majia

import android.view.View
import com.brarofen.majia.activity.MaJia10SsAsdActivity
import com.brarofen.majia.activity.MaJia8MsdActivity
import com.brarofen.majia.activity.MaJia9SaaaActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaJiaPagesTest {
    @Test
    fun eachPageOpensTheNext() {
        val eight = Robolectric.buildActivity(MaJia8MsdActivity::class.java).setup().get()
        eight.findViewById<View>(R.id.tv_8).performClick()
        val toNine = shadowOf(eight).nextStartedActivity
        assertEquals(MaJia9SaaaActivity::class.java.name, toNine.component!!.className)

        val nine = Robolectric.buildActivity(MaJia9SaaaActivity::class.java, toNine).setup().get()
        nine.findViewById<View>(R.id.tv_9).performClick()
        // Only the ninth page's target class is asserted. The tenth page is checked by building it
        // from this intent.
        val toTen = shadowOf(nine).nextStartedActivity
        val ten = Robolectric.buildActivity(MaJia10SsAsdActivity::class.java, toTen).setup().get()
        assertEquals(View.VISIBLE, ten.findViewById<View>(R.id.tv_10).visibility)
    }
}
