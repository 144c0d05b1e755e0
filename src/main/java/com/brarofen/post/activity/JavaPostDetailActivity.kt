/*
 * Shows a single post by id. onCreate sets up an empty RecyclerView and then, in a coroutine tied
 * to the activity's lifecycle, asks GroupService for the post detail. On failure it shows a toast
 * and leaves the list empty. On success it builds a MultiItemTypeAdapter over the posts list with
 * one delegate per post kind. All delegates share one JavaPostMultiParam, marked as coming from
 * the detail page, and marked as the viewer's own post when the author's user id matches the
 * stored current uid.
 */
package com.brarofen.post.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.android.ui.adapter.MultiItemTypeAdapter
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.group.service.GroupService
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.bean.JavaPostMultiParam
import com.brarofen.post.multiItem.javapost.JavaPostKingVoiceShowMultiItem
import com.brarofen.post.multiItem.javapost.JavaPostMoreImagesMultiItem
import com.brarofen.post.multiItem.javapost.JavaPostSingleImageMultiItem
import com.brarofen.post.multiItem.javapost.JavaPostTextMultiItem
import com.brarofen.post.multiItem.javapost.JavaPostVideoMultiItem
import com.brarofen.post.multiItem.javapost.JavaPostVoiceMultiItem
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import kotlinx.coroutines.launch

/**
 * A post (extra postId) on its own, in the rows of the lists bound as a detail page: its author's
 * own post offers the topping toggle and its status, a like tells the lists, a delete closes it.
 */
class JavaPostDetailActivity : AppCompatActivity() {
    /**
     * Backs the adapter and receives the one loaded post.
     */
    private val posts = mutableListOf<JavaPostBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.id = com.brarofen.group.R.id.rvPostDetail
        list.layoutManager = LinearLayoutManager(this)
        setContentView(list)
        lifecycleScope.launch {
            // Any exception from the call, such as a network error, becomes a null answer and
            // takes the failure path below.
            val answer = try {
                CommonServiceFactory.getInstance().createService(GroupService::class.java)
                    .getJavaPostDetail(intent.getStringExtra("postId"))
            } catch (e: Exception) {
                null
            }
            val post = answer?.data
            // Fails when the call threw, the code is not 0 or no data came back. The server's
            // message is shown if there is one, otherwise a fixed text.
            if (answer?.code != 0 || post == null) {
                BaseToastUtils.getInstance().showToast(answer?.message ?: "网络异常")
                return@launch
            }
            val param = JavaPostMultiParam(fromJavaPostDetail = true)
            // Compared with the int stored under currentUid; a post without user info never counts
            // as the viewer's own.
            param.isMyPost = post.userInfo?.userId == MmkvDataUtils.getInstance().readInt("currentUid")
            // The adapter uses the posts list itself, so the post added below shows once the
            // adapter is attached.
            val adapter = MultiItemTypeAdapter(this@JavaPostDetailActivity, posts)
            // Each delegate renders one kind of post row, and the adapter picks among them for
            // each item.
            adapter.addItemViewDelegate(JavaPostTextMultiItem(this@JavaPostDetailActivity, param))
            adapter.addItemViewDelegate(JavaPostSingleImageMultiItem(this@JavaPostDetailActivity, param))
            adapter.addItemViewDelegate(JavaPostMoreImagesMultiItem(this@JavaPostDetailActivity, param))
            adapter.addItemViewDelegate(JavaPostVideoMultiItem(this@JavaPostDetailActivity, param))
            adapter.addItemViewDelegate(JavaPostVoiceMultiItem(this@JavaPostDetailActivity, param))
            adapter.addItemViewDelegate(JavaPostKingVoiceShowMultiItem(this@JavaPostDetailActivity, param))
            // The post is added before the adapter is attached, so no change notification is
            // needed.
            posts.add(post)
            list.adapter = adapter
        }
    }
}
