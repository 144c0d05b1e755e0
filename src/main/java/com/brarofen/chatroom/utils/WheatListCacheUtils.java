/*
 * Keeps a short-lived cache of wheat list results per channel and merges concurrent fetches for
 * the same channel into one network call. prefetchWheatList starts a fetch with no waiters.
 * getWheatListCancellable answers from a fresh cache entry, joins the channel's in-flight
 * PendingEntry, or creates one and fetches. When a fetch finishes, completePendingRequest stores a
 * successful result, removes the pending entry and passes the outcome to every waiting
 * CancellableWheatListCallback. Both maps are changed under the singleton's monitor, and each
 * callback list under its own lock; a boolean config flag can switch lookups to a direct
 * cid/typeId request that bypasses both maps.
 */
package com.brarofen.chatroom.utils;

import android.text.TextUtils;

import com.brarofen.android.uitl.apm.dot.ApmDotHelper;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.chatroom.bean.socket.WheatListBean;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 麦位信息预加载缓存（仅缓存麦位列表数据）
 */
public class WheatListCacheUtils {
    /**
     * A cache entry stays usable for 4000 ms after it is stored; isExpired uses a strict
     * greater-than, so an entry is still fresh at exactly 4000 ms.
     */
    private static final long CACHE_EXPIRE_TIME = 4 * 1000;   // 4s 内容过期
    private static final int MAX_CACHE_SIZE = 5;  // 最大缓存容量
    /**
     * A fetch still pending after more than 10000 ms is dropped by cleanTimeoutPending, and its
     * waiters get onFailure.
     */
    private static final long PENDING_TIMEOUT = 10 * 1000;    // 10s 内容超时

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile WheatListCacheUtils instance;

    /**
     * Maps a channel name to its last successful result; written only in completePendingRequest.
     */
    private final ConcurrentHashMap<String, CacheEntry> cacheMap = new ConcurrentHashMap<>();
    /**
     * Maps a channel name to its in-flight fetch; there is at most one per channel, so later
     * callers join it instead of sending a second request.
     */
    private final ConcurrentHashMap<String, PendingEntry> pendingCallbacks = new ConcurrentHashMap<>();

    public interface WheatListCallback {
        void onSuccess(WheatListBean wheatList);

        void onFailure();
    }

    public interface CallbackHandle {
        void cancel();
    }

    private WheatListCacheUtils() {
    }

    public static WheatListCacheUtils getInstance() {
        if (instance == null) {
            synchronized (WheatListCacheUtils.class) {
                if (instance == null) {
                    instance = new WheatListCacheUtils();
                }
            }
        }
        return instance;
    }
    // 启动预加载策略，预加载麦位信息，监听预加载相应是否有getWheatList()的回传

    /**
     * 预加载麦位信息
     * @param channel : ChannelName
     */
    public void prefetchWheatList(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        ApmDotHelper.dotUserPath("聊天室模块", "Type1启动预加载策略：预加载信息，ChannelName =  " + channel);
        // Expired and surplus cache entries are evicted only here, so the cache is trimmed only
        // when a prefetch starts.
        cleanExpiredCache();
        cleanTimeoutPending();
        PendingEntry pendingEntry;
        // Check-then-insert runs under the instance lock so that two callers can never both create
        // a pending entry for one channel.
        synchronized (this) {
            if (isCacheValid(channel)) {
                return;
            }
            if (pendingCallbacks.containsKey(channel)) {
                return;
            }
            // The entry starts with no waiters; callers that arrive before the response add
            // themselves to its list.
            pendingEntry = new PendingEntry(new ArrayList<>(), System.currentTimeMillis());
            pendingCallbacks.put(channel, pendingEntry);
        }
        // The network call is made outside the lock; type 1 only selects which log line is written
        // on completion.
        requestWheatList(channel, 1, pendingEntry);
    }

    // 等同于可取消回调方式。
    public void getWheatList(String channel, WheatListCallback callback, int cid, int typeId) {
        getWheatListCancellable(channel, callback, cid, typeId);
    }

    /**
     * 获取麦位信息
     * 如果获取到缓存的直接回调，如果没获取到缓存继续调用请求
     * @return callback handle，可用于取消该回调
     */
    public CallbackHandle getWheatListCancellable(String channel, WheatListCallback callback, int cid, int typeId) {
        // Every result goes through this wrapper, so the caller's callback fires at most once and
        // can be cancelled.
        CancellableWheatListCallback cancellableCallback = new CancellableWheatListCallback(channel, callback);
        // An empty channel fails synchronously on the caller's thread, before any lookup.
        if (TextUtils.isEmpty(channel)) {
            cancellableCallback.onFailure();
            return cancellableCallback;
        }

        cleanTimeoutPending();
        if (MmkvConfigUtils.getInstance().readBoolean("CLOSE_CACHE_TYPE1_INFO_1")) {
            // With the flag set, the cid/typeId endpoint is used, and its result is neither cached
            // nor shared with other waiters.
            ApmDotHelper.dotUserPath("聊天室模块", "Type1没有启动预加载策略：请求麦位数据，ChannelName = " + channel);
            // 如果不启用 Type1 预加载策略,就直接换请求麦位数据
            requestWheatListByCidDirect(cid, typeId, cancellableCallback);
            return cancellableCallback;
        }

        ApmDotHelper.dotUserPath("聊天室模块", "Type1启动预加载策略：开始响应预加载策略，ChannelName = " + channel);

        // 如果启用 Type1 预加载策略就开始响应预加载策略
        PendingEntry pendingEntry;
        synchronized (this) {
            CacheEntry cacheEntry = cacheMap.get(channel);
            // A cache hit is delivered synchronously on the calling thread, while the instance
            // lock is still held.
            if (cacheEntry != null && !cacheEntry.isExpired()) {
                ApmDotHelper.dotUserPath("聊天室模块", "Type1启动预加载策略：命中缓存，ChannelName = " + channel);
                cancellableCallback.onSuccess(cacheEntry.data);
                return cancellableCallback;
            }

            pendingEntry = pendingCallbacks.get(channel);
            if (pendingEntry != null) {
                // The callback is appended under the list's own lock because notifyCallbacks and
                // removePendingCallback change the list without holding the instance lock.
                synchronized (pendingEntry.callbacks) {
                    pendingEntry.callbacks.add(cancellableCallback);
                }
                ApmDotHelper.dotUserPath("聊天室模块", "Type1启动预加载策略：有正在进行的请求，等待预加载成功后直接响应回调，ChannelName = " + channel);
                return cancellableCallback;
            }

            // With no cache entry and no fetch in progress, this caller becomes the first waiter
            // of a new pending entry.
            List<CancellableWheatListCallback> newCallbacks = new ArrayList<>();
            newCallbacks.add(cancellableCallback);
            pendingEntry = new PendingEntry(newCallbacks, System.currentTimeMillis());
            pendingCallbacks.put(channel, pendingEntry);
        }

        ApmDotHelper.dotUserPath("聊天室模块", "Type1启动预加载策略：没有命中缓存数据，直接请求新的接口，ChannelName = " + channel);
        requestWheatList(channel, 0, pendingEntry);
        return cancellableCallback;
    }


    // 请求新的麦位列表数据
    private void requestWheatListByCidDirect(int cid, int typeId, WheatListCallback callback) {
        // Results arrive on the Android main thread; a null callback is tolerated, and then only
        // the log line is written.
        CommonServiceFactory.getInstance()
                .createCommonService(ChatRoomService.class)
                .getWheatList(cid, typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<WheatListBean>() {
                    @Override
                    public void onNext(WheatListBean wheatListBean) {
                        super.onNext(wheatListBean);
                        if (callback != null) {
                            callback.onSuccess(wheatListBean);
                        }
                        ApmDotHelper.dotUserPath("聊天室模块", "没有启动预策略：请求Type1的麦位数据，成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onFailure();
                        }
                        ApmDotHelper.dotUserPath("聊天室模块", "没有启动预策略：请求Type1的麦位数据，失败");
                    }
                });
    }

    /**
     * 请求麦位列表数据
     * @param channel 频道名
     * @param type 0：启动预加载策略，没命中缓存走这
     *             1：启动预加载策略，缓存拉取接口
     * @param pendingEntry 该请求对应的内存条目
     */
    private void requestWheatList(String channel, int type, PendingEntry pendingEntry) {
        // The success and error paths pass the same pendingEntry to completePendingRequest, which
        // decides whether the response still belongs to the current fetch.
        CommonServiceFactory.getInstance()
                .createCommonService(ChatRoomService.class)
                .preGetWheatList(channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<WheatListBean>() {
                    @Override
                    public void onNext(WheatListBean wheatListBean) {
                        super.onNext(wheatListBean);
                        completePendingRequest(channel, pendingEntry, wheatListBean, true);
                        if (type == 1) {
                            ApmDotHelper.dotUserPath("聊天室模块", "Type1启动预加载策略：预加载信息成功，同时可能会触发getWheatList()数据回传，channel = " + channel);
                        } else {
                            ApmDotHelper.dotUserPath("聊天室模块", "Type1启动预加载策略：没有命中缓存数据，请求新的接口成功，ChannelName = " + channel);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        completePendingRequest(channel, pendingEntry, null, false);
                        if (type == 1) {
                            ApmDotHelper.dotUserPath("聊天室模块", "Type1启动预加载策略：预加载信息失败，同时可能会触发getWheatList()数据回传，channel = " + channel);
                        } else {
                            ApmDotHelper.dotUserPath("聊天室模块", "Type1启动预加载策略：没有命中缓存数据，请求新的接口失败，ChannelName = " + channel);
                        }
                    }
                });
    }

    // 请求完成回调，存储麦位信息到缓存
    private void completePendingRequest(String channel, PendingEntry pendingEntry, WheatListBean wheatListBean, boolean success) {
        synchronized (this) {
            // If cleanTimeoutPending already removed this entry, or a newer fetch replaced it, the
            // late response is neither cached nor delivered. Example: fetch A starts at 0 and
            // times out after 10000 ms, and fetch B takes its place; when A answers, get returns
            // B, so A's response is ignored.
            if (pendingCallbacks.get(channel) != pendingEntry) {
                // 避免当前请求的获取到过期的内容或者内容错乱
                return;
            }
            // A failed fetch leaves any older cache entry for the channel in place.
            if (success) {
                cacheMap.put(channel, new CacheEntry(wheatListBean, System.currentTimeMillis()));
            }
            // The two-argument remove deletes the mapping only while it still points at this
            // entry.
            pendingCallbacks.remove(channel, pendingEntry);
        }
        // Callbacks run after the lock is released, so caller code never runs while holding the
        // instance monitor here.
        notifyCallbacks(pendingEntry, wheatListBean, success);
    }

    /**
     * 通知所有回调，将预加载拉取到的数据通知到
     * @param pendingEntry ：同分组下面的请求
     * @param wheatListBean ：麦位数据
     * @param success ：是否预加载拉取成功
     */
    private void notifyCallbacks(PendingEntry pendingEntry, WheatListBean wheatListBean, boolean success) {
        List<CancellableWheatListCallback> callbacksCopy;
        synchronized (pendingEntry.callbacks) {  // 同步锁
            // Copying and clearing under the list lock means the loop works on a private copy; a
            // cancel during delivery cannot alter it, and this entry notifies each waiter only
            // once.
            callbacksCopy = new ArrayList<>(pendingEntry.callbacks);
            pendingEntry.callbacks.clear();
        }
        for (CancellableWheatListCallback callback : callbacksCopy) {
            if (success) {
                callback.onSuccess(wheatListBean);
            } else {
                callback.onFailure();
            }
        }
    }

    // 从等待组中删除
    private void removePendingCallback(String channel, CancellableWheatListCallback callback) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        // Looks up the channel's current pending entry; if the fetch has already completed or
        // timed out, there is nothing to remove, and the cleared delegate alone stops delivery.
        PendingEntry pendingEntry = pendingCallbacks.get(channel);
        if (pendingEntry == null) {
            return;
        }
        synchronized (pendingEntry.callbacks) {
            pendingEntry.callbacks.remove(callback);
        }
    }

    // 判断是否存在新鲜缓存
    private boolean isCacheValid(String channel) {
        CacheEntry entry = cacheMap.get(channel);
        return entry != null && !entry.isExpired();
    }

    // 清理过期的麦位数据
    private void cleanExpiredCache() {
        // Expired entries go first; then the oldest entry by timestamp is evicted until fewer than
        // MAX_CACHE_SIZE remain. Example: five fresh entries make the loop remove the oldest once,
        // leaving four.
        cacheMap.entrySet().removeIf(entry -> entry.getValue().isExpired());
        while (cacheMap.size() >= MAX_CACHE_SIZE) {
            // 防止缓存过多存储数据
            String oldestKey = null;
            long oldestTime = Long.MAX_VALUE;
            for (Map.Entry<String, CacheEntry> entry : cacheMap.entrySet()) {
                if (entry.getValue().timestamp < oldestTime) {
                    oldestTime = entry.getValue().timestamp;
                    oldestKey = entry.getKey();
                }
            }
            // Stops the loop if the iteration found no entry, for instance when other threads
            // emptied the map after the size check.
            if (oldestKey == null) {
                break;
            }
            cacheMap.remove(oldestKey);
        }
    }

    // 清理超时的  Pending  ：同channel请求
    private void cleanTimeoutPending() {
        long now = System.currentTimeMillis();
        List<PendingEntry> timeoutPendingList = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, PendingEntry> entry : pendingCallbacks.entrySet()) {
                PendingEntry pending = entry.getValue();
                // remove(key, value) only succeeds if the mapping still holds this entry, so an
                // entry that was completed or replaced meanwhile is not failed a second time.
                if ((now - pending.timestamp) > PENDING_TIMEOUT
                        && pendingCallbacks.remove(entry.getKey(), pending)) {
                    timeoutPendingList.add(pending);
                }
            }
        }
        // Timed-out waiters are failed outside the lock, the same way completePendingRequest
        // notifies them.
        for (PendingEntry pending : timeoutPendingList) {
            notifyCallbacks(pending, null, false);
        }
    }

    /**
     * Only cached data is dropped; a fetch in flight for the channel still stores its result when
     * it completes.
     */
    public void clearCache(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            cacheMap.remove(channel);
        }
    }

    public void clearAllCache() {
        cacheMap.clear();
    }

    private static class CacheEntry {
        // 缓存内容
        final WheatListBean data;
        // 缓存时间
        final long timestamp;

        CacheEntry(WheatListBean data, long timestamp) {
            this.data = data;
            this.timestamp = timestamp;
        }

        /**
         * Example: an entry stored at 1000 ms is still fresh at 5000 ms (a difference of 4000) and
         * expired at 5001 ms.
         */
        boolean isExpired() {
            return (System.currentTimeMillis() - timestamp) > CACHE_EXPIRE_TIME;
        }
    }

    /**
     * Once published, the callbacks list is changed only while its own lock is held; timestamp is
     * the fetch start that cleanTimeoutPending measures from.
     */
    private static class PendingEntry {
        // 同channel的多个请求
        final List<CancellableWheatListCallback> callbacks;
        // 该channel开始请求的时间
        final long timestamp;

        PendingEntry(List<CancellableWheatListCallback> callbacks, long timestamp) {
            this.callbacks = callbacks;
            this.timestamp = timestamp;
        }
    }

    // 为每一次请求初始化对象
    private final class CancellableWheatListCallback implements WheatListCallback, CallbackHandle {
        // 管理一个回调的生命周期
        private final String channel;
        /**
         * Holds the caller's callback until it is delivered or cancelled; null means nothing more
         * will be delivered.
         */
        private final AtomicReference<WheatListCallback> delegate;

        CancellableWheatListCallback(String channel, WheatListCallback callback) {
            this.channel = channel;
            delegate = new AtomicReference<>(callback);
        }

        @Override
        public void onSuccess(WheatListBean wheatListBean) {
            // getAndSet(null) lets only the first of any racing onSuccess or onFailure calls reach
            // the real callback.
            WheatListCallback realCallback = delegate.getAndSet(null);
            if (realCallback != null) {
                realCallback.onSuccess(wheatListBean);
            }
        }

        @Override
        public void onFailure() {
            WheatListCallback realCallback = delegate.getAndSet(null);
            if (realCallback != null) {
                realCallback.onFailure();
            }
        }

        @Override
        public void cancel() {
            // Clearing the delegate stops delivery even while the entry is being notified;
            // removing this wrapper from the list only frees its slot in a fetch that is still
            // pending.
            delegate.set(null);
            removePendingCallback(channel, this);
        }
    }
}
