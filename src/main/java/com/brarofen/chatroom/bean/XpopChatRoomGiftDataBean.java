/*
 * Gathers what the gift panel needs into one mutable holder. It covers the room (cid, name,
 * typeid, extendJson), the receivers (listUser with its left and right splits, plus
 * historyLastUserInfo), what to preselect, and the callbacks a send reports to. The room fills it
 * through setters and the panel reads it through getters. Nothing here derives, checks or copies a
 * value, so the last value set, null included, is what the panel sees. Flags read false, numbers 0
 * and references null until set.
 */
package com.brarofen.chatroom.bean;

import androidx.fragment.app.FragmentManager;

import com.brarofen.chatroom.bean.typebean.TypeId33Type66;
import com.brarofen.chatroom.inter.JingPaiBossUidBack;
import com.brarofen.chatroom.inter.ManyGiftInterBack;
import com.brarofen.chatroom.inter.OpenBoxInterBack;
import com.brarofen.chatroom.inter.RechargeBackInter;
import com.brarofen.kaihei.entity.ChatUserInfo;

import java.util.List;

/** What the room hands the gift panel when it opens it: room, receivers, balance and the callbacks of a send. */
public class XpopChatRoomGiftDataBean {
    /**
     * False by default; stored and returned as it is, with no link to defaultSendType.
     */
    private boolean ifSendForSingle;
    /**
     * Set it with setMGiftListBean and read it with getmGiftListBean; the two method names differ
     * only in the case of the m.
     */
    private GiftListBean mGiftListBean;
    /**
     * The callback fields (manyGiftInterBack, rechargeBackInter, openBoxInterBack,
     * jingPaiBossUidBack) are plain references. This class never invokes them or checks them for
     * null.
     */
    private ManyGiftInterBack manyGiftInterBack;
    private RechargeBackInter rechargeBackInter;
    private ChatUserInfo historyLastUserInfo;
    private int cid;
    private String roonName;
    private OpenBoxInterBack openBoxInterBack;
    /**
     * Keeps the FragmentManager it is given for as long as this object is reachable, so a holder
     * kept past its screen keeps that reference too.
     */
    private FragmentManager fragmentManager;
    private int typeid;
    /**
     * extendJson is kept as raw text, with no parsing or validation here.
     */
    private String extendJson;
    /**
     * The three user lists are set independently: setting listUser does not fill listUserLeft or
     * listUserRight. Each setter keeps the list passed in, so later changes to that list show
     * through the getter.
     */
    private List<ChatUserInfo> listUser;
    private List<ChatUserInfo> listUserLeft;
    private List<ChatUserInfo> listUserRight;
    private int defaultSendType;
    /**
     * typeId33Type66 is a separate value from typeid, and setting one never changes the other.
     */
    private TypeId33Type66 typeId33Type66;
    private JingPaiBossUidBack jingPaiBossUidBack;
    private boolean isFromJingBiao;
    private boolean isInitSelectPacketTab;
    /**
     * giftOfSpecifiedAmount and selectGiftId read 0 when unset, so 0 is what the panel gets when
     * the room sets neither.
     */
    private int giftOfSpecifiedAmount;
    private int selectGiftId;
    private boolean isImTeamShow;
    /**
     * imTeamId, imSessionId and imTeamSize are stored independently of isImTeamShow. Nothing here
     * ties them together or checks the size against a team.
     */
    private String imTeamId;
    private String imSessionId;
    private int imTeamSize;
    private boolean isShowRing;
    /**
     * maxScreenHeight is a bare int whose unit is neither stated nor checked here; it reads 0 when
     * unset.
     */
    private int maxScreenHeight;

    public boolean isIfSendForSingle() {
        return ifSendForSingle;
    }

    public void setIfSendForSingle(boolean ifSendForSingle) {
        this.ifSendForSingle = ifSendForSingle;
    }

    public GiftListBean getmGiftListBean() {
        return mGiftListBean;
    }

    public void setMGiftListBean(GiftListBean mGiftListBean) {
        this.mGiftListBean = mGiftListBean;
    }

    public ManyGiftInterBack getManyGiftInterBack() {
        return manyGiftInterBack;
    }

    public void setManyGiftInterBack(ManyGiftInterBack manyGiftInterBack) {
        this.manyGiftInterBack = manyGiftInterBack;
    }

    public RechargeBackInter getRechargeBackInter() {
        return rechargeBackInter;
    }

    public void setRechargeBackInter(RechargeBackInter rechargeBackInter) {
        this.rechargeBackInter = rechargeBackInter;
    }

    public ChatUserInfo getHistoryLastUserInfo() {
        return historyLastUserInfo;
    }

    public void setHistoryLastUserInfo(ChatUserInfo historyLastUserInfo) {
        this.historyLastUserInfo = historyLastUserInfo;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getRoonName() {
        return roonName;
    }

    public void setRoonName(String roonName) {
        this.roonName = roonName;
    }

    public OpenBoxInterBack getOpenBoxInterBack() {
        return openBoxInterBack;
    }

    public void setOpenBoxInterBack(OpenBoxInterBack openBoxInterBack) {
        this.openBoxInterBack = openBoxInterBack;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getExtendJson() {
        return extendJson;
    }

    public void setExtendJson(String extendJson) {
        this.extendJson = extendJson;
    }

    public List<ChatUserInfo> getListUser() {
        return listUser;
    }

    public void setListUser(List<ChatUserInfo> listUser) {
        this.listUser = listUser;
    }

    public List<ChatUserInfo> getListUserLeft() {
        return listUserLeft;
    }

    public void setListUserLeft(List<ChatUserInfo> listUserLeft) {
        this.listUserLeft = listUserLeft;
    }

    public List<ChatUserInfo> getListUserRight() {
        return listUserRight;
    }

    public void setListUserRight(List<ChatUserInfo> listUserRight) {
        this.listUserRight = listUserRight;
    }

    public int getDefaultSendType() {
        return defaultSendType;
    }

    public void setDefaultSendType(int defaultSendType) {
        this.defaultSendType = defaultSendType;
    }

    public TypeId33Type66 getTypeId33Type66() {
        return typeId33Type66;
    }

    public void setTypeId33Type66(TypeId33Type66 typeId33Type66) {
        this.typeId33Type66 = typeId33Type66;
    }

    public JingPaiBossUidBack getJingPaiBossUidBack() {
        return jingPaiBossUidBack;
    }

    public void setJingPaiBossUidBack(JingPaiBossUidBack jingPaiBossUidBack) {
        this.jingPaiBossUidBack = jingPaiBossUidBack;
    }

    public boolean isFromJingBiao() {
        return isFromJingBiao;
    }

    public void setFromJingBiao(boolean isFromJingBiao) {
        this.isFromJingBiao = isFromJingBiao;
    }

    public boolean isInitSelectPacketTab() {
        return isInitSelectPacketTab;
    }

    public void setInitSelectPacketTab(boolean isInitSelectPacketTab) {
        this.isInitSelectPacketTab = isInitSelectPacketTab;
    }

    public int getGiftOfSpecifiedAmount() {
        return giftOfSpecifiedAmount;
    }

    public void setGiftOfSpecifiedAmount(int giftOfSpecifiedAmount) {
        this.giftOfSpecifiedAmount = giftOfSpecifiedAmount;
    }

    public int getSelectGiftId() {
        return selectGiftId;
    }

    public void setSelectGiftId(int selectGiftId) {
        this.selectGiftId = selectGiftId;
    }

    public boolean isImTeamShow() {
        return isImTeamShow;
    }

    public void setImTeamShow(boolean isImTeamShow) {
        this.isImTeamShow = isImTeamShow;
    }

    public String getImTeamId() {
        return imTeamId;
    }

    public void setImTeamId(String imTeamId) {
        this.imTeamId = imTeamId;
    }

    public String getImSessionId() {
        return imSessionId;
    }

    public void setImSessionId(String imSessionId) {
        this.imSessionId = imSessionId;
    }

    public int getImTeamSize() {
        return imTeamSize;
    }

    public void setImTeamSize(int imTeamSize) {
        this.imTeamSize = imTeamSize;
    }

    public boolean isShowRing() {
        return isShowRing;
    }

    public void setShowRing(boolean isShowRing) {
        this.isShowRing = isShowRing;
    }

    public int getMaxScreenHeight() {
        return maxScreenHeight;
    }

    public void setMaxScreenHeight(int maxScreenHeight) {
        this.maxScreenHeight = maxScreenHeight;
    }

}
