package com.brarofen.nim.uikit.plugin;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the data sync after an IM login has completed, and who waits for it.
 */
public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();
    private final List<Observer<Void>> waiting = new CopyOnWriteArrayList<>();
    private boolean completed;
    private boolean registered;

    private final Observer<LoginSyncStatus> statusObserver = status -> {
        if (status == LoginSyncStatus.SYNC_COMPLETED) {
            completed = true;
            for (Observer<Void> observer : waiting) {
                observer.onEvent(null);
            }
            waiting.clear();
        } else if (status == LoginSyncStatus.BEGIN_SYNC) {
            completed = false;
        }
    };

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    /** follows the sync of every later login */
    public void registerLoginSyncDataStatus() {
        if (!registered) {
            registered = true;
            NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(statusObserver, true);
        }
    }

    /** true when the sync has completed already; else the observer is told once it does */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        registerLoginSyncDataStatus();
        if (completed) {
            return true;
        }
        waiting.add(observer);
        return false;
    }

    public void reset() {
        completed = false;
        waiting.clear();
    }
}
