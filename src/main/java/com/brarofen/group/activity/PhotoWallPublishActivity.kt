/*
 * Screen for composing a photo-wall post in a group. The user enters a caption, picks up to nine
 * images or a video, or one image when re-uploading an existing post. They also set visibility, a
 * content label and a switch flag, and everything is then handed to a shared upload-and-publish
 * utility. The selection lives in mReleaseFilesListData, which the grid adapter renders directly:
 * fileType 0 is the add tile, 1 an image and 2 a video. Picking, deleting, dragging and cover
 * editing all change that list and then notify the adapter, while chooseFilesType and the grid
 * column count track whether it holds images or a video.
 */
package com.brarofen.group.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.brarofen.android.ui.adapter.CommonAdapter
import com.brarofen.android.ui.adapter.MultiItemTypeAdapter
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.ui.base.BaseBindingActivity
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.permission.PermissionDesConstant
import com.brarofen.android.uitl.permission.PermissionInterceptor
import com.brarofen.android.uitl.selectpic.SelectPicParameter
import com.brarofen.android.uitl.selectpic.SelectPicUtils
import com.brarofen.android.widget.SwitchButton
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.group.R
import com.brarofen.group.bean.EvenReleseBean
import com.brarofen.group.databinding.ActivityPhotoWallPublishBinding
import com.brarofen.group.popup.BaseContentDeclarationPop
import com.brarofen.group.popup.BasePhotoVisiableSelectPop
import com.brarofen.group.utils.ARouterUtil
import com.brarofen.group.utils.GroupUtils
import com.brarofen.group.utils.ItemTouchCallback
import com.brarofen.group.utils.UploadAttachmentsAndPublishUtils
import com.brarofen.post.bean.JavaReleaseFileBean
import com.brarofen.post.utils.JavaUploadAttachmentsAndPublishUtils
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoWallPublishActivity : BaseBindingActivity<ActivityPhotoWallPublishBinding>() {

  private var groupId: Int = 0
  /**
   * Non-null only when the launching intent carries a positive post id. It switches the screen
   * into re-upload mode, which lowers maxPicCount to 1, drops the caption requirement and reports
   * RESULT_OK when publishing completes.
   */
  private var reuploadPostId: Long? = null
  /**
   * A value of 1 shows the friends-only label and icon, and any other value shows the public one.
   * It is passed to the uploader unchanged.
   */
  private var visiableTag: Int = 0
  /**
   * Content label from the declaration popup. 0 shows no label text, 3 pairs with annRepostSource
   * and other values pair with annRestrictDesc. After a popup choice, at most one of the two
   * strings is non-empty.
   */
  private var annRestrictTag: Int = 0
  private var annRestrictDesc: String = ""
  private var annRepostSource: String = ""
  /**
   * Request code for the cover editor; onActivityResult only handles results carrying it.
   */
  private val resultChooseVideoImage = 0x58

  /**
   * The add tile counts toward this limit, so in re-upload mode a list holding one image has no
   * room left for the tile.
   */
  private val maxPicCount get() = if (reuploadPostId != null) 1 else 9

  private var mSelectFilesAdapter: CommonAdapter<JavaReleaseFileBean>? = null
  /**
   * Index of the video whose cover is being edited, set just before the editor starts.
   * onActivityResult ignores results while it is negative or past the end of the list.
   */
  private var resultPosition = -1
  /**
   * Holds 1 while the list starts with the add tile, 2 after a pick that left only images, and 3
   * once any video is present. selectAlbum maps it to the type checked in buildFileBack and to the
   * gallery mode.
   */
  private var chooseFilesType = 1

  private val viewModel: PagePhotoWallPublishViewModel by viewModels()
  /**
   * Shared by reference with the adapter, so every change here must be followed by a notify call
   * for the grid to match.
   */
  private val mReleaseFilesListData = mutableListOf<JavaReleaseFileBean>()

  /**
   * Intent extra keys a caller uses to open this screen in re-upload mode with the post's previous
   * settings.
   */
  companion object {
    const val EXTRA_REUPLOAD_POST_ID = "extra_reupload_post_id"
    const val EXTRA_REUPLOAD_PRIVACY_TYPE = "extra_reupload_privacy_type"
    const val EXTRA_REUPLOAD_CONTENT_LABEL_TYPE = "extra_reupload_content_label_type"
    const val EXTRA_REUPLOAD_CONTENT_LABEL_DESC = "extra_reupload_content_label_desc"
    const val EXTRA_REUPLOAD_CONTENT_LABEL_SOURCE = "extra_reupload_content_label_source"
  }

  /**
   * Intent extras are read before updateVisibleState and updateContentLabelState run, so the first
   * labels already show the re-upload values. The registration check matters because EventBus
   * throws when the same subscriber registers twice.
   */
  override fun setUpView() {
    setCurrentBarType(1)
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    groupId = intent.getIntExtra("group_id", 0)
    // A missing extra yields 0, which takeIf turns into null, so normal launches stay in create
    // mode.
    reuploadPostId = intent.getLongExtra(EXTRA_REUPLOAD_POST_ID, 0L).takeIf { it > 0 }
    if (reuploadPostId != null) {
      visiableTag = intent.getIntExtra(EXTRA_REUPLOAD_PRIVACY_TYPE, 0)
      annRestrictTag = intent.getIntExtra(EXTRA_REUPLOAD_CONTENT_LABEL_TYPE, 0)
      annRestrictDesc = intent.getStringExtra(EXTRA_REUPLOAD_CONTENT_LABEL_DESC).orEmpty()
      annRepostSource = intent.getStringExtra(EXTRA_REUPLOAD_CONTENT_LABEL_SOURCE).orEmpty()
    }
    if (PlatformUtil.isUseTxcUI()) {
      binding.ivBack.setPadding(
        DimensionUtil.dp2px(9f),
        DimensionUtil.dp2px(9f),
        DimensionUtil.dp2px(9f),
        DimensionUtil.dp2px(9f)
      )
      binding.ivBack.setImageResource(R.drawable.group_ic_back_black_txc)
      (binding.ivBack.layoutParams as ConstraintLayout.LayoutParams).apply {
        marginStart = DimensionUtil.dp2px(7f)
        binding.ivBack.layoutParams = this
      }
      binding.tvPublish.delegate.backgroundColor = Color.parseColor("#00FFFFFF")
      binding.tvPublish.delegate.gradientStartColor = ResUtil.getColor(R.color.group_color_ffbf1d)
      binding.tvPublish.delegate.gradientEndColor = ResUtil.getColor(R.color.group_color_ff9101)
      binding.etContentEdit.setHintTextColor(ResUtil.getColor(R.color.group_color_c4c0db))
      binding.etContentEdit.setTextColor(ResUtil.getColor(R.color.group_color_54506d))
      binding.etContentEdit.setTextSize(15f)
      binding.tvMinePhoto.setTextColor(ResUtil.getColor(R.color.group_color_54506d))
      binding.tvMinePhotoDes.setTextColor(ResUtil.getColor(R.color.group_color_c4c0db))
      binding.tvPhotoVisiable.setTextColor(ResUtil.getColor(R.color.group_color_54506d))
      binding.tvAnnRestrictTitle.setTextColor(ResUtil.getColor(R.color.group_color_54506d))
      binding.tvAnnRestrict.setTextColor(ResUtil.getColor(R.color.group_color_c4c0db))
      binding.switchButton.setBackColorRes(R.color.group_color_ced7e3)
    }
    updateVisibleState()
    updateContentLabelState()
    initSelectFilesRecyclerView()
    // The config result arrives through photoWallData, which observeState watches.
    viewModel.getPhotoWallPublistConfig()
  }

  override fun setUpListener() {
    binding.ivBack.setOnClickListener {
      finish()
    }

    binding.tvPublish.setOnClickListener {
      goReleasePost()
    }

    // Only recolors the switch track; goReleasePost reads the checked state directly.
    binding.switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
      if (buttonView is SwitchButton) {
        if (isChecked) {
          buttonView.setBackColorRes(if (PlatformUtil.isUseTxcUI()) R.color.group_bg_2dc1e2 else R.color.group_bg_ff6691)
        } else {
          buttonView.setBackColorRes(if (PlatformUtil.isUseTxcUI()) R.color.group_color_ced7e3 else R.color.group_bg_e9e9eb)
        }
      }
    }

    binding.llVisiable.setOnClickListener {
      // The popup receives the current tag as its preselection and reports the chosen tag back,
      // and the label is then refreshed.
      BasePhotoVisiableSelectPop(this,visiableTag){ visiableTag->
        this.visiableTag = visiableTag
        updateVisibleState()
      }.showPopupWindow()
    }

    binding.llAnnRestrict.setOnClickListener {
      // Tag 3 stores the popup text as the repost source and clears the description. Any other tag
      // stores it as the description and clears the source, so updateContentLabelState shows only
      // the matching text.
      BaseContentDeclarationPop(this) { tag, source ->
        annRestrictTag = tag
        if (tag == 3) {
          annRepostSource = source
          annRestrictDesc = ""
        } else {
          annRestrictDesc = source
          annRepostSource = ""
        }
        updateContentLabelState()
      }.apply {
        setSelectedData(annRestrictTag, annRepostSource)
      }.showPopupWindow()
    }

    // The safe call means a missing chat-room service makes this click do nothing.
    binding.llPublishExplain.setOnClickListener {
      ARouterUtil.navigationChatRoomService()?.startWebActivity(
        "https://app.example/photoWallSpecialRule?full_screen=1", false
      )
    }
  }

  private fun updateVisibleState() {
    if (visiableTag == 1) {
      binding.tvPhotoVisiable.text = "仅互关好友可见"
      binding.ivPhotoVisiable.setImageResource(R.drawable.group_ic_photo_visiable_to_friend)
    } else {
      binding.tvPhotoVisiable.text = "公开可见"
      binding.ivPhotoVisiable.setImageResource(R.drawable.group_ic_photo_visiable_to_all)
    }
  }

  /**
   * Tag 3 wraps the repost source in quotes after a fixed prefix, tag 0 clears the text, and every
   * other tag shows the description.
   */
  private fun updateContentLabelState() {
    binding.tvAnnRestrict.text = when (annRestrictTag) {
      3 -> "转载自\"$annRepostSource\""
      0 -> ""
      else -> annRestrictDesc
    }
  }

  /**
   * The mine section is only ever revealed when myselfSwitch is 1; nothing here hides it again.
   */
  override fun observeState() {
    viewModel.photoWallData.observe(this) {
      if (it.myselfSwitch == 1) {
        binding.llPhoneMine.visibility = View.VISIBLE
      }
    }
  }

  private fun goReleasePost() {
    val content = binding.etContentEdit.text.toString().trim()
    // A caption is required only when creating a post, not when re-uploading one.
    if (reuploadPostId == null && TextUtils.isEmpty(content)) {
      BaseToastUtils.getInstance().showToast("请添加标题（1~10个字）")
      return
    }
    // The uploader's own busy check stops a second publish from starting while one is still
    // running.
    if (!UploadAttachmentsAndPublishUtils.getInstance().ifAllowUploadAttachmentsAndPublish()) {
      BaseToastUtils.getInstance().showToast("当前您正在发布中，请稍后再次尝试")
      return
    }
    // Add tiles are filtered out so only real images or the video reach the uploader. The order of
    // the entries, including any drag reordering, is kept.
    val trueFiles = mutableListOf<JavaReleaseFileBean>()
    for (i in mReleaseFilesListData.indices) {
      if (mReleaseFilesListData[i].fileType != 0) {
        trueFiles.add(mReleaseFilesListData[i])
      }
    }
    // Progress and completion come back as EventBus events handled in eventTagBeanMessage; the
    // switch is sent as 1 or 0.
    JavaUploadAttachmentsAndPublishUtils.getInstance().uploadPostAttachments(
      this,
      5,
      trueFiles,
      content,
      "",
      0,
      if (binding.switchButton.isChecked) 1 else 0,
      visiableTag,
      annRestrictTag,
      0,
      annRepostSource,
      reuploadPostId
    )
  }

  /**
   * Seeds the list with a single add tile, so an empty selection still shows something to tap. The
   * grid starts with three columns, and dragging is wired through ItemTouchCallback.
   */
  private fun initSelectFilesRecyclerView() {
    mReleaseFilesListData.add(JavaReleaseFileBean(0))
    val itemLayout = if (PlatformUtil.isUseTxcUI()) R.layout.item_photo_wall_release_file_txc else R.layout.item_photo_wall_release_file
    mSelectFilesAdapter = object : CommonAdapter<JavaReleaseFileBean>(
      this@PhotoWallPublishActivity, itemLayout,
      mReleaseFilesListData
    ) {
      // Looks up the bean by position in mReleaseFilesListData. Every branch sets the visibility
      // of all overlays it may touch, because holders are recycled between tile kinds.
      override fun convert(holder: ViewHolder, t: JavaReleaseFileBean, position: Int) {
        val cardview = holder.getView<CardView>(R.id.cardview)
        // Square tile edge in dp, used for the add tile, images and square videos.
        val wh = if (PlatformUtil.isUseTxcUI()) 110f else 107f
        when (mReleaseFilesListData[position].fileType) {
          0 -> {
            holder.setVisible(R.id.iv_item_center_icon, false)
            holder.setVisible(R.id.iv_item_delete, false)
            holder.setVisible(R.id.iv_live_tag, false)
            holder.setVisible(R.id.tv_item_add_image, false)
            val ivAddImage = holder.getView<ImageView>(R.id.iv_item_image)
            ivAddImage.setImageResource(R.drawable.group_ic_photo_publish_addpic)
            cardview.layoutParams = RelativeLayout.LayoutParams(
              DimensionUtil.dp2px(wh), DimensionUtil.dp2px(
                wh
              )
            )
          }

          1 -> { // 图片宽 = 高
            holder.setVisible(R.id.iv_item_center_icon, false)
            holder.setVisible(R.id.iv_item_delete, true)
            holder.setVisible(R.id.tv_item_add_image, false)
            val imageFile = mReleaseFilesListData[position].imageFile
            // Motion photos get a toggle. Tapping it flips isUseMotionPhoto on the bean itself, so
            // the choice survives rebinding and stays on the object later handed to the uploader.
            if (imageFile != null && imageFile.isMotionPhoto) {
              holder.setVisible(R.id.iv_live_tag, true)
              val ivLiveTag = holder.getView<ImageView>(R.id.iv_live_tag)
              if (imageFile.isUseMotionPhoto) {
                ivLiveTag.setImageResource(com.luck.picture.lib.R.drawable.ps_ic_live)
              } else {
                ivLiveTag.setImageResource(com.luck.picture.lib.R.drawable.ps_ic_unlive)
              }
              ivLiveTag.setOnClickListener {
                imageFile.isUseMotionPhoto = !imageFile.isUseMotionPhoto
                if (imageFile.isUseMotionPhoto) {
                  ivLiveTag.setImageResource(com.luck.picture.lib.R.drawable.ps_ic_live)
                } else {
                  ivLiveTag.setImageResource(com.luck.picture.lib.R.drawable.ps_ic_unlive)
                }
              }
            } else {
              holder.setVisible(R.id.iv_live_tag, false)
            }
            GlideTools.loadImageCenterCropByDefault(
              this@PhotoWallPublishActivity,
              mReleaseFilesListData[position].imageFile?.filePath,
              holder.getView<View>(R.id.iv_item_image) as ImageView,
              2, com.brarofen.android.R.color.base_transparent
            )
            cardview.layoutParams = RelativeLayout.LayoutParams(
              DimensionUtil.dp2px(wh), DimensionUtil.dp2px(
                wh
              )
            )
          }

          2 -> {
            holder.setVisible(R.id.iv_item_center_icon, true)
            holder.setVisible(R.id.iv_item_delete, true)
            holder.setVisible(R.id.iv_live_tag, false)
            holder.setVisible(R.id.tv_item_add_image, true)
            holder.getView<ImageView>(R.id.iv_item_center_icon)
              .setImageResource(R.drawable.group_ic_photo_publish_video)
            GlideTools.loadImageCenterCropByDefault(
              this@PhotoWallPublishActivity,
              mReleaseFilesListData[position].videoFile?.imagePath,
              holder.getView<View>(R.id.iv_item_image) as ImageView,
              2, com.brarofen.android.R.color.base_transparent
            )
            // Example: a 1920x1080 cover gives a 169x126 dp landscape card and 1080x1920 gives
            // 169x226. Equal sizes, including both missing and read as 0, give the square tile.
            if ((mReleaseFilesListData[position].videoFile?.widthImage ?: 0) > (mReleaseFilesListData[position].videoFile?.highImage
                ?: 0)
            ) {
              //横向视频
              cardview.layoutParams = RelativeLayout.LayoutParams(
                DimensionUtil.dp2px(169f), DimensionUtil.dp2px(
                  126f
                )
              )
            } else if ((mReleaseFilesListData[position].videoFile?.widthImage ?: 0) < (mReleaseFilesListData[position].videoFile?.highImage
                ?: 0)
            ) {
              //纵向视频
              cardview.layoutParams = RelativeLayout.LayoutParams(
                DimensionUtil.dp2px(169f), DimensionUtil.dp2px(
                  226f
                )
              )
            } else {//1:1高宽比
              cardview.layoutParams = RelativeLayout.LayoutParams(
                DimensionUtil.dp2px(wh), DimensionUtil.dp2px(
                  wh
                )
              )
            }

          }
        }
        // Removes the bound entry, then restores the add tile. An emptied list gets a fresh tile,
        // and a list without one gets it appended while below maxPicCount. Example: nine images
        // and no tile, delete one, leaves eight, so a tile becomes item nine. When the tile ends
        // up first, the mode resets to 1 with three columns.
        holder.setOnClickListener(R.id.iv_item_delete) {
          mReleaseFilesListData.removeAt(position)
          if (mReleaseFilesListData.isEmpty()) {
            mReleaseFilesListData.add(JavaReleaseFileBean(0))
          } else {
            var hasAddType = false
            for (bean in mReleaseFilesListData) {
              if (bean.fileType == 0) {
                hasAddType = true
              }
            }
            if (!hasAddType) {
              if (mReleaseFilesListData.size < maxPicCount) {
                mReleaseFilesListData.add(JavaReleaseFileBean(0))
              }
            }
            if (mReleaseFilesListData.isNotEmpty() && mReleaseFilesListData[0].fileType == 0) {
              chooseFilesType = 1
              binding.recyclerView.layoutManager = GridLayoutManager(this@PhotoWallPublishActivity, 3)
            }
          }
          mSelectFilesAdapter?.notifyDataSetChanged()
        }
        // This text view is visible only on video tiles. It opens the cover editor for that video
        // and remembers the position for onActivityResult.
        holder.setOnClickListener(R.id.tv_item_add_image) {
          val videoBean = mReleaseFilesListData[position].videoFile
          if (videoBean != null && !TextUtils.isEmpty(videoBean.filePath)) {
            resultPosition = position
            gotoSelectVideoThumb(videoBean.filePath!!)
          }
        }
      }
    }
    binding.recyclerView.layoutManager = GridLayoutManager(this@PhotoWallPublishActivity, 3)
    binding.recyclerView.setItemAnimator(DefaultItemAnimator())
    binding.recyclerView.isNestedScrollingEnabled = false
    binding.recyclerView.adapter = mSelectFilesAdapter
    // Swaps the two entries in the data, animates the move, then rebinds everything 300 ms later.
    // The delete and cover listeners in convert capture the position they were bound at, and
    // without the rebind they would act on the old index. Positions at or past the end of the list
    // are skipped.
    val callback = ItemTouchCallback(object : ItemTouchCallback.ItemTouchCallbackListener {
      override fun onItemMove(sourceViewHolder: RecyclerView.ViewHolder, targetViewHolder: RecyclerView.ViewHolder) {
        //参数1：当前拖动的Item
        //参数2：目标位置的Item
        //获取当前Item的位置
        val sourcePosition = sourceViewHolder.absoluteAdapterPosition
        //获取目标Item的位置
        val targetPosition = targetViewHolder.absoluteAdapterPosition
        //对当前ViewHolder的位置和目标ViewHolder的位置对应的数据进行交换
        if (sourcePosition < mReleaseFilesListData.size && targetPosition < mReleaseFilesListData.size) {
          Collections.swap(mReleaseFilesListData, sourcePosition, targetPosition)
          mSelectFilesAdapter?.notifyItemMoved(sourcePosition, targetPosition)
          //延时刷新整个列表
          binding.recyclerView.postDelayed({
            mSelectFilesAdapter?.notifyDataSetChanged()
          }, 300)
        }
      }
    })
    ItemTouchHelper(callback).attachToRecyclerView(binding.recyclerView)
    // An add tile leads to the permission request and then the picker. Images open the player at
    // an adjusted index, and videos open it at their raw position.
    mSelectFilesAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
      override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
        if (mReleaseFilesListData.size > position && mReleaseFilesListData[position].fileType == 0) {
          requestAulbum(position)
        } else if (mReleaseFilesListData.size > position && 1 == mReleaseFilesListData[position].fileType) {
          // The last add-tile index wins. When the tile sits before the clicked image, the index
          // passed as currentposition is one less; for example, a tile at 0 and a clicked image at
          // 2 give 1.
          var addThingPosition = -1
          for ((index, bean) in mReleaseFilesListData.withIndex()) {
            if (bean.fileType == 0) {
              addThingPosition = index
            }
          }
          var targetDetailPosition = position
          if (addThingPosition >= 0 && position > addThingPosition) {
            targetDetailPosition = position - 1
          }
          val detailList = GroupUtils.byJavaReleaseFileToFilesPlay(this@PhotoWallPublishActivity, mReleaseFilesListData)
          val intent = Intent(this@PhotoWallPublishActivity, FilesPlayActivity::class.java)
          intent.putExtra("list", detailList as Serializable)
          intent.putExtra("currentposition", targetDetailPosition)
          startActivity(intent)
        } else if (mReleaseFilesListData.size > position && 2 == mReleaseFilesListData[position].fileType) {
          gotoVideoPlay(position)
        }
      }

      override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
        return false
      }
    })
  }

  /**
   * Asks for both storage permissions through the explanatory interceptor. The picker opens only
   * when all of them are granted; otherwise the tap has no further effect.
   */
  private fun requestAulbum(position: Int) {
    val permissions = mutableListOf<String>()
    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
    XXPermissions.with(this).permission(permissions)
      .interceptor(PermissionInterceptor(PermissionDesConstant.PERMISSION_EXTERNAL_STORAGE))
      .request({
        _: MutableList<String>, allGranted: Boolean ->
        if (allGranted) {
          selectAlbum(position)
        }

      })
  }

  /**
   * Does nothing for a video tile that has no videoFile.
   */
  private fun gotoVideoPlay(position: Int) {
    if (mReleaseFilesListData[position].videoFile != null) {
      val list = GroupUtils.byJavaReleaseFileToFilesPlay(this, mReleaseFilesListData)
      val intent = Intent(this, FilesPlayActivity::class.java)
      intent.putExtra("list", list as Serializable)
      intent.putExtra("currentposition", position)
      startActivity(intent)
    }
  }

  /**
   * Starts the cover editor for a result, which onActivityResult handles under
   * resultChooseVideoImage.
   */
  private fun gotoSelectVideoThumb(videoPath: String) {
    Intent(this, EditVideoThumbnailActivity::class.java).let {
      it.putExtra("uploadVideoPath", videoPath)
      startActivityForResult(it, resultChooseVideoImage, null)
    }
  }

  /**
   * buildFileBack returns an empty string when another pick is allowed, or else the message to
   * toast. chooseFilesType 1 or 2 is checked as images and 3 as video.
   */
  private fun selectAlbum(position: Int) {
    if (mReleaseFilesListData.isEmpty()) {
      BaseToastUtils.getInstance().showToast("发布页面数据异常")
      return
    }
    var selectPosition = position
    val type = buildFileBack(
      if ((1 == chooseFilesType || 2 == chooseFilesType))
        1 else 2,
      selectPosition
    )
    if (TextUtils.isEmpty(type)) {
      //剩余可选图片数量
      val count: Int = if (maxPicCount - mReleaseFilesListData.size >= 1) {
        maxPicCount - mReleaseFilesListData.size + 1
      } else {
        1
      }
      val parameter = SelectPicParameter()
      parameter.maxSelectNum = count
      parameter.withAspectRatio = false
      parameter.ifAllowCrop = false
      // Once images are chosen (mode 2) the gallery offers only images; otherwise it offers images
      // and videos.
      parameter.galleryMode =
        if (2 == chooseFilesType) SelectMimeType.ofImage() else SelectMimeType.ofAll()
      parameter.selectionMode = 2
      // At most one video can be chosen per pick.
      parameter.maxVideoNum = 1
      parameter.videoMaxSize = 200
      parameter.isPreviewVideo = true
      SelectPicUtils.selectPhotoWallFile(this, parameter, object :
        OnResultCallbackListener<LocalMedia?> {
        override fun onResult(result: ArrayList<LocalMedia?>?) {
          if (!result.isNullOrEmpty()) {
            dealSelectFiles(result)
          } else {
            BaseToastUtils.getInstance().showToast("图片资源获取失败")
          }
        }

        override fun onCancel() {}
      })
    } else {
      BaseToastUtils.getInstance().showToast(type)
    }

  }

  /**
   * Appends the converted picks after the existing entries, then moves the add tile to the end.
   * The old tile is removed, and a new one is appended only when the list is below maxPicCount and
   * holds no video. Example: [img, img, tile] plus two images becomes [img x4, tile]. In re-upload
   * mode, [tile] plus one image becomes just [img].
   */
  private fun dealSelectFiles(localMediaList: List<LocalMedia?>?) {
    if (localMediaList.isNullOrEmpty()) {
      return
    }
    val list = GroupUtils.photoWallToReleaseFileBeanList(localMediaList)
    mReleaseFilesListData.addAll(list)
    // Reached only when the list was empty and the conversion produced nothing.
    if (mReleaseFilesListData.isEmpty()) {
      mReleaseFilesListData.add(JavaReleaseFileBean(0))
    } else {
      var addThingPosition = -1
      var hasVideo = false
      chooseFilesType = 2
      // A single video anywhere switches the mode to 3 and the grid to two columns; an all-image
      // list gets mode 2 and three columns.
      for ((index, bean) in mReleaseFilesListData.withIndex()) {
        if (bean.fileType == 0) {
          addThingPosition = index
        } else if (2 == bean.fileType) {
          chooseFilesType = 3
          hasVideo = true
        }
      }
      if (3 == chooseFilesType) {
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
      } else {
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
      }
      if (addThingPosition >= 0) {
        mReleaseFilesListData.removeAt(addThingPosition)
      }
      if (mReleaseFilesListData.size < maxPicCount) {
        if (!hasVideo) {
          mReleaseFilesListData.add(JavaReleaseFileBean(0))
        }
      }
    }
    mSelectFilesAdapter?.notifyDataSetChanged()
  }

  /**
   * Applies the edited cover only if the remembered entry is still a video. Dimensions replace the
   * stored ones only when both are positive, so a result without them keeps the old card shape.
   * The rebind then resizes the card from these values.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    when (requestCode) {
      resultChooseVideoImage -> {
        if (data != null && resultPosition >= 0 && mReleaseFilesListData.size > resultPosition) {
          val coverImgPath = data.getStringExtra("coverImgPath")
          val videoWidth = data.getIntExtra("realVideoWidth", 0)
          val videoHeight = data.getIntExtra("realVideoHeight", 0)
          if (2 == mReleaseFilesListData[resultPosition].fileType
            && mReleaseFilesListData[resultPosition].videoFile != null
          ) {
            mReleaseFilesListData[resultPosition].videoFile?.imagePath = coverImgPath
            if (videoWidth > 0 && videoHeight > 0) {
              mReleaseFilesListData[resultPosition].videoFile?.widthImage = videoWidth
              mReleaseFilesListData[resultPosition].videoFile?.highImage = videoHeight
            }
            mSelectFilesAdapter?.notifyDataSetChanged()
          }
        }
      }
    }
  }

  /**
   * Skips empty messages, so callers can pass an empty result without a blank toast appearing.
   */
  fun toastMsg(msg: String) {
    if (!TextUtils.isEmpty(msg)) {
      BaseToastUtils.getInstance().showToast(msg)
    }
  }

  /**
   * An empty string means the pick may proceed, and a list led by the add tile always allows it.
   * When the first entry matches the requested type, types 2 and 3 refuse with a one-file message.
   * Images are refused once the list reaches maxPicCount, unless it is exactly full and the tapped
   * entry is the add tile. A leading video refuses, an empty list reports a data error, and any
   * other mix refuses combining images and video.
   */
  private fun buildFileBack(type: Int, selectPosition: Int): String {
    return if (mReleaseFilesListData.isNotEmpty() && mReleaseFilesListData[0].fileType == 0) {
      ""
    } else if (mReleaseFilesListData.isNotEmpty() && type == mReleaseFilesListData[0].fileType) {
      when (type) {
        2 -> "最多支持上传一个视频文件"

        3 -> "最多支持上传一个音频文件"

        else -> {// 图片

          // Example with a limit of 9: eight images plus the tile make size 9, and tapping the
          // tile at index 8 passes. Nine images make size 9 with no tile, and the pick is refused.
          if (mReleaseFilesListData.size >= maxPicCount && !(mReleaseFilesListData.size == maxPicCount && mReleaseFilesListData[selectPosition].fileType == 0)) {
            "最多只能添加${maxPicCount}个图片附件"
          } else {
            ""
          }
        }
      }
    } else if (mReleaseFilesListData.isNotEmpty() && 2 == mReleaseFilesListData[0].fileType) {
      "最多支持上传一个视频文件"
    } else if (mReleaseFilesListData.isEmpty()) {
      "页面数据异常"
    } else {
      "不允许同时添加图片、视频"
    }
  }

  /**
   * Only events with layout_type 5 are handled. 70015 shows CommonDialog, 70017 cancels it, and
   * 70019 cancels it and finishes, reporting RESULT_OK to the caller only in re-upload mode.
   * ThreadMode.MAIN delivers these on the UI thread, where dialog and finish calls belong.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun eventTagBeanMessage(evenBean: EvenReleseBean?) {
    if (evenBean == null) {
      return
    }
    if (5 == evenBean.layout_type) {
      when (evenBean.evenCode) {
        70015 -> {
          CommonDialog.show(this, "", false)
        }

        70017 -> {
          CommonDialog.cancelDialog()
        }

        70019 -> {
          CommonDialog.cancelDialog()
          if (reuploadPostId != null) {
            setResult(RESULT_OK)
          }
          finish()
        }
      }
    }
  }

  /**
   * Unregisters so EventBus stops delivering events to this destroyed activity and no longer holds
   * a reference to it.
   */
  override fun onDestroy() {
    super.onDestroy()
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
  }
}
