/*
 * Shows the signed-in user's profile page. It displays wallet balances, avatar and identity
 * details, follow, fan and post counts, and three banner-driven function areas, with shortcuts to
 * settings, QR-login scanning and transaction records. setUpView builds the lists and asks the
 * view model for data; observeState asks again on every resume and collects the view model's event
 * flow, handing each event to a flush method that fills the views. The uid and settingsFunction
 * fields are written only by those handlers and read by click listeners from setUpListener, so
 * avatar and post taps do nothing until the first FlushUserInfo has arrived.
 */
package com.brarofen.usercenter.dian.fragment

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.permissions.XXPermissions
import com.brarofen.android.agc.RemoteConfigHelper
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.ui.adapter.CommonAdapter
import com.brarofen.android.ui.adapter.MultiItemTypeAdapter
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.ui.base.BaseBindingFragment
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.android.uitl.loadRectImg
import com.brarofen.android.uitl.permission.PermissionDesConstant
import com.brarofen.android.uitl.permission.PermissionInterceptor
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.uitl.toastShort
import com.brarofen.commonservice.chartroom.bean.BaseBanner
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.usercenter.R
import com.brarofen.usercenter.databinding.UcFragmentTxcMineCenterBinding
import com.brarofen.usercenter.dian.view.NormalFunctionItemDecoration
import com.brarofen.usercenter.dian.view.VerticalSpaceItemDecoration
import com.brarofen.usercenter.mine.activity.CustomCaptureActivity
import com.brarofen.usercenter.mine.entity.MineTabItemBean
import com.brarofen.usercenter.mine.entity.TxcUcenterInfoBean
import com.brarofen.usercenter.mine.follow.TxcFollowFansManagerActivity
import com.brarofen.usercenter.setting.activity.BrarofenSettingActivity
import com.brarofen.usercenter.xflavor.FlavorServiceSingleton
import java.io.Serializable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class TxcUserCenterFragment : BaseBindingFragment<UcFragmentTxcMineCenterBinding>() {
    /**
     * Adapter for the normal-function grid. It is created in setUpView and stays null until then,
     * which is why every use goes through a safe call.
     */
    private var entryAdapter: EntryAdapter? = null
    private val viewModel by viewModels<TxcUserCenterViewModel>()
    /**
     * Id taken from the last FlushUserInfo. It stays 0 until then, and the avatar and post
     * listeners ignore taps while it is not positive.
     */
    private var uid: Int = 0

    /**
     * Backing list shared with mBottomFunctionAdapter and indexed by its item click.
     * flushBottomFunction mutates it in place, so the adapter keeps seeing the current items;
     * assigning a new list here would leave the adapter on the old one.
     */
    private val mBottomFunctionList = arrayListOf<BaseBanner>()

    private var mBottomFunctionAdapter: CommonAdapter<BaseBanner>? = null
    /**
     * Settings entries delivered by FlushSetFunction; null until that event arrives, and passed to
     * the settings screen only when non-empty.
     */
    var settingsFunction: List<MineTabItemBean>? = null

    override fun setUpView() {
        initBottomFunction()
        // First data request. The onResume observer in observeState requests again on each resume,
        // so the view model can be asked twice around the first display.
        viewModel.getUcenterInfo()
        entryAdapter = EntryAdapter()
        binding.rlvNormalFunction.adapter = entryAdapter
        // The three sizes are converted from dp to pixels before reaching the decoration, e.g.
        // 15f, 75f and 5f dp.
        binding.rlvNormalFunction.addItemDecoration(
            NormalFunctionItemDecoration(
                DimensionUtil.dp2px(15f),
                DimensionUtil.dp2px(75f),
                DimensionUtil.dp2px(5f)
            )
        )
    }

    /**
     * 远程配置未回滚时跳转到rn的交易记录
     * initialAsset：diamond、amethyst、point
     */
    private fun openTransactionRecordIfEnabled(initialAsset: String): Boolean {
        // The remote flag defaults to false. When it is true this returns false and the caller
        // opens its native screen instead.
        val bollean =
            RemoteConfigHelper.getBoolean("rollback_transaction_record", false)
        if (bollean) {
            return false
        }
        // An unresolved RN service also returns false, so the caller's native fallback covers that
        // case too.
        val navigationCommonRnService = ARouterUtil.navigationCommonRnService()
        if (navigationCommonRnService == null) {
            return false
        }
        // Returns true only after handing off to the RN record with the asset key, which tells the
        // click listener to stop there.
        navigationCommonRnService.openTransactionRecord(initialAsset)
        return true

    }

    /**
     * Each wallet tile first tries the RN record and opens its native screen only on false. For
     * example, with the flag off and the service present, the amethyst tile opens the RN record
     * for "amethyst" and never reaches startDiamondActivity(0, 1).
     */
    override fun setUpListener() {
        binding.clDiamond.setOnClickListener {
            if (openTransactionRecordIfEnabled("diamond")) {
                return@setOnClickListener
            }
            ARouterUtil.navigationCommonUserCenterService()?.startDiamondActivity(0)
        }
        binding.clNumberMoney.setOnClickListener {
            if (openTransactionRecordIfEnabled("amethyst")) {
                return@setOnClickListener
            }
            ARouterUtil.navigationCommonUserCenterService()?.startDiamondActivity(0, 1)
        }
        binding.clDDMoney.setOnClickListener {
            if (openTransactionRecordIfEnabled("point")) {
                return@setOnClickListener
            }
            ARouterUtil.navigationCommonRnService()?.openDDCoinRecord()
        }
        // The recharge tile does not consult the remote flag and goes straight to the diamond
        // screen.
        binding.clChongZhi.setOnClickListener {
            ARouterUtil.navigationCommonUserCenterService()?.startDiamondActivity(0)
        }
        binding.flSetting.setOnClickListener {
            context?.let {
                it.startActivity(Intent(it, BrarofenSettingActivity::class.java).apply {
                    // When the list is null or empty, the settings screen receives no
                    // "settingsFunction" extra at all.
                    if (settingsFunction.isNullOrEmpty().not()) {
                        putExtra("settingsFunction", settingsFunction as Serializable)
                    }
                }, null)
            }
        }
        binding.ivAvatarBg.setOnClickListener {
            if (uid > 0) {
                // The target screen depends on the UI flavor. In the flavor branch, a null context
                // returns from the listener without navigating.
                if (PlatformUtil.isUseTxcUI()) {
                    FlavorServiceSingleton.getInstance()
                        .jumpTxcHomePageActivity(context ?: return@setOnClickListener, uid)
                } else {
                    ARouterUtil.navigationCommonUserCenterService()?.startUserCenterActivity(uid)
                }
            }
        }

        // Follow and fans open the same screen and differ only in the "position" extra: 0 for
        // follow, 1 for fans.
        binding.llFollow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                context?.startActivity(Intent(context, TxcFollowFansManagerActivity::class.java).apply {
                    putExtra("position", 0)
                }, null)
            }
        })
        binding.llFans.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                context?.startActivity(Intent(context, TxcFollowFansManagerActivity::class.java).apply {
                    putExtra("position", 1)
                }, null)
            }
        })
        binding.llPost.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                if (uid > 0) {
                    FlavorServiceSingleton.getInstance()
                        .jumpTxcHomePageActivity(context ?: return, uid, 3)
                }
            }
        })
        binding.flScan.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                scanQcodeLogin()
            }
        })

        // getItemOrNull guards the tap position, so an out-of-range position navigates nowhere.
        entryAdapter?.setOnItemClickListener { _, _, position ->
            val item = entryAdapter?.getItemOrNull(position)
            if (item != null) {
                ARouterUtil.navigationChatRoomService()?.clickItemBaner(context, item)
            }
        }
    }


    /**
     * Scanning needs camera plus both storage permissions. The capture screen opens only when all
     * of them are granted, so a partial grant does nothing. The negative request code means no
     * result is delivered back.
     */
    private fun scanQcodeLogin() {
        val activity = activity
        activity?.let {
            XXPermissions.with(this).permission(
                mutableListOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
            ).interceptor(PermissionInterceptor(PermissionDesConstant.PERMISSION_EXTERNAL_STORAGE_AND_CAMERA))
                .request { _, all ->
                    if (all) {
                        it.startActivityForResult(Intent(it, CustomCaptureActivity::class.java), -1, null)
                    }
                }
        }
    }

    override fun observeState() {
        // onResume reports the page name "my" and refreshes the user info, so coming back from
        // settings or a wallet screen shows current values.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                lifecycleScope.cancel()
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                ReportEvenUtils.setPageNameAndReport("my")
                viewModel.getUcenterInfo()
            }
        })
        // Collection runs in the fragment's lifecycleScope, which the onDestroy observer cancels.
        // Each event type maps to exactly one handler below.
        lifecycleScope.launch {
            viewModel.uCenterFlow.collect {
                when (it) {
                    is TxcUserCenterViewModel.TxcUcenterEven.FlushUserInfo -> {
                        flushUserInfo(it.data)
                    }

                    is TxcUserCenterViewModel.TxcUcenterEven.FlushNormalFunction -> {
                        flushNormalFunction(it.list)
                    }

                    is TxcUserCenterViewModel.TxcUcenterEven.FlushActFunction -> {
                        flushActFunction(it.list)
                    }

                    is TxcUserCenterViewModel.TxcUcenterEven.FlushBottomFunction -> {
                        flushBottomFunction(it.list)
                    }

                    is TxcUserCenterViewModel.TxcUcenterEven.FlushSetFunction -> {
                        // Only stored here; it is read the next time the settings button is
                        // tapped.
                        settingsFunction = it.list
                    }

                    is TxcUserCenterViewModel.TxcUcenterEven.Toast -> {
                        this@TxcUserCenterFragment.toastShort(it.message)
                    }

                    is TxcUserCenterViewModel.TxcUcenterEven.UpdataHomeHotDog -> {
                        // The red-dot state is broadcast through EventBus under tag 16400, with
                        // value 1 to show and 0 to hide.
                        EventBus.getDefault()
                            .post(BaseEvenTagBean().also { bean ->
                                bean.tag = 16400
                                bean.value = if (it.show) {
                                    1
                                } else {
                                    //隐藏红点
                                    0
                                }
                            })
                    }
                }
            }
        }
    }

    private fun initBottomFunction() {
        // Binds each banner from mBottomFunctionList: the icon loads with a grey placeholder
        // color, the name is set as text, and the red dot follows isReddot.
        mBottomFunctionAdapter =
            object : CommonAdapter<BaseBanner>(context, R.layout.uc_item_ucenter_bottom_function,mBottomFunctionList){
                override fun convert(
                    holder: ViewHolder,
                    bean: BaseBanner,
                    position: Int
                ) {
                    holder.getView<ImageView>(R.id.ivItemIcon)!!.loadRectImg(bean.icon, R.color.uc_color_F2F2F2)
                    holder.setText(R.id.tvItemName, bean.name)
                    holder.setVisible(R.id.ivItemHotDog,bean.isReddot)

                }
            }

        mBottomFunctionAdapter?.setOnItemClickListener(object:MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                postion: Int
            ) {
                // The click position indexes the shared backing list directly, so it relies on the
                // list and the adapter staying in step.
                ARouterUtil.navigationChatRoomService()?.clickItemBaner(context, mBottomFunctionList[postion])
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int,
            ): Boolean {
                // Returning false leaves long presses unconsumed.
                return false
            }
        })

        binding.rvBottomFunction.layoutManager = LinearLayoutManager(context)
        binding.rvBottomFunction.itemAnimator = DefaultItemAnimator()
        // With nested scrolling off, this list does not take part in nested scrolling with its
        // parent. The decoration adds 1 dp of vertical spacing between rows.
        binding.rvBottomFunction.isNestedScrollingEnabled = false
        binding.rvBottomFunction.addItemDecoration(
            VerticalSpaceItemDecoration(
                DimensionUtil.dp2px(1f)
            )
        )
        binding.rvBottomFunction.adapter = mBottomFunctionAdapter
    }

    fun flushUserInfo(uCenterInfo: TxcUcenterInfoBean) {
        // Stored first, so the avatar and post taps become active as soon as this runs.
        uid = uCenterInfo.id
        binding.tvDiammond.text = uCenterInfo.diamond_str
        binding.tvNumberMoney.text = uCenterInfo.number_str
        // The points tile shows for teachers or when money is above zero. For example, a
        // non-teacher with money 0 has the tile hidden, and an empty money_str is shown as "0".
        if (uCenterInfo.is_teacher == true || uCenterInfo.money.toDouble() > 0) {
            binding.tvDDMoney.text = if (TextUtils.isEmpty(uCenterInfo.money_str)) {
                "0"
            } else {
                uCenterInfo.money_str
            }
            binding.clDDMoney.visibility = View.VISIBLE
        } else {
            binding.clDDMoney.visibility = View.GONE
        }
        GlideTools.loadImageCenterCrop(
            context,
            uCenterInfo.avatar,
            binding.ivAvatar,
            true,
            2,
            com.brarofen.android.R.color.base_transparent
        )
        binding.tvNikeName.text = uCenterInfo.nickname
        binding.clUserSexAgeBg.visibility = View.VISIBLE
        // Only sex 1 gets the first background and icon pair. Every other value, including 0, gets
        // the second pair.
        binding.clUserSexAgeBg.background =
            if (uCenterInfo.sex == 1) ResUtil.getDrawable(R.drawable.uc_bg_5caaf8_noline_round8) else ResUtil.getDrawable(
                R.drawable.uc_bg_ee7cb3_noline_round8
            )
        binding.ivUserSex.setImageDrawable(if (uCenterInfo.sex == 1) ResUtil.getDrawable(R.drawable.icon_nan_txc) else ResUtil.getDrawable(
            R.drawable.icon_nv_txc
        ))
        binding.ivUserAge.text = "${uCenterInfo.age}"
        binding.tvUserId.text = "ID:${uCenterInfo.id}"
        // When is_apply_desc is 1, the signature is replaced by the under-review notice.
        binding.tvUserDesc.text = if (uCenterInfo.is_apply_desc == 1) "个性签名正在审核中" else uCenterInfo.desc
        binding.tvFollowValue.text = uCenterInfo.follow_count
        binding.tvFansValue.text = uCenterInfo.fans_count
        binding.tvPostValue.text = uCenterInfo.post_count
        // 有财富等级图标且显示方式为1时隐藏vip图标
        binding.ivUserVipIcon.visibility =
            if (!uCenterInfo.vipWealthUrl.isNullOrEmpty() && uCenterInfo.vipWealthShowType == 1) View.GONE else View.VISIBLE
        binding.ivUserVipIcon.loadCropRectImg(uCenterInfo.vip_icon)
        if (!TextUtils.isEmpty(uCenterInfo.vipWealthUrl)) {
            val layoutParams = binding.ivVipWealthIcon.layoutParams
            // Width comes from the view's current layout height times the ratio. For example, a
            // height of 48 px with ratio 2.5 gives a width of 120 px, so the badge keeps its
            // aspect ratio.
            layoutParams.width =
                (layoutParams.height * uCenterInfo.vipWealthRatio).toInt()
            binding.ivVipWealthIcon.layoutParams = layoutParams
            binding.ivVipWealthIcon.loadCropRectImg(uCenterInfo.vipWealthUrl)
        }
        // An empty URL hides the badge but leaves its layout params and any earlier image as they
        // were.
        binding.ivVipWealthIcon.visibility =
            if (TextUtils.isEmpty(uCenterInfo.vipWealthUrl)) View.GONE else View.VISIBLE
    }

    fun flushNormalFunction(list: List<BaseBanner>?) {
        // A null or empty list hides the grid and leaves the adapter's previous items in place.
        if (list.isNullOrEmpty()) {
            binding.rlvNormalFunction.visibility = View.GONE
            return
        }
        entryAdapter?.setList(list)

        binding.rlvNormalFunction.visibility = View.VISIBLE
    }

    fun flushActFunction(list: List<BaseBanner>?) {
        // Only the first banner is shown. The click listener is replaced on every flush, so a tap
        // always opens the most recently delivered banner.
        binding.cvActBanner.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (list.isNullOrEmpty()) return
        val actBanner = list[0]
        binding.ivActBanner.loadCropRectImg(
            actBanner.icon,
            R.color.uc_color_F2F2F2
        )
        binding.ivActBanner.setOnClickListener {
            ARouterUtil.navigationChatRoomService()?.clickItemBaner(context, actBanner)
        }
    }

    fun flushBottomFunction(list: List<BaseBanner>?) {
        // A null list leaves the current rows untouched, while an empty list clears them.
        // notifyDataSetChanged then rebinds every row.
        list?.let {
            mBottomFunctionList.clear()
            mBottomFunctionList.addAll(list)
            mBottomFunctionAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Grid adapter for normal functions. Each cell binds only an icon, loaded with a grey
     * placeholder color, and a red dot driven by isReddot; no name text is set.
     */
    class EntryAdapter :
        BaseQuickAdapter<BaseBanner, BaseViewHolder>(R.layout.uc_item_txc_mine_entry) {
        override fun convert(holder: BaseViewHolder, item: BaseBanner) {
            val icon = holder.getView<ImageView>(R.id.ivNormalOne)
            val hotDog = holder.getView<View>(R.id.ivHotDogOne)
            icon.loadCropRectImg(item.icon, R.color.uc_color_F2F2F2)
            hotDog.isVisible = item.isReddot
        }
    }
}
