/*
 * Receives a tapped notification and sends it on to the right screen, then closes without
 * animation. In onCreate, handleNotifyIntent opens customer service for a Qiyu notification.
 * Otherwise it retargets the incoming intent at the live foreground activity, or at a
 * platform-specific home activity when none is alive. It opens the system message screen when the
 * last IM message came from the system account. Closing is separate from routing. onResume
 * schedules a delayed fallback close, and gaining window focus closes at once. Both routes share
 * finishSafely, whose pendingFinish flag lets the close run only once.
 */
package com.brarofen.nim.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brarofen.android.base.AppManager;
import com.brarofen.nim.qiyukf.QiYuKfManager;
import com.brarofen.nim.utils.ARouterUtil;
import com.brarofen.nim.utils.ModelImUtils;
import com.brarofen.nim.utils.NotifyTransitHelper;

import java.util.ArrayList;

/**
 * 通知栏中转页：将通知意图转发到当前页面或平台首页，随后关闭自身。
 */
public class NotificationTransitActivity extends AppCompatActivity {

    /** 兜底关闭延迟（毫秒） */
    private static final long FINISH_FALLBACK_MS = 300L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so that removeCallbacks cancels the very runnable postDelayed queued;
     * removeCallbacks matches by identity, and a freshly created method reference would not match.
     */
    private final Runnable finishRunnable = this::finishSafely;
    /**
     * Cleared by the first finishSafely call that gets past its checks, so the focus path and the
     * delayed fallback together finish the activity at most once.
     */
    private boolean pendingFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleNotifyIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        View decorView = null;
        if (getWindow() != null) {
            decorView = getWindow().getDecorView();
        }
        if (decorView != null) {
            decorView.setFocusable(true);
            decorView.setFocusableInTouchMode(true);
            decorView.requestFocus();
        }
        // 兜底：若 onWindowFocusChanged 未触发，延迟后关闭
        mainHandler.removeCallbacks(finishRunnable);
        // Removing before posting keeps one pending fallback even if onResume runs again. Example:
        // focus arrives 50 ms after resume, finishSafely runs then and removes this post, so
        // nothing happens at 300 ms; without focus, the close happens at 300 ms.
        mainHandler.postDelayed(finishRunnable, FINISH_FALLBACK_MS);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus closes the activity; a focus loss is ignored and the delayed fallback
        // still applies.
        if (hasFocus) {
            finishSafely();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any still-queued fallback so the handler holds no pending work for a destroyed
        // activity.
        mainHandler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

    /**
     * Never finishes the activity itself; every return path, including the blocked and Qiyu ones,
     * relies on onResume's fallback or the focus callback to close it.
     */
    private void handleNotifyIntent(Intent intent) {
        if (NotifyTransitHelper.shouldBlockNotifyJump()) {
            return;
        }
        // A Qiyu notification takes priority over all IM routing below and opens the customer
        // service screen with a fixed label.
        if (intent.hasExtra("com.qiyukf.nim.EXTRA.NOTIFY_CONTENT")) {
            QiYuKfManager.openServiceActivity(this, "我的客服");
            return;
        }

        Activity currentAct = AppManager.getAppManager().getCurrentActivity();
        // A destroyed activity still reported by AppManager counts as no activity, so the platform
        // home fallback below is used instead.
        if (currentAct != null && currentAct.isDestroyed()) {
            currentAct = null;
        }

        if (currentAct == null) {
            // With no live activity, the platform string picks which home service supplies the
            // target, e.g. "64" uses the music home service. "84" and "104" share one service. An
            // unlisted platform or a null service leaves currentAct null, and nothing is started.
            String platform = ModelImUtils.getPlatform();
            if ("54".equals(platform)) {
                if (ARouterUtil.navigationHomeService() != null) {
                    currentAct = ARouterUtil.navigationHomeService().obtainHomeActivity();
                }
            } else if ("64".equals(platform)) {
                if (ARouterUtil.navigationMusicHomeService() != null) {
                    currentAct = ARouterUtil.navigationMusicHomeService().obtainHomeActivity();
                }
            } else if ("4".equals(platform)) {
                if (ARouterUtil.navigationDianDidanHomeService() != null) {
                    currentAct = ARouterUtil.navigationDianDidanHomeService().obtainHomeActivity();
                }
            } else if ("164".equals(platform)) {
                if (ARouterUtil.navigationTxcHomeService() != null) {
                    currentAct = ARouterUtil.navigationTxcHomeService().obtainHomeActivity();
                }
            } else if ("114".equals(platform)) {
                if (ARouterUtil.navigationOverSeasHomeService() != null) {
                    currentAct = ARouterUtil.navigationOverSeasHomeService().obtainHomeActivity();
                }
            } else if ("84".equals(platform)) {
                if (ARouterUtil.navigationDianDianWolfHomeService() != null) {
                    currentAct = ARouterUtil.navigationDianDianWolfHomeService().obtainHomeActivity();
                }
            } else if ("104".equals(platform)) {
                if (ARouterUtil.navigationDianDianWolfHomeService() != null) {
                    currentAct = ARouterUtil.navigationDianDianWolfHomeService().obtainHomeActivity();
                }
            } else if ("144".equals(platform)) {
                if (ARouterUtil.navigationNewWolfHomeService() != null) {
                    currentAct = ARouterUtil.navigationNewWolfHomeService().obtainHomeActivity();
                }
            } else if ("154".equals(platform)) {
                if (ARouterUtil.navigationYJLDHomeService() != null) {
                    currentAct = ARouterUtil.navigationYJLDHomeService().obtainHomeActivity();
                }
            } else if ("174".equals(platform)) {
                if (ARouterUtil.navigationYJWolfHomeService() != null) {
                    currentAct = ARouterUtil.navigationYJWolfHomeService().obtainHomeActivity();
                }
            } else if ("124".equals(platform)) {
                if (ARouterUtil.navigationLeYuanHomeService() != null) {
                    currentAct = ARouterUtil.navigationLeYuanHomeService().obtainHomeActivity();
                }
            } else if ("94".equals(platform)) {
                if (ARouterUtil.navigationDianDianWolfVoiceHomeService() != null) {
                    currentAct = ARouterUtil.navigationDianDianWolfVoiceHomeService().obtainHomeActivity();
                }
            } else if ("14".equals(platform)) {
                if (ARouterUtil.navigationTuwanjunHomeService() != null) {
                    currentAct = ARouterUtil.navigationTuwanjunHomeService().obtainHomeActivity();
                }
            } else if ("24".equals(platform)) {
                if (ARouterUtil.navigationBraroFenHomeService() != null) {
                    currentAct = ARouterUtil.navigationBraroFenHomeService().obtainHomeActivity();
                }
            }
        } else {
            if (ARouterUtil.navigationChatRoomService() != null) {
                // When the foreground activity is a chat room subclass, the intent is aimed at
                // that class; the retarget below sets the same class again.
                if (ARouterUtil.navigationChatRoomService().isChatRoomSubClass(currentAct.getClass())) {
                    intent.setClass(this, currentAct.getClass());
                }
            }
        }

        // The block check is made again right before launching; if it now reports a block, the
        // resolved target is discarded and no activity starts.
        if (currentAct != null && !NotifyTransitHelper.shouldBlockNotifyJump()) {
            // The incoming intent is reused with its extras intact, so the target receives the
            // notification payload directly.
            intent.setClass(this, currentAct.getClass());

            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                ArrayList<IMMessage> messages = (ArrayList<IMMessage>) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
                // Only the last message's sender decides: messages from "brarofen_system" open the
                // system message screen instead of starting the retargeted intent.
                if (messages != null && "brarofen_system".equals(messages.get(messages.size() - 1).getFromAccount())) {
                    ARouterUtil.startSystemMessage(this);
                    return;
                }
                if (messages == null || messages.size() >= 1) {
                    intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT"));
                }
            }

            // Starts the retargeted intent; the activity stays open until the focus or fallback
            // path closes it.
            startActivity(intent);
        }
    }

    private void finishSafely() {
        // Returns early once a close has been requested or the activity is already finishing or
        // destroyed, which makes repeated calls harmless.
        if (!pendingFinish || isFinishing() || isDestroyed()) {
            return;
        }
        pendingFinish = false;
        mainHandler.removeCallbacks(finishRunnable);
        finish();
        // Called right after finish() so the transit screen closes with no exit animation.
        overridePendingTransition(0, 0);
    }
}
