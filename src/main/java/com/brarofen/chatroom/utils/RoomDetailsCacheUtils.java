/*
 * A process-wide singleton that deduplicates and briefly caches room-detail lookups, keyed by
 * channel name. prefetchRoomDetails and getRoomDetailsCancellable share two maps: cacheMap holds
 * successful results for up to 5 seconds, and pendingCallbacks holds one PendingEntry per
 * in-flight request, to which later callers for the same channel attach their callbacks. Each
 * network result goes through completePendingRequest, which stores a success, removes the pending
 * entry only if it is still the same object, and then calls notifyCallbacks outside the instance
 * lock. Pending entries older than 10 seconds are failed by cleanTimeoutPending, which both entry
 * points run first.
 */
package com.brarofen.chatroom.utils;

import com.brarofen.android.uitl.apm.dot.ApmDotHelper;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.chatroom.bean.WebRoomDetailsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 房间详情接口预加载缓存工具类
 * 用于提前预加载房间详情接口，并合并同一房间的并发请求
 */
public class RoomDetailsCacheUtils {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile RoomDetailsCacheUtils instance;

    // 缓存过期时间：5秒，用于防止快速重复请求。
    private static final long CACHE_EXPIRE_TIME = 5 * 1000;

    // 缓存数量限制
    private static final int MAX_CACHE_SIZE = 5;

    // promise 超时时间，避免异常回调导致请求永久滞留。
    private static final long PENDING_TIMEOUT = 10 * 1000;

    // 缓存的 map，key 为 channel，value 为缓存对象
    private final ConcurrentHashMap<String, CacheEntry> cacheMap = new ConcurrentHashMap<>();

    // 缓存的 promise map，防止重复请求同一个 channel，value 为等待该 channel 结果的 callback 队列
    private final ConcurrentHashMap<String, PendingEntry> pendingCallbacks = new ConcurrentHashMap<>();

    // 缓存对象
    private static class CacheEntry {
        final WebRoomDetailsBean data;
        /**
         * Wall-clock milliseconds at write time, compared against CACHE_EXPIRE_TIME in isExpired
         * and used to pick the oldest entry for eviction.
         */
        final long timestamp;

        CacheEntry(WebRoomDetailsBean data, long timestamp) {
            this.data = data;
            this.timestamp = timestamp;
        }

        // 判断缓存是否过期。
        boolean isExpired() {
            // The comparison is strictly greater than, so an entry exactly 5000 ms old is still
            // valid. Example: written at t=1000, it expires from t=6001.
            return System.currentTimeMillis() - timestamp > CACHE_EXPIRE_TIME;
        }
    }

    // pending callback entry，记录一次等待中的接口请求及其回调列表。
    // 多个调用方等待同一个 channel 时，callback 都会挂到这里，接口返回后统一分发。
    private static class PendingEntry {
        /**
         * Guarded by synchronizing on this list itself, not on the outer instance; every add,
         * remove, copy and clear in the class takes that lock.
         */
        final List<RoomDetailCallback> callbacks;
        /**
         * Creation time read by cleanTimeoutPending. It is never refreshed when callers attach, so
         * waiting callers inherit the original request's deadline.
         */
        final long timestamp;

        PendingEntry(List<RoomDetailCallback> callbacks, long timestamp) {
            this.callbacks = callbacks;
            this.timestamp = timestamp;
        }
    }

    // 可取消的房间详情回调句柄。
    public interface CallbackHandle {
        void cancel();
    }

    // 单次房间详情绑定记录。
    // PendingEntry 表示“一次正在发出的接口请求”，RoomDetailCallback 表示“这个请求的一个业务回调”。
    // 同一 channel 的多次 getRoomDetailsCancellable 共用同一次 pending 请求，不重复请求接口。
    // 使用时机：由 getRoomDetailsCancellable() 按 channel 创建或命中；在接口返回时统一成功/失败分发；调用方通过 cancel() 精确摘除自己的某一次回调。
    // 注意：取消只针对单次绑定回调，不会取消底层网络请求，避免一个调用方取消影响其他已合并的调用方。
    private final class RoomDetailCallback implements NetUtils.RoomDetailInter, CallbackHandle {
        private final String channel;
        /**
         * Cleared to null on first delivery or on cancel, so the wrapped callback fires at most
         * once and never after cancel() has returned.
         */
        private final AtomicReference<NetUtils.RoomDetailInter> delegate;

        RoomDetailCallback(String channel, NetUtils.RoomDetailInter delegate) {
            this.channel = channel;
            this.delegate = new AtomicReference<>(delegate);
        }

        @Override
        public void success(WebRoomDetailsBean webRoomDetailsBean) {
            // getAndSet makes read-and-clear a single atomic step, so two concurrent deliveries
            // cannot both obtain the delegate.
            NetUtils.RoomDetailInter callback = delegate.getAndSet(null);
            if (callback != null) {
                callback.success(webRoomDetailsBean);
            }
        }

        @Override
        public void failure() {
            NetUtils.RoomDetailInter callback = delegate.getAndSet(null);
            if (callback != null) {
                callback.failure();
            }
        }

        @Override
        public void cancel() {
            // Clearing first suppresses delivery even if notifyCallbacks has already copied this
            // callback out. The list removal then only drops the reference, and does nothing when
            // no pending entry exists.
            delegate.set(null);
            removePendingCallback(channel, this);
        }
    }

    // 私有构造函数，实现单例模式
    private RoomDetailsCacheUtils() {
    }

    // 获取单例实例
    public static RoomDetailsCacheUtils getInstance() {
        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (RoomDetailsCacheUtils.class) {
                if (instance == null) {
                    instance = new RoomDetailsCacheUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 预加载房间详情
     * @param channelName 房间频道
     */
    public void prefetchRoomDetails(String channelName) {
        // Null or empty names are ignored silently, unlike getRoomDetailsCancellable, which
        // reports failure.
        if (channelName == null || channelName.isEmpty()) {
            return;
        }
        ApmDotHelper.dotUserPath("聊天室模块","WebInfo启动预加载策略：预加载信息，ChannelName = "+channelName);

        // 清理过期缓存和超限缓存
        cleanExpiredCache();
        // Runs before the lock below and takes that lock itself; any expired waiters are failed on
        // this thread.
        cleanTimeoutPending();

        PendingEntry requestEntry;
        // Check-then-insert under the instance lock, so a prefetch racing another prefetch or a
        // get cannot register a second pending entry for the same channel.
        synchronized (this) {
            // 如果缓存有效，直接返回，防止短时间内频繁重复请求
            if (isCacheValid(channelName)){
                return; // 缓存有效，直接返回
            }
            // 防止重复请求
            if (pendingCallbacks.containsKey(channelName)) {
                return; // 已有请求正在进行，直接返回
            }
            // 创建空的 promise 占坑
            requestEntry = new PendingEntry(new ArrayList<>(), System.currentTimeMillis());
            pendingCallbacks.put(channelName, requestEntry);
        }

        // 发起预加载请求
        NetUtils.getRoomDetails(channelName, false, new NetUtils.RoomDetailInter() {
            @Override
            public void success(WebRoomDetailsBean webRoomDetailsBean) {
                ApmDotHelper.dotUserPath("聊天室模块","WebInfo启动预加载策略：预加载信息成功，同时可能会触发getRoomDetails()数据回传，channel = "+channelName);
                completePendingRequest(channelName, requestEntry, webRoomDetailsBean, true);
            }

            @Override
            public void failure() {
                ApmDotHelper.dotUserPath("聊天室模块","WebInfo启动预加载策略：预加载信息失败，同时可能会触发getRoomDetails()数据回传，channel = "+channelName);
                completePendingRequest(channelName, requestEntry, null, false);
            }
        });
    }

    /**
     * 获取房间详情（兼容原有接口）
     * @param channelName 房间频道
     * @param callback 回调
     */
    public void getRoomDetails(String channelName, NetUtils.RoomDetailInter callback) {
        // The returned handle is dropped, so callers of this method cannot cancel.
        getRoomDetailsCancellable(channelName, callback);
    }

    /**
     * 获取房间详情，并返回可取消句柄。
     * 调用方取消句柄即可停止等待返回。
     */
    public CallbackHandle getRoomDetailsCancellable(String channelName, NetUtils.RoomDetailInter callback) {
        // Wrapped before any check, so on every path the same object is both the delivery target
        // and the returned handle.
        RoomDetailCallback roomDetailCallback = new RoomDetailCallback(channelName, callback);

        if (channelName == null || channelName.isEmpty()) {
            // Fails synchronously on the caller's thread before returning, so cancelling the
            // returned handle afterwards has no effect.
            roomDetailCallback.failure();
            return roomDetailCallback;
        }

        // 清理超时的等待Promise，防止内存泄漏
        cleanTimeoutPending();
        // 配置关闭缓存时，跳过下面所有过程，直接请求WebInfo
        if (MmkvConfigUtils.getInstance().readBoolean("CLOSE_CACHE_ROOM_INFO")) {
            ApmDotHelper.dotUserPath("聊天室模块","WebInfo没有启动预加载策略：直接请求WebInfo，ChannelName = "+channelName);
            // With the config flag set, the request bypasses both maps, passes true as the second
            // argument, and its result is neither cached nor shared with other callers.
            NetUtils.getRoomDetails(channelName,true,roomDetailCallback);
            return roomDetailCallback;
        }

        ApmDotHelper.dotUserPath("聊天室模块","WebInfo启动预加载策略：开始响应预加载策略，ChannelName = "+channelName);

        // 并发点：多个调用方可能同时请求同一个 channelName，这里用 pendingCallbacks 合并成一次网络请求。
        // 缓存点：如果预加载已经成功，直接命中 cacheMap 返回，不需要再请求房间详情。
        PendingEntry requestEntry;
        // The cache lookup, pending lookup and pending insert run in one critical section, so
        // racing callers never create two pending entries for one channel.
        synchronized (this) {
            // 命中有效缓存：直接复用已拉取成功的房间详情。
            CacheEntry cachedEntry = cacheMap.get(channelName);
            if (cachedEntry != null && !cachedEntry.isExpired()) {
                ApmDotHelper.dotUserPath("聊天室模块","WebInfo启动预加载策略：命中缓存，ChannelName = "+channelName);
                // 同步回传缓存结果。
                roomDetailCallback.success(cachedEntry.data);
                return roomDetailCallback;
            }

            // 已有请求正在进行：直接等待结果，避免短时间重复请求同一 channel。
            PendingEntry pendingEntry = pendingCallbacks.get(channelName);
            if (pendingEntry != null) {
                // Lock order is instance, then list. notifyCallbacks and removePendingCallback
                // take only the list lock, so the order never inverts.
                synchronized (pendingEntry.callbacks) {
                    // Entries leave the map only under the instance lock, and their list is copied
                    // only after that, so a callback attached here is always included in the later
                    // delivery.
                    pendingEntry.callbacks.add(roomDetailCallback);
                }
                ApmDotHelper.dotUserPath("聊天室模块","WebInfo启动预加载策略：有正在进行的请求，等待预加载成功后直接响应回调，ChannelName = "+channelName);
                return roomDetailCallback;
            }

            // 没有缓存也没有在等列表：当前请求负责发起，后续同 channel 请求只负责等待。
            List<RoomDetailCallback> callbacks = new ArrayList<>();
            callbacks.add(roomDetailCallback);
            requestEntry = new PendingEntry(callbacks,System.currentTimeMillis());
            pendingCallbacks.put(channelName, requestEntry);
        }

        ApmDotHelper.dotUserPath("聊天室模块","WebInfo启动预加载策略：没有命中缓存，开始请求新的接口，ChannelName = "+channelName);
        // 当前请求负责真正发起一个 promise，其他并发请求只是把回调挂到本 promise 上。
        NetUtils.getRoomDetails(channelName, false, new NetUtils.RoomDetailInter() {
            @Override
            public void success(WebRoomDetailsBean data) {
                ApmDotHelper.dotUserPath("聊天室模块","WebInfo启动预加载策略：没有命中缓存，请求新的接口成功，ChannelName = "+channelName);
                completePendingRequest(channelName, requestEntry, data, true);
            }

            @Override
            public void failure() {
                ApmDotHelper.dotUserPath("聊天室模块","WebInfo启动预加载策略：没有命中缓存，请求新的接口失败，ChannelName = "+channelName);
                completePendingRequest(channelName, requestEntry, null, false);
            }
        });

        return roomDetailCallback;
    }

    /**
     * The identity check decides whether this result is still current. If cleanTimeoutPending
     * already removed the entry and failed its callbacks, or a newer request replaced it, the
     * result is dropped: neither cached nor delivered.
     */
    private void completePendingRequest(String channelName, PendingEntry requestEntry, WebRoomDetailsBean data, boolean success) {
        synchronized (this) {
            // promise 已被超时清理替换，说明当前结果不再可信，避免旧请求覆盖新缓存。
            if (pendingCallbacks.get(channelName) != requestEntry) {
                return;
            }
            // 成功结果写入缓存。
            if (success) {
                long ts = System.currentTimeMillis();
                // Eviction runs while the size is at least 5, so at most 4 entries remain, and the
                // put brings the map to 5 at most.
                cleanExpiredCache();
                cacheMap.put(channelName, new CacheEntry(data, ts));
            }

            // Removed inside the lock before delivery, so callers arriving after this point hit
            // the new cache entry or start a fresh request, instead of attaching to a list that is
            // being drained.
            pendingCallbacks.remove(channelName, requestEntry);
        }
        // On failure, data is null and nothing is cached, so the next call for this channel issues
        // a new request.
        notifyCallbacks(requestEntry, data, success);
    }

    private void notifyCallbacks(PendingEntry promise, WebRoomDetailsBean data, boolean success) {
        List<RoomDetailCallback> callbacks;
        // Copy and clear happen under the list lock. A callback cancelled after the copy still
        // stays silent, because its delegate was nulled.
        synchronized (promise.callbacks) {
            // 分发前拷贝回调列表，避免在锁内执行业务回调。
            callbacks = new ArrayList<>(promise.callbacks);
            promise.callbacks.clear();
        }

        for (RoomDetailCallback callback : callbacks) {
            if (success) {
                callback.success(data);
            } else {
                callback.failure();
            }
        }
    }

    private void removePendingCallback(String channelName, RoomDetailCallback callback) {
        if (channelName == null) {
            return;
        }
        // Reads the map without the instance lock. If the entry was already drained, its list is
        // empty and the remove does nothing.
        PendingEntry pendingEntry = pendingCallbacks.get(channelName); // 从pending的map中拿出对应channel的项
        if (pendingEntry == null) {
            return;
        }
        synchronized (pendingEntry.callbacks) {
            pendingEntry.callbacks.remove(callback); // 从pending项中的list删除对应的callback项
        }
    }

    /**
     * 检查缓存是否有效
     * @param channelName 房间频道
     * @return 是否有效
     */
    private boolean isCacheValid(String channelName) {
        // Called only by prefetchRoomDetails; getRoomDetailsCancellable repeats the same test
        // inline because it also needs the data.
        CacheEntry entry = cacheMap.get(channelName);
        return entry != null && !entry.isExpired();
    }

    /**
     * 清理过期和超限的缓存
     */
    private void cleanExpiredCache() {
        // 清理过期缓存
        cacheMap.entrySet().removeIf(entry -> entry.getValue().isExpired());

        // 如果缓存数量仍达到限制，删除最旧的缓存
        while (cacheMap.size() >= MAX_CACHE_SIZE) {
            // A linear scan for the smallest timestamp, repeated until the size drops to 4.
            // Example: with five entries written at t=100 to t=500, the one from t=100 is evicted.
            String oldestChannel = null;
            long oldestTimestamp = Long.MAX_VALUE;

            for (Map.Entry<String, CacheEntry> entry : cacheMap.entrySet()) {
                if (entry.getValue().timestamp < oldestTimestamp) {
                    oldestTimestamp = entry.getValue().timestamp;
                    oldestChannel = entry.getKey();
                }
            }

            if (oldestChannel != null) {
                cacheMap.remove(oldestChannel);
            } else {
                // Ends the loop if no entry has a timestamp below Long.MAX_VALUE.
                break;
            }
        }
    }

    /**
     * 清理超时的 pending，并向其回调分发失败；pending 只保存回调列表，不缓存房间详情数据。
     */
    private void cleanTimeoutPending() {
        // 先暂存超时的pending，锁内只操作哈希表，回调在锁外执行
        long now = System.currentTimeMillis();
        List<PendingEntry> timeoutEntries = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, PendingEntry> entry : pendingCallbacks.entrySet()) {
                PendingEntry pendingEntry = entry.getValue();
                // Strictly greater than 10000 ms. Example: an entry created at t=0 is still
                // pending at t=10000 and times out at t=10001.
                if (now - pendingEntry.timestamp > PENDING_TIMEOUT) { // 找到已经超时的项
                    // ConcurrentHashMap allows removal during iteration; the two-argument form
                    // removes only the exact entry seen in this pass.
                    if (pendingCallbacks.remove(entry.getKey(), pendingEntry)) {
                        timeoutEntries.add(pendingEntry);
                    }
                }
            }
        }

        for (PendingEntry timeoutEntry : timeoutEntries) { // 在临界区外对超时的pending回调failure
            // Each callback is failed with null data. If the network result arrives later,
            // completePendingRequest finds the entry gone and drops it.
            notifyCallbacks(timeoutEntry, null, false);
        }
    }

    /**
     * 清除指定房间的缓存
     * @param channelName 房间频道
     */
    public void clearCache(String channelName) {
        if (channelName != null) {
            // Only the cache is cleared. An in-flight request for this channel still completes
            // and, on success, writes a fresh entry.
            cacheMap.remove(channelName);
        }
    }

    /**
     * 清除所有缓存
     */
    public void clearAllCache() {
        // Pending requests are untouched, so waiters still get their results, and successes
        // repopulate the cache.
        cacheMap.clear();
    }
}
