package com.brarofen.post.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.group.bean.NewSquareActivityBean
import com.brarofen.group.service.GroupService
import com.brarofen.group.utils.ARouterUtil
import com.brarofen.group.utils.chat.GroupAgoraUtils
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.bean.JavaPostListBean
import com.brarofen.post.bean.JavaPostListTypeBean
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * A post list's pages: a refresh (flushList) asks for page 1, a load-more for the page after the
 * last one taken; the square (postType -1) also gets its fixed block. The answers come as events.
 */
class JavaPostListViewModel : ViewModel() {
    sealed class JavaPostListEven {
        class PostListSuccess(
            val flushList: Boolean,
            val listData: List<JavaPostBean>,
            val isMore: Boolean,
            val activityData: NewSquareActivityBean?
        ) : JavaPostListEven()

        class PostListFail(val flushList: Boolean, val errorMsg: String) : JavaPostListEven()
        class Toast(val message: String) : JavaPostListEven()
    }

    /** set once the square's room socket sent its first seat list */
    var socketFirstConnectSuccess = false
    private var page = 1
    private val events = Channel<JavaPostListEven>(Channel.BUFFERED)
    val javaPostListFlow = events.receiveAsFlow()
    private val service get() = CommonServiceFactory.getInstance().createService(GroupService::class.java)

    /** refreshType (1 a pull to refresh, 2 a first load or load-more) is what the fragment passes; the request does not carry it */
    fun getJavaPostList(flushList: Boolean, typeBean: JavaPostListTypeBean, refreshType: Int) =
        load(flushList) { service.getJavaPostList(typeBean.postType, typeBean.uid, it) }

    fun getJavaTopicPostList(flushList: Boolean, typeBean: JavaPostListTypeBean) =
        load(flushList) { service.getJavaTopicPostList(typeBean.topicId, it) }

    private fun load(flushList: Boolean, request: suspend (Int) -> BaseResp<JavaPostListBean>) {
        val asked = if (flushList) 1 else page + 1
        viewModelScope.launch {
            val answer = try {
                request(asked)
            } catch (e: Exception) {
                events.send(JavaPostListEven.PostListFail(flushList, "网络异常"))
                return@launch
            }
            val data = answer.data
            if (answer.code != 0 || data == null) {
                events.send(JavaPostListEven.PostListFail(flushList, answer.message ?: ""))
                return@launch
            }
            page = asked
            val square = data.activity?.let { NewSquareActivityBean().apply { this.data = it } }
            events.send(JavaPostListEven.PostListSuccess(flushList, data.list ?: emptyList(), data.hasMore, square))
        }
    }

    /**
     * Leaves the square's live room: its socket always, and its voice channel too when the page
     * holds it (closeAgora, not in a floating window); muteRoom applies to that channel only.
     */
    fun closeAgoraOrSocket(closeAgora: Boolean, muteRoom: Boolean) {
        val chatRoomService = ARouterUtil.navigationChatRoomService()
        chatRoomService?.stopGroupSocket()
        socketFirstConnectSuccess = false
        if (closeAgora && GroupAgoraUtils.initializeGroupAgora) {
            GroupAgoraUtils.resetGroupAgora()
            chatRoomService?.muteRoom(muteRoom)
            chatRoomService?.loginOutGroupAgora()
        }
    }
}
