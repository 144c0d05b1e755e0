/*
 * Hosts a JavaPostListFragment for one topic inside a plain FrameLayout. The title is the topic
 * name from the labelBean extra with a # in front, or null when that extra is absent. The list
 * type is 8, with the topic id taken from the postId extra.
 */
package com.brarofen.post.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.brarofen.post.bean.JavaLabelInfoBean
import com.brarofen.post.bean.JavaPostListTypeBean
import com.brarofen.post.fragment.JavaPostListFragment

/** A topic's posts (extra postId: the topic's id; labelBean: the topic), as a post list of type 8. */
class JavaPostTopicDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment transaction needs an id to target this container.
        val content = FrameLayout(this).apply { id = com.brarofen.group.R.id.flTopicPosts }
        setContentView(content)
        // For example, the name "abc" gives "#abc"; without a JavaLabelInfoBean extra the title is
        // set to null.
        title = (intent.getSerializableExtra("labelBean") as? JavaLabelInfoBean)?.name?.let { "#$it" }
        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            val type = JavaPostListTypeBean(postType = 8).apply { topicId = intent.getStringExtra("postId") }
            supportFragmentManager.beginTransaction().add(content.id, JavaPostListFragment.getInstance(type)).commit()
        }
    }
}
