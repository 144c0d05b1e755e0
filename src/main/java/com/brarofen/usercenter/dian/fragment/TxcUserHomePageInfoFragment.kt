/*
 * Shows a user's profile on one page: charm level, contribution level and medals, games, personal
 * info, labels and joined groups. They sit in a RecyclerView whose header is a separately inflated
 * view and whose rows are the groups. initData starts two requests at once, one for the profile
 * material and one for the group list. Each callback marks its flag done, even on failure, and
 * calls setViewData, which fills the page only once both flags are set. Clicks that open edit or
 * approval screens first set needRefresh, so onResume reloads both requests once when the user
 * comes back.
 */
package com.brarofen.usercenter.dian.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.brarofen.android.core.AppContext
import com.brarofen.android.ui.fragment.BaseBindFragment
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.ColorUtils
import com.brarofen.android.uitl.NetworkUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.SpanUtils
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.android.uitl.loadImage
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.DomainManager
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.usercenter.ApiUserCenterService
import com.brarofen.usercenter.R
import com.brarofen.usercenter.databinding.UcFragmentTxcUserHomeInfoBinding
import com.brarofen.usercenter.databinding.UcRvHeaderUserInfoTxcBinding
import com.brarofen.usercenter.mine.activity.EditUserProfileActivity
import com.brarofen.usercenter.mine.game.GameLabelSelectActivity
import com.brarofen.usercenter.mine.leyuan.LYMineEditPageActivity
import com.brarofen.usercenter.userhome.OnLoadDataSuccess
import com.brarofen.usercenter.userhome.entity.GroupInfoEntity
import com.brarofen.usercenter.userhome.entity.GroupInfosEntity
import com.brarofen.usercenter.userhome.entity.UserHomeInfoEntity
import com.brarofen.usercenter.userhome.entity.UserLabel
import com.brarofen.usercenter.userhome.entity.UserMaterialEntity
import com.brarofen.usercenter.util.SvgaImageUtils
import com.brarofen.usercenter.util.UrlConfig
import com.brarofen.usercenter.widget.FlowLayoutManager

class TxcUserHomePageInfoFragment :
    BaseBindFragment<UcFragmentTxcUserHomeInfoBinding>(), OnLoadDataSuccess {

    /**
     * Uid of the profile being shown, read from the arguments; any value of zero or below makes
     * both fetches toast an error and return without requesting.
     */
    private var userUid = 0

    /**
     * Set just before leaving for a screen that can change the profile; onResume reloads once and
     * clears it.
     */
    private var needRefresh = false
    /**
     * True when userUid matches the uid stored under "currentUid"; only then do empty fields
     * become tappable "fill in" prompts.
     */
    private var isUserSelf = false
    /**
     * Derived from is_teacher() == 1 on each render; before the first load it stays false, so
     * early taps on the no-game prompt take the game-selection branch.
     */
    private var isTeacher = false

    private var hasAddHeaderView = false
    /**
     * Completion flags for the two requests. They are cleared when a request starts and set when
     * it ends, whether it succeeds, fails or errors, so setViewData renders only after both have
     * finished.
     */
    private var hasGetUserInfoData = false
    private var hasGetUserGroupData = false

    /**
     * Cleared at the start of each profile fetch; if it is still null when both requests are done,
     * the empty-data view is shown instead of the header.
     */
    private var userMaterialEntity: UserMaterialEntity? = null
    /**
     * Group rows for the list; setViewData inserts a type 1 entry at the front and, when the list
     * is empty, a type 2 entry first.
     */
    private var userGroups: MutableList<GroupInfoEntity>? = null

    /**
     * Header binding inflated without a parent in initViews and attached as the adapter header the
     * first time setViewData runs; initListener dereferences it, so it relies on initViews having
     * run first.
     */
    private lateinit var ucRvUserInfoBinding: UcRvHeaderUserInfoTxcBinding
    /**
     * Fixed slots for the three-medal layout; setViewData indexes them by medal position, and uses
     * them only when exactly three medals arrive.
     */
    private lateinit var threeAwardImageList: Array<SVGAImageView>
    private lateinit var threeAwardTextViewList: Array<TextView>
    private lateinit var userLabelAdapter:UserLabelAdapter
    /**
     * Created lazily on the first complete render so the header is attached only once; later
     * renders only replace its data.
     */
    private var groupsAdapter: GroupsAdapter? = null

    companion object {
        /**
         * Stores the uid in the fragment arguments under "userUid", which initExtra reads back;
         * arguments are kept by the framework across fragment recreation.
         */
        fun getInstance(userUid: Int): TxcUserHomePageInfoFragment {
            val fragment = TxcUserHomePageInfoFragment()
            val bundle = Bundle()
            bundle.putInt("userUid", userUid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup): UcFragmentTxcUserHomeInfoBinding {
        return UcFragmentTxcUserHomeInfoBinding.inflate(inflater, container, false)
    }

    override fun initExtra() {
        super.initExtra()
        arguments?.let {
            userUid = it.getInt("userUid", 0)
            // Compared against the logged-in uid in the local MMKV store; a match means the viewer
            // is looking at their own page.
            isUserSelf = userUid == MmkvDataUtils.getInstance().readInt("currentUid")
        }
    }

    override fun initViews() {
        super.initViews()
        // Inflated with no parent because it becomes the groups adapter's header view, not a child
        // of the fragment layout.
        ucRvUserInfoBinding = UcRvHeaderUserInfoTxcBinding.inflate(layoutInflater)
        threeAwardImageList = arrayOf(
            ucRvUserInfoBinding.includeKnighthood.ivPromoteLevelOne,
            ucRvUserInfoBinding.includeKnighthood.ivPromoteLevelTwo,
            ucRvUserInfoBinding.includeKnighthood.ivPromoteLevelThree
        )
        threeAwardTextViewList = arrayOf(
            ucRvUserInfoBinding.includeKnighthood.tvPromoteLevelOne,
            ucRvUserInfoBinding.includeKnighthood.tvPromoteLevelTwo,
            ucRvUserInfoBinding.includeKnighthood.tvPromoteLevelThree
        )
        //用户标签
        val ryUserLabel= ucRvUserInfoBinding.includeUserLabel.rvUserLabel
        // Labels use a flow layout so chips wrap onto new lines instead of scrolling.
        ryUserLabel.layoutManager = FlowLayoutManager()
        ryUserLabel.addItemDecoration(UserLabelItemDecoration())
        userLabelAdapter = UserLabelAdapter()
        ryUserLabel.adapter=userLabelAdapter
        // Only itemType 2, the "+ 添加标签" entry built in setViewData, reacts to taps. It prefers the
        // RN profile-tags screen when that routed service exists and otherwise falls back to the
        // user-center add-label screen. needRefresh makes the new labels appear on return.
        userLabelAdapter.setOnItemClickListener { adapter, view, position ->
            val userLabel = adapter.getItemOrNull(position) as UserLabel
            if (userLabel.itemType == 2){
                needRefresh = true
                if (ARouterUtil.navigationCommonRnService()!=null){
                    ARouterUtil.navigationCommonRnService()!!.startRnProfileTags()
                }else {
                    ARouterUtil.navigationCommonUserCenterService()?.startAddUserLabelActivity()
                }
            }
        }
    }

    override fun initListener() {
        //游戏
        ucRvUserInfoBinding.includePlayGames.magicIndicator.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Each tab corresponds to the skill at the same index, so selecting tab n
                    // shows voice, grading and signature of skill n.
                    updateGameView(position)
                }

                override fun onTabReselect(position: Int) {
                }
            })
        ucRvUserInfoBinding.includePlayGames.tvNoGame.setOnClickListener {
            // The no-game prompt is actionable only on one's own page. Teachers go to the approval
            // flow and others to game selection.
            if (isUserSelf) {
                needRefresh = true
                if (isTeacher) {
                    startLeaderApproveActivity()
                } else {
                    startGameLabelSelectActivity()
                }
            }
        }
        //等级
        ucRvUserInfoBinding.includePlayGames.tvGameLevel.setOnClickListener {
            if (isUserSelf) {
                // Tag 1 is set by setTextView only when the grading is empty and the page is the
                // user's own, so the tap acts only while the "去填写" prompt is showing.
                if (it.tag != null && it.tag is Int && it.tag == 1) {
                    needRefresh = true
                    startLeaderApproveActivity()
                }
            }
        }
        //个性签名
        ucRvUserInfoBinding.includePlayGames.tvGameCommentTitle.setOnClickListener {
            if (isUserSelf) {
                // Tag checks mirror updateGameView, which sets tag 1 only for the own-page
                // empty-signature prompt.
                if (it.tag != null && it.tag is Int && it.tag == 1) {
                    needRefresh = true
                    startLeaderApproveActivity()
                }
            }
        }
        //星座
        ucRvUserInfoBinding.includeUserInfo.tvConstellation.setOnClickListener {
            if (isUserSelf) {
                // Constellation and interest share one rule: tag 1 means the field is an empty
                // own-page prompt, which opens the profile editor.
                if (it.tag != null && it.tag is Int && it.tag == 1) {
                    needRefresh = true
                    startEditdataActivity()
                }
            }
        }

        //兴趣
        ucRvUserInfoBinding.includeUserInfo.tvInterest.setOnClickListener {
            if (isUserSelf) {
                if (it.tag != null && it.tag is Int && it.tag == 1) {
                    needRefresh = true
                    startEditdataActivity()
                }
            }
        }

        //点击重新加载
        binding.emptyStatusView.setRetryLoadListener { initData() }
        /*
        * 骑士勋章-贡献值详情
        * */
        ucRvUserInfoBinding.includeKnighthood.tvRemainWealthClick.setOnClickListener {
            // Opens a web page at UrlConfig.JueweiUrl through the chat-room routed service; if
            // that service is absent the safe call does nothing.
            ARouterUtil.navigationChatRoomService()?.startWebActivity(UrlConfig.JueweiUrl, false,true);
        }
        /*
        * 贡献升级卡片
        * */
        ucRvUserInfoBinding.includeKnighthood.tvPromoteLevelClick.setOnClickListener {
            // The popup URL is built from the domain registered under "BASE_URL_Y" plus a fixed
            // events path.
            ARouterUtil.navigationChatRoomService()?.openCommonH5Pop(attachActivity, DomainManager.fetchDomainUrl("BASE_URL_Y")+"events/popup?type=7", null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing after initData ensures one reload per return; without it every resume would
        // refetch.
        if (needRefresh) {
            initData()
            needRefresh = false
        }
    }

    /**
     * Lets the host request a reload on the next onResume.
     */
    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    /**
     * 数据初始化
     */
    override fun initData() {
        super.initData()
        // When online, both requests start in parallel and each reports back through setViewData.
        if (NetworkUtil.isAvailable(AppContext.mAppContext)) {
            binding?.emptyStatusView?.hideNetErrorView()
            getUserInfoData()
            getUserGroupsData()
        } else {
            binding?.let {
                it.pbLoading.visibility = View.GONE
                // Offline, the loaded content stays on screen; the network error view appears only
                // if either dataset has never finished.
                if (!hasGetUserInfoData || !hasGetUserGroupData) {
                    it.emptyStatusView.showNetErrorView()
                }
            }

        }
    }

    /**
     * Renders only when the host activity is alive and both requests have completed; called from
     * every request callback, so the second callback to arrive does the work.
     */
    fun setViewData() {
        if (attachActivity != null
            && !attachActivity!!.isFinishing
            && hasGetUserInfoData
            && hasGetUserGroupData
        ) {
            binding.pbLoading.visibility = View.GONE
            if (userMaterialEntity == null) {
                binding.emptyStatusView.showEmptyDataView()
                return
            }
            // isTeacher is refreshed from each load and controls the charm card, game-detail panel
            // and later navigation choices.
            isTeacher = userMaterialEntity!!.is_teacher() == 1
            ucRvUserInfoBinding.includeCharmLevel.rootView.visibility = if (isTeacher) View.VISIBLE else View.GONE//魅力等级
            ucRvUserInfoBinding.includePlayGames.clGameDetail.visibility =
                if (isTeacher) {
                    View.VISIBLE
                } else {
                    View.GONE
                } //游戏等级

            //魅力等级
            val charm = userMaterialEntity!!.charm
            if (charm != null) {
                ucRvUserInfoBinding.includeCharmLevel.ivTeacherInfoCharmLevel.loadCropRectImg(
                    charm.getTempCharmLevel(),
                    R.drawable.uc_sp_user_home_ph_avatar
                )
                ucRvUserInfoBinding.includeCharmLevel.ivTeacherInfoNextCharmLevel.loadCropRectImg(
                    charm.getNextCharmIconNew(),
                    R.drawable.uc_sp_user_home_ph_avatar
                )
                // Progress is measured inside the current level: with base score 100, next total
                // 300 and score 250, max is 200, progress 150 and remain 50, giving "还需 50 魅力值升级至"
                // plus the next level name.
                ucRvUserInfoBinding.includeCharmLevel.progressBar.max =
                    charm.getNextTotal() - charm.getCharmBaseScore()
                ucRvUserInfoBinding.includeCharmLevel.progressBar.progress =
                    charm.getCharmScore() - charm.getCharmBaseScore()
                val remain = charm.getNextTotal() - charm.getCharmScore()
                // A remain of zero or less counts as the top level and shows the fixed maxed-out
                // message instead.
                if (remain > 0) {
                    var nextCharmName = charm.getNextCharmName()
                    // A missing next-level name is replaced by an empty string before it is
                    // appended to the span.
                    if (TextUtils.isEmpty(nextCharmName)) {
                        nextCharmName = ""
                    }
                    SpanUtils.with(ucRvUserInfoBinding.includeCharmLevel.tvRemainCharm)
                        .append("还需 ").append(remain.toString())
                        .setForegroundColor(ResUtil.getColor(R.color.uc_color_ff6691))
                        .setFontSize(12, true)
                        .append(" 魅力值升级至")
                        .append(nextCharmName)
                        .create()
                } else {
                    ucRvUserInfoBinding.includeCharmLevel.tvRemainCharm.text =
                        "您魅力值已满级。魅力四射，光芒夺目"
                }
            }

            //护花等级
            val vipInfo = userMaterialEntity!!.vip_info
            if (vipInfo != null) {
                ucRvUserInfoBinding.includeKnighthood.ivTeacherInfoDevoteLevel.loadCropRectImg(
                    vipInfo.devoteLevelIcon,
                    R.drawable.uc_sp_user_home_ph_avatar
                )
                ucRvUserInfoBinding.includeKnighthood.ivTeacherInfoNextDevoteLevel.loadCropRectImg(
                    vipInfo.nextDevoteLevelIcon,
                    R.drawable.uc_sp_user_home_ph_avatar
                )

                // Same in-level arithmetic as the charm bar, using devote scores; remain of zero
                // or less shows the maxed-out text.
                ucRvUserInfoBinding.includeKnighthood.progressBarDevoteLevel.max =
                    vipInfo.nextDevoteScore - vipInfo.devoteBaseScore
                ucRvUserInfoBinding.includeKnighthood.progressBarDevoteLevel.progress =
                    vipInfo.devoteScore - vipInfo.devoteBaseScore
                val remain = vipInfo.nextDevoteScore - vipInfo.devoteScore
                if (remain > 0) {
                    SpanUtils.with(ucRvUserInfoBinding.includeKnighthood.tvRemainWealth)
                        .append("还需 ").append(remain.toString())
                        .setForegroundColor(ResUtil.getColor(R.color.uc_color_5e6671))
                        .setFontSize(12, true)
                        .append(" 贡献值升级至")
                        .append(vipInfo.nextLevelName)
                        .create()
                } else {
                    ucRvUserInfoBinding.includeKnighthood.tvRemainWealth.text =
                        "您已满级。您英姿飒爽，受万人景仰"
                }
            }

            //护花勋章
            val award = userMaterialEntity!!.award
            if (award != null && !award.isEmpty()) {
                ucRvUserInfoBinding.includeKnighthood.awardGroup.visibility = View.VISIBLE
                //如果为三个，显示这里。否则显示另一个
                if (award.size == 3) {
                    ucRvUserInfoBinding.includeKnighthood.promoteLevelRecycle.visibility = View.GONE
                    ucRvUserInfoBinding.includeKnighthood.promoteLevelRoot.visibility = View.VISIBLE
                    award.forEachIndexed{ index, item ->
                        if (item.icon.contains(".svga")) {
                            SvgaImageUtils.getInstance()
                                .loadSvgaNet(SVGAParser.shareParser(), threeAwardImageList[index], item.icon)
                        } else {
                            threeAwardImageList[index].loadImage(item.icon)
                        }
                        // A count of 0 shows only the name; otherwise name, count and unit are
                        // joined, so name "A", num 3, unit "个" gives "Ax3个".
                        if (item.num == 0) {
                            threeAwardTextViewList[index].text = item.name
                        } else {
                            threeAwardTextViewList[index].text = String.format("%sx%s%s", item.name, item.num, item.unit)
                        }

                    }
                } else {
                    ucRvUserInfoBinding.includeKnighthood.promoteLevelRecycle.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the three-slot root's layout space while
                    // the list is shown.
                    ucRvUserInfoBinding.includeKnighthood.promoteLevelRoot.visibility = View.INVISIBLE
                    val userLevelAdapter = UserLevelAdapter()
                    ucRvUserInfoBinding.includeKnighthood.promoteLevelRecycle.apply {
                        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
                        adapter = userLevelAdapter
                    }
                    userLevelAdapter.setNewInstance(award.toMutableList())
                }

            } else {
                ucRvUserInfoBinding.includeKnighthood.awardGroup.visibility = View.GONE
            }

            //游戏
            val skill = userMaterialEntity!!.skill
            if (skill != null && skill.size > 0) {
                ucRvUserInfoBinding.includePlayGames.tvNoGame.visibility = View.GONE
                ucRvUserInfoBinding.includePlayGames.magicIndicator.visibility = View.VISIBLE
                // Tabs are rebuilt from the skills, and the first skill's details are shown
                // explicitly so the panel matches tab 0 without waiting for a selection event.
                ucRvUserInfoBinding.includePlayGames.magicIndicator.setDatas(skill, isTeacher)
                updateGameView(0)
                ucRvUserInfoBinding.includePlayGames.clGameDetail.visibility =
                    if (isTeacher) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            } else {
                ucRvUserInfoBinding.includePlayGames.tvNoGame.visibility = View.VISIBLE
                // Own page shows a coloured "去选择" link that the tvNoGame listener acts on; other
                // viewers get static grey text, which the listener ignores anyway.
                if (isUserSelf) {
                    ucRvUserInfoBinding.includePlayGames.tvNoGame.text = Html.fromHtml("游戏：<font color='#4F80FF'>去选择</font>")
                } else {
                    ucRvUserInfoBinding.includePlayGames.tvNoGame.text = "暂未选择游戏"
                    ucRvUserInfoBinding.includePlayGames.tvNoGame.setTextColor(ColorUtils.parseColor("#999999"))
                }
                ucRvUserInfoBinding.includePlayGames.magicIndicator.visibility = View.GONE
                ucRvUserInfoBinding.includePlayGames.clGameDetail.visibility = View.GONE
            }

            //星座，兴趣，所在地
            val userInfo = userMaterialEntity!!.user_info
            if (userInfo != null) {
                setTextView(ucRvUserInfoBinding.includeUserInfo.tvConstellation, userInfo.getConstellation())
                setTextView(ucRvUserInfoBinding.includeUserInfo.tvInterest, userInfo.getInterest())
                // City passes isCity, so an empty value shows "未知" and is never a tappable prompt.
                setTextView(ucRvUserInfoBinding.includeUserInfo.tvCity, userInfo.getCity(), true)
            }

            //标签
            val label_list = userMaterialEntity!!.label_list
            // A null label list leaves the label section as it was; an empty list shows only the
            // add entry on one's own page and hides the section for others.
            if (label_list != null) {
                if (label_list.isEmpty()) {
                    if (isUserSelf) {
                        ucRvUserInfoBinding.includeUserLabel.root.visibility = View.VISIBLE
                        userLabelAdapter.setNewInstance(
                            arrayListOf(
                                UserLabel(
                                    0,
                                    "+ 添加标签", 2
                                )
                            ).toMutableList()
                        )
                    } else {
                        ucRvUserInfoBinding.includeUserLabel.root.visibility = View.GONE
                    }
                } else {
                    ucRvUserInfoBinding.includeUserLabel.root.visibility = View.VISIBLE
                    // Server labels are copied with itemType 1 so only the appended add entry,
                    // itemType 2 with id 0, responds to taps.
                    val dataList = label_list.map { it.copy(it.label_id,it.label_name,1) }.toMutableList()
                    if (isUserSelf){
                        dataList.add(
                            UserLabel(
                                0,
                                "+ 添加标签", 2
                            )
                        )
                    }
                    userLabelAdapter.setNewInstance(dataList)
                }
            }

            //所在小队
            if (groupsAdapter == null) {
                groupsAdapter = GroupsAdapter()
                binding.recyclerview.adapter = groupsAdapter
                groupsAdapter!!.addHeaderView(ucRvUserInfoBinding.root)
            }
            if (userGroups == null) {
                userGroups = ArrayList()
            }
            // The row click listener is installed only when real groups exist. It ignores
            // positions outside the list and entries whose id is not positive, so placeholder rows
            // do nothing.
            if (userGroups!!.size > 0) {
                groupsAdapter!!.setOnItemClickListener { _, _, positon ->
                    if (userGroups != null
                        && userGroups!!.size > positon
                        && userGroups!![positon].id > 0
                    ) {
                        startGroupDetailActivity(userGroups!![positon].id)
                    }
                }
            }else{
                // An empty group list gets a type 2 entry so the adapter has a row to show for the
                // no-groups state.
                userGroups?.add(GroupInfoEntity().apply {
                    type = 2
                })
            }
            // A type 1 entry is always placed at index 0 of the list handed to the adapter.
            userGroups?.add(0,
                GroupInfoEntity().apply {
                    type = 1
                }
            )
            groupsAdapter!!.setNewInstance(userGroups)

        }
    }

    /**
     * Shows the skill at the given tab index. The size check guards against a tab index outside
     * the current skill list, for example after a reload with fewer skills, and a missing profile
     * or skill list leaves the panel unchanged.
     */
    private fun updateGameView(position: Int) {
        userMaterialEntity?.let { userMaterial ->
            userMaterial.skill?.let { skillInfo ->
                if (skillInfo.size > position) {
                    //语音
                    ucRvUserInfoBinding.includePlayGames.viewGameVoice.setVoiceData(
                        skillInfo[position].speech,
                        skillInfo[position].speech_durtion
                    )
                    //等级
                    setTextView(
                        ucRvUserInfoBinding.includePlayGames.tvGameLevel,
                        skillInfo[position].grading
                    )
                    //个性签名
                    val comment = skillInfo[position].desc
                    // An empty signature becomes a "去填写" prompt with tag 1 on one's own page,
                    // which the title's click listener treats as actionable; otherwise the tag is
                    // 0 so taps are ignored.
                    if (TextUtils.isEmpty(comment)) {
                        if (isUserSelf) {
                            ucRvUserInfoBinding.includePlayGames.tvGameCommentTitle.text = "个性签名：去填写"
                            ucRvUserInfoBinding.includePlayGames.tvGameCommentTitle.tag = 1
                            SpanUtils.with(ucRvUserInfoBinding.includePlayGames.tvGameCommentTitle)
                                .append("个性签名：")
                                .setForegroundColor(ResUtil.getColor(R.color.uc_color_5e6671))
                                .append("去填写")
                                .setForegroundColor(ResUtil.getColor(R.color.uc_color_2dc1e2))
                                .create()
                        } else {
                            ucRvUserInfoBinding.includePlayGames.tvGameCommentTitle.text = "个性签名：未填写"
                            ucRvUserInfoBinding.includePlayGames.tvGameCommentTitle.tag = 0
                            ucRvUserInfoBinding.includePlayGames.tvGameCommentTitle.setTextColor(
                                ColorUtils.parseColor(
                                    "#5e6671"
                                )
                            )
                        }
                    } else {
                        ucRvUserInfoBinding.includePlayGames.tvGameCommentTitle.text = "个性签名：$comment"
                        ucRvUserInfoBinding.includePlayGames.tvGameCommentTitle.tag = 0
                        ucRvUserInfoBinding.includePlayGames.tvGameCommentTitle.setTextColor(
                            ColorUtils.parseColor(
                                "#5e6671"
                            )
                        )
                    }

                }
            }
        }
    }

    /**
     * Central rule for editable text fields: the tag records whether the view is an actionable
     * "fill in" prompt (1) or plain text (0), and the click listeners read it back. City is forced
     * to plain text and shows "未知" when empty.
     */
    private fun setTextView(textView: TextView, text: String?, isCity: Boolean = false) {
        if (isCity) {
            textView.text = if (TextUtils.isEmpty(text)) "未知" else text
            textView.tag = 0
            textView.setTextColor(ColorUtils.parseColor("#5e6671"))
            return
        }
        if (TextUtils.isEmpty(text)) {
            if (isUserSelf) {
                textView.text = "去填写"
                textView.tag = 1
                textView.setTextColor(ColorUtils.parseColor("#2DC1E2"))
            } else {
                textView.text = "未填写"
                textView.tag = 0
                textView.setTextColor(ColorUtils.parseColor("#5e6671"))
            }
        } else {
            textView.text = text
            textView.tag = 0
            textView.setTextColor(ColorUtils.parseColor("#5e6671"))
        }
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfoData() {
        // Returns before touching the flags, so with a bad uid setViewData never passes its gate.
        if (userUid <= 0) {
            BaseToastUtils.getInstance().showToast("用户信息有误")
            return
        }
        // Clearing before the request means a failed fetch leaves the entity null, and setViewData
        // then shows the empty-data view.
        this@TxcUserHomePageInfoFragment.userMaterialEntity = null
        hasGetUserInfoData = false
        CommonServiceFactory.getInstance().createService(ApiUserCenterService::class.java)
            .getUserMaterial(userUid)
            .compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<BaseResp<UserMaterialEntity>>() {
                override fun onNext(result: BaseResp<UserMaterialEntity>) {
                    super.onNext(result)
                    // Success needs code 0 and non-null data. Any other response still marks the
                    // request done so the page can settle, then toasts the server message or a
                    // default one.
                    if (result.getCode() == 0 && result.getData() != null) {
                        this@TxcUserHomePageInfoFragment.userMaterialEntity = result.getData()
                        this@TxcUserHomePageInfoFragment.hasGetUserInfoData = true
                        setViewData()
                    } else {
                        this@TxcUserHomePageInfoFragment.hasGetUserInfoData = true
                        setViewData()
                        BaseToastUtils.getInstance().showToast(if (TextUtils.isEmpty(result.getMessage())) {"用户信息获取失败"} else {result.getMessage()} )
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Network or parsing errors also mark completion so the loading state does not
                    // wait forever on this request.
                    this@TxcUserHomePageInfoFragment.hasGetUserInfoData = true
                    setViewData()
                }
            })
    }

    /**
     * 获取用户群组信息
     */
    private fun getUserGroupsData() {
        if (userUid <= 0) {
            BaseToastUtils.getInstance().showToast("用户信息有误")
            return
        }
        // Reset so a failed reload does not reuse the previous list together with the placeholder
        // rows added on the last render.
        userGroups = null
        hasGetUserGroupData = false
        CommonServiceFactory.getInstance().createService(ApiUserCenterService::class.java)
            .getUserGroupsWithJava(userUid)
            .compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<GroupInfosEntity>() {
                override fun onNext(result: GroupInfosEntity) {
                    super.onNext(result)
                    // On success the list comes from data.list; failure paths leave userGroups
                    // null, which setViewData turns into an empty list with placeholder rows.
                    if (result.code == 0 && result.data != null) {
                        this@TxcUserHomePageInfoFragment.userGroups = result.data.list
                        this@TxcUserHomePageInfoFragment.hasGetUserGroupData = true

                        setViewData()
                    } else {
                        this@TxcUserHomePageInfoFragment.hasGetUserGroupData = true
                        setViewData()
                        BaseToastUtils.getInstance().showToast(if (TextUtils.isEmpty(result.message)) {"用户群组信息获取失败"} else {result.message})
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@TxcUserHomePageInfoFragment.hasGetUserGroupData = true
                    setViewData()
                }
            })
    }

    /**
     * 跳转陪玩认证活动
     */
    private fun startLeaderApproveActivity() {
        // Chooses the routed approval service by the platform string from PlatformUtil. If the
        // matching service is not registered, or the platform is not listed, nothing opens, while
        // needRefresh is already set by the caller.
        if ("4" == PlatformUtil.getPlatform()) {
            val yuewanService = ARouterUtil.navigationDianDianYueWanService()
            if (yuewanService != null) {
                yuewanService!!.startLeaderApproveActivity()
                return
            }
        } else if ("164" == PlatformUtil.getPlatform()) {
            val yuewanService = ARouterUtil.navigationTxcYueWanService()
            if (yuewanService != null) {
                yuewanService.startLeaderApproveActivity()
                return
            }
        } else if ("114" == PlatformUtil.getPlatform()) {
            val overSeasYuewanService = ARouterUtil.navigationOverSeasYueWanService()
            if (overSeasYuewanService != null) {
                overSeasYuewanService.startLeaderApproveActivity()
                return
            }
        } else if ("64" == PlatformUtil.getPlatform()) {
            val userCenterService = ARouterUtil.navigationMusicUserCenterService()
            if (userCenterService != null) {
                userCenterService.startLeaderApproveActivity()
                return
            }
        } else if (PlatformUtil.getPlatform() == "14") {
            val tuwanjunYuewanService = ARouterUtil.navigationTuwanjunYueWanService()
            if (tuwanjunYuewanService != null) {
                tuwanjunYuewanService.startLeaderApproveActivity()
                return
            }
        }else if (PlatformUtil.getPlatform() == "104") {
            val tuwanjunYuewanService = ARouterUtil.navigationYueWanWolfService()
            if (tuwanjunYuewanService != null) {
                tuwanjunYuewanService.startLeaderApproveActivity()
                return
            }
        }else if (PlatformUtil.getPlatform() == "144") {
            val tuwanjunYuewanService = ARouterUtil.navigationYueWanNewWolfService()
            if (tuwanjunYuewanService != null) {
                tuwanjunYuewanService.startLeaderApproveActivity()
                return
            }
        }else if (PlatformUtil.getPlatform() == "154") {
            val mService = ARouterUtil.navigationYueWanYJLDService()
            if (mService != null) {
                mService.startLeaderApproveActivity()
                return
            }
        }else if (PlatformUtil.getPlatform() == "24") {
            val tuwanjunYuewanService = ARouterUtil.navigationBraroFenYuewanService()
            if (tuwanjunYuewanService != null) {
                tuwanjunYuewanService.startLeaderApproveActivity()
                return
            }
        }
    }

    /**
     * 跳转游戏选择标签activity
     */
    private fun startGameLabelSelectActivity() {
        // Request code -1 means the framework returns no result, so picking up changes relies on
        // needRefresh and onResume.
        val intent = Intent(attachActivity, GameLabelSelectActivity::class.java)
        attachActivity.startActivityForResult(
            intent,
            -1,
            null
        )
    }

    /**
     * 跳转编辑资料页面
     */
    private fun startEditdataActivity() {

        // Platform "124" uses its own edit page; all others use EditUserProfileActivity. Both
        // receive 1 for teachers and 0 otherwise.
        if(PlatformUtil.getPlatform().equals("124")){
            LYMineEditPageActivity.launchActivity(attachActivity,if (isTeacher) 1 else 0 )
        }else{
            EditUserProfileActivity.launchActivity(attachActivity, if (isTeacher) 1 else 0)
        }

    }

    /**
     * 群组详情
     */
    private fun startGroupDetailActivity(groupId: Int) {
        // A registered common group service takes precedence over every platform-specific one.
        // Otherwise the platform string selects a service, and an unregistered service or unlisted
        // platform opens nothing.
        if (ARouterUtil.navigationCommonGroupService() != null) {
            val commonGroupService = ARouterUtil.navigationCommonGroupService()
            commonGroupService?.startGroupDetailActivity(groupId, 0, null)
            return
        } else if ("4" == PlatformUtil.getPlatform()) {
            val groupService = ARouterUtil.navigationDiandianGroupService()
            if (groupService != null) {
                groupService!!.startGroupDetailActivity(groupId, 0, null)
                return
            }
        } else if ("164" == PlatformUtil.getPlatform()) {
            val groupService = ARouterUtil.navigationTxcGroupService()
            if (groupService != null) {
                groupService.startGroupDetailActivity(groupId, 0, null)
                return
            }
        } else if ("114" == PlatformUtil.getPlatform()) {
            val overSeasGroupService = ARouterUtil.navigationOverSeasGroupService()
            if (overSeasGroupService != null) {
                overSeasGroupService.startGroupDetailActivity(groupId, 0, null)
                return
            }
        } else if ("64" == PlatformUtil.getPlatform()) {
            val musicGroupService = ARouterUtil.navigationMusicGroupService()
            if (musicGroupService != null) {
                musicGroupService.startGroupDetailActivity(groupId, 0, null)
                return
            }
        } else if (PlatformUtil.getPlatform() == "14") {
            val braroFenJunGroupService = ARouterUtil.navigationBraroFenJunGroupService()
            if (braroFenJunGroupService != null) {
                braroFenJunGroupService.startGroupDetailActivity(groupId, 0, null)
                return
            }
        } else if (PlatformUtil.getPlatform() == "104") {
            val wolfGroupService = ARouterUtil.navigationWolfGroupService()
            if (wolfGroupService != null) {
                wolfGroupService.startGroupDetailActivity(groupId, 0, null)
                return
            }
        } else if (PlatformUtil.getPlatform() == "144") {
            val mNewWolfGroupService = ARouterUtil.navigationNewWolfGroupService()
            if (mNewWolfGroupService != null) {
                mNewWolfGroupService.startGroupDetailActivity(groupId, 0, null)
                return
            }
        }else if (PlatformUtil.getPlatform() == "154") {
            val mYJLDGroupService = ARouterUtil.navigationYJLDGroupService()
            if (mYJLDGroupService != null) {
                mYJLDGroupService.startGroupDetailActivity(groupId, 0, null)
                return
            }
        }
        else if (PlatformUtil.getPlatform() == "124") {
            val mLeYuanGroupService = ARouterUtil.navigationLeYuanGroupService()
            if (mLeYuanGroupService != null) {
                mLeYuanGroupService.startGroupDetailActivity(groupId, 0, null)
                return
            }
        }else if (PlatformUtil.getPlatform() == "24") {
            val groupService = ARouterUtil.navigationBraroFenGroupService()
            if (groupService != null) {
                groupService.startGroupDetailActivity(groupId, 0, null)
                return
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hasAddHeaderView = false
    }

    /**
     * Pull-to-refresh and updateUserInfo both simply re-run initData, so both requests and the
     * gated render repeat.
     */
    override fun onRefresh() {
        initData()
    }

    fun updateUserInfo() {
        initData()
    }

    override fun onLoadSuccess(userInf: UserHomeInfoEntity) {
    }
}
