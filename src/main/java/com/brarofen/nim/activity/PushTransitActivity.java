/*
 * Routes a push notification tap to the right screen and then closes. It works like the
 * notification transit screen but takes a different approach to finishing. All routing happens
 * once in onCreate: startCurrActivity checks the jump block, picks the live foreground activity,
 * or a platform home activity when none is alive, and retargets the incoming intent at it. A
 * notification whose last IM message came from the system account opens the system message screen
 * instead. Every exit path of startCurrActivity calls finishSafely, which posts the finish to the
 * main looper rather than finishing inline.
 */
package com.brarofen.nim.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brarofen.android.base.AppManager;
import com.brarofen.nim.utils.ARouterUtil;
import com.brarofen.nim.utils.ModelImUtils;
import com.brarofen.nim.utils.NotifyTransitHelper;

import java.util.ArrayList;

public class PushTransitActivity extends AppCompatActivity {

    /**
     * Used only to post the deferred finish, so finish() runs after onCreate has returned.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All routing and the close request happen here; no later lifecycle callback routes or
        // finishes.
        startCurrActivity(getIntent());
    }

    private void startCurrActivity(Intent intent) {
        // A blocked jump closes at once without resolving any target.
        if (NotifyTransitHelper.shouldBlockNotifyJump()) {
            finishSafely();
            return;
        }
        Activity currentAct = AppManager.getAppManager().getCurrentActivity();
        // A destroyed activity still reported by AppManager is treated as absent, which sends
        // control to the platform home lookup.
        if (currentAct != null && currentAct.isDestroyed()) {
            currentAct = null;
        }
        if (currentAct == null) {
            // The platform string chooses the home service whose activity becomes the target, e.g.
            // "24" uses the BraroFen home service; "84" and "104" share one service. An unlisted
            // platform or a null service leaves currentAct null, so only finishSafely runs.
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
            }  else if ("174".equals(platform)) {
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
                // A foreground chat room subclass becomes the intent target; the unconditional
                // retarget below assigns the same class again.
                if (ARouterUtil.navigationChatRoomService().isChatRoomSubClass(currentAct.getClass())) {
                    intent.setClass(this, currentAct.getClass());
                }

            }
        }

        if (currentAct != null) {
            // Checked again after the target is resolved; a block reported now closes without
            // starting anything.
            if (NotifyTransitHelper.shouldBlockNotifyJump()) {
                finishSafely();
                return;
            }
            // The incoming intent is reused with its extras intact, so the target activity
            // receives the original push payload.
            intent.setClass(this, currentAct.getClass());
            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                ArrayList<IMMessage> messages= (ArrayList<IMMessage>)getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
                // The last message from "brarofen_system" opens the system message screen, and the
                // retargeted intent is not started.
                if (messages!=null && "brarofen_system".equals(messages.get(messages.size()-1).getFromAccount())){
                    ARouterUtil.startSystemMessage(this);
                    // The close is requested explicitly here because this early return skips the
                    // finishSafely call at the end.
                    finishSafely();
                    return;
                }else {
                    if (messages==null || messages.size()>=1){
                        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT",intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT"));
                    }
                }

            }
            // Starts the retargeted intent; the close request follows immediately, and the finish
            // itself runs on a later main-loop pass.
            startActivity(intent);
        }
        // Reached both after a launch and when no target was resolved, so the transit screen never
        // stays open.
        finishSafely();
    }

    /**
     * Unlike the notification transit screen it keeps no flag; each path of startCurrActivity
     * calls it once, and a call made while finishing or destroyed does nothing.
     */
    private void finishSafely() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // 投递到主线程消息队列，稍后再关闭
        mainHandler.post(() -> {
            // The state is checked again when the posted task runs, since the activity may have
            // started finishing between posting and execution.
            if (!isFinishing() && !isDestroyed()) {
                finish();
                // Placed right after finish() so the transit screen disappears with no exit
                // animation.
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates to the superclass; a new intent delivered here is not routed, because
        // routing happens solely in onCreate.
        super.onNewIntent(intent);
    }
}
