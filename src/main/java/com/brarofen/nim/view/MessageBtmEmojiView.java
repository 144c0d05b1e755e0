/*
 * A LinearLayout that inflates a view pager and an indicator, then has ChatRoomService, looked up
 * through ARouterUtil, build emoji and chartlet pages into them on demand. Pages report choices
 * back as JSON strings through EmojiChartletInterBack; this view parses them with Gson and
 * forwards typed objects to the EmoticonSelectedListener. Callers run
 * ensureEmojiChartletInitialized to build once, and releaseEmojiChartlet, also triggered on detach
 * while the Activity ends, tears it down for good.
 */
package com.brarofen.nim.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.android.widget.NoScrollViewPager;
import com.brarofen.commonservice.chartroom.ChatRoomService;
import com.brarofen.commonservice.chartroom.callback.EmojiChartletInterBack;
import com.brarofen.nim.R;
import com.brarofen.nim.bean.EmojiCollectData;
import com.brarofen.nim.bean.Emojidata;
import com.brarofen.nim.utils.ARouterUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MessageBtmEmojiView extends LinearLayout implements EmojiChartletInterBack {

  private Context context;
  private NoScrollViewPager vpMsgEmotion;
  private MagicIndicator magicMsgIndicator;
  private View emojiChartletController;
  private EmoticonSelectedListener listener;
  /**
   * True only after the service returned a non-null controller.
   */
  private boolean emojiChartletInitialized = false; // 是否已初始化
  private FragmentManager fragmentManager;
  /**
   * Set by release and never cleared, so a released view cannot be built again.
   */
  private boolean released = false;


  /**
   * Only this constructor sets fragmentManager; views inflated from XML keep it null, so
   * ensureEmojiChartletInitialized returns early for them.
   */
  public MessageBtmEmojiView(Context context,FragmentManager fragmentManager) {
    super(context);
    this.fragmentManager=fragmentManager;
    init(context);
  }

  public MessageBtmEmojiView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public MessageBtmEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }


  private void init(Context context) {
    this.context = context;
    // Inflates with attachToRoot true, so the layout's children become children of this view.
    View view = LayoutInflater.from(context).inflate(R.layout.message_emotion_layout, this, true);
    vpMsgEmotion = view.findViewById(R.id.vp_msg_emotion);
    magicMsgIndicator = view.findViewById(R.id.magic_msg_indicator);
  }

  /**
   * 延迟初始化表情贴纸，由 ChatRoomService 构建，只初始化一次。
   * - Activity 正在结束或已销毁时，不初始化。
   */
  public void ensureEmojiChartletInitialized() {
    if (emojiChartletInitialized || released) {
      return;
    }
    // The service needs an Activity and a FragmentManager to host its pages; without either
    // nothing is built.
    if (!(context instanceof Activity) || fragmentManager == null) {
      return;
    }
    Activity activity = (Activity) context;
    if (activity.isFinishing() || activity.isDestroyed()) {
      return;
    }
    ChatRoomService chatRoomService = ARouterUtil.navigationChatRoomService();
    if (chatRoomService == null) {
      return;
    }
    emojiChartletController = chatRoomService.buildEmojiChartletView(
        activity, fragmentManager, vpMsgEmotion, magicMsgIndicator, this);
    // A null controller leaves the flag false, so a later call can try building again.
    emojiChartletInitialized = emojiChartletController != null;
  }

  /**
   * 释放表情贴纸持有的资源，解除对 FragmentManager / listener 的引用。
   */
  public void releaseEmojiChartlet() {
    // Setting released first blocks any later ensureEmojiChartletInitialized call, even if release
    // is triggered again.
    released = true;
    if (emojiChartletController != null) {
      ChatRoomService chatRoomService = ARouterUtil.navigationChatRoomService();
      if (chatRoomService != null) {
        chatRoomService.releaseEmojiChartletView(emojiChartletController);
      }
    }
    emojiChartletController = null;
    emojiChartletInitialized = false;
    // Clearing adapter and navigator drops their references to the built pages.
    if (vpMsgEmotion != null) {
      vpMsgEmotion.setAdapter(null);
    }
    if (magicMsgIndicator != null) {
      magicMsgIndicator.setNavigator(null);
    }
    this.listener = null;
    this.fragmentManager = null;
  }

  /**
   * 视图从窗口分离时，若所在 Activity 正在结束或已销毁，则释放表情贴纸资源。
   */
  @Override
  protected void onDetachedFromWindow() {
    // Release happens only when the Activity is finishing or destroyed; a plain detach keeps the
    // pages so a reattached view still shows them.
    Context ctx = getContext();
    if (ctx instanceof Activity) {
      Activity act = (Activity) ctx;
      if (act.isFinishing() || act.isDestroyed()) {
        releaseEmojiChartlet();
      }
    }
    super.onDetachedFromWindow();
  }

    /**
     * Only sets the listener; the pages are built by ensureEmojiChartletInitialized.
     */
    public void show(EmoticonSelectedListener listener) {
        setListener(listener);
    }

    public void setListener(EmoticonSelectedListener listener) {
    // A null argument is ignored, so only releaseEmojiChartlet clears the listener.
    if (listener != null) {
      this.listener = listener;
    }
  }

  public interface EmoticonSelectedListener {
    void onsendEmoji(Emojidata emojidata);
    //表情收藏 发送
    void onSendCollectEmotion(EmojiCollectData emojiCollectData);
  }


  /**
   * 富文本表情
   */
  @Override
  public void onsendEmoji(String emoji) {
    // Input that Gson cannot turn into an Emojidata, or the absence of a listener, drops the event
    // silently.
    Emojidata emojidata = GsonUtil.fromJson(emoji,Emojidata.class);
    if (listener != null && emojidata!=null) {
      listener.onsendEmoji(emojidata);
    }
  }

  /**
   * 表情收藏 发送
   * @param collectEmoticon
   */
  @Override
  public void onSendCollectEmotion(String collectEmoticon) {
    // Same parse-and-forward rule as onsendEmoji, for collected emotions.
    EmojiCollectData emojiCollectData =GsonUtil.fromJson(collectEmoticon,EmojiCollectData.class);
    if (listener != null && emojiCollectData!=null) {
      listener.onSendCollectEmotion(emojiCollectData);
    }
  }

}
