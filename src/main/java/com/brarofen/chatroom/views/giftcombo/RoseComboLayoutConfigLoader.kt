/*
 * Turns a remote animation JSON into a rose combo layout: slot target points, per-slot flight
 * paths and the farthest slot radius, all relative to a burst anchor and scaled by the design
 * width. load checks an in-memory cache, then asks RoomGiftUtils to fetch the file while a timeout
 * races the download. Whichever finishes first claims the callback, and the other is dropped.
 * Parsing runs on a single daemon thread that also runs the timeouts, and each successful parse is
 * cached by URL. The callback may run on the caller's thread (blank URL, cache hit, synchronous
 * failure) or on the loader thread.
 */
package com.brarofen.chatroom.views.giftcombo

import android.content.Context
import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.brarofen.android.uitl.giftutils.RoomGiftUtils
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.hypot

/**
 * Every failure path, whether download, timeout, size limit or malformed JSON, ends in
 * callback(null) rather than an exception reaching the caller.
 */
internal object RoseComboLayoutConfigLoader {
    private const val TAG = "RoseComboLayoutConfig"
    private const val DOWNLOAD_TIMEOUT_MS = 4_000L
    private const val MAX_JSON_BYTES = 512 * 1024
    private const val MAX_SLOT_COUNT = 100
    private const val MAX_CACHE_ENTRIES = 16

    private data class SlotData(
        val index: Int,
        val keyframes: List<PositionKeyframe>
    )

    private data class RawPoint(val x: Float, val y: Float)

    private data class PositionKeyframe(
        val frame: Float,
        val start: RawPoint,
        val end: RawPoint?
    )

    /**
     * The third constructor argument makes this an access-ordered map, so reads refresh an entry
     * and removeEldestEntry evicts the least recently used layout once a 17th is added. It is not
     * thread-safe by itself, so every access goes through synchronized(cache).
     */
    private val cache = object : LinkedHashMap<String, RoseComboRemoteLayout>(16, 0.75f, true) {
        override fun removeEldestEntry(
            eldest: MutableMap.MutableEntry<String, RoseComboRemoteLayout>?
        ): Boolean {
            return size > MAX_CACHE_ENTRIES
        }
    }

    /**
     * There is one thread, so timeout tasks and parse tasks never run at the same time. Marking it
     * as a daemon keeps it from holding the process open.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "rose_combo_layout_loader").apply { isDaemon = true }
    }

    fun load(
        context: Context,
        url: String?,
        callback: (RoseComboRemoteLayout?) -> Unit
    ) {
        if (url.isNullOrBlank()) {
            callback(null)
            return
        }

        // On a cache hit the callback runs synchronously, before load returns, and no timeout is
        // scheduled.
        synchronized(cache) { cache[url] }?.let {
            callback(it)
            return
        }

        // Guards against the callback firing more than once (timeout vs. download result).
        val finished = AtomicBoolean(false)
        val timeout = executor.schedule({
            if (finished.compareAndSet(false, true)) {
                Log.w(TAG, "Timed out loading rose combo layout: $url")
                callback(null)
            }
        }, DOWNLOAD_TIMEOUT_MS, TimeUnit.MILLISECONDS)

        try {
            RoomGiftUtils.fileReady(
                context.applicationContext,
                3,
                url,
                object : RoomGiftUtils.ReadyToPlay {
                    override fun readyToFinish(success: Boolean) {
                        if (!finished.compareAndSet(false, true)) return
                        // Passing false lets a timeout task that is already running finish, but
                        // that task cannot fire the callback because the flag is already set.
                        timeout.cancel(false)
                        if (!success) {
                            callback(null)
                            return
                        }
                        executor.execute {
                            val file = downloadedFile(url)
                            // readJson and parse failures are both caught here. The file is
                            // deleted only on such failures, so the next load downloads it again
                            // instead of reusing a bad copy.
                            val result = runCatching { parse(readJson(file)) }
                            result.exceptionOrNull()?.let { error ->
                                file.delete()
                                Log.w(TAG, "Unable to parse rose combo layout: $url", error)
                            }
                            val layout = result.getOrNull()
                            layout?.let { synchronized(cache) { cache[url] = it } }
                            callback(layout)
                        }
                    }
                }
            )
        } catch (e: Exception) {
            // This covers an exception thrown synchronously by fileReady. If the timeout already
            // fired, the exception is swallowed and not logged.
            if (finished.compareAndSet(false, true)) {
                timeout.cancel(false)
                Log.w(TAG, "Unable to download rose combo layout: $url", e)
                callback(null)
            }
        }
    }

    /**
     * Throws IllegalStateException or IllegalArgumentException on any missing or invalid field.
     * load turns these into a null layout.
     */
    internal fun parse(json: String): RoseComboRemoteLayout {
        val root = JsonParser.parseString(json).asJsonObject
        val designWidth = root.float("w").also {
            check(it > 0f) { "Invalid design width" }
        }
        val markers = root.array("markers")
        val burstFrame = markers.markerFrame("burst")
        val flyFrame = markers.markerFrame("target_flight")
        // The flight marker must come strictly after the burst marker, or the progress denominator
        // below could be zero or negative.
        require(flyFrame > burstFrame) { "Invalid animation markers" }

        val layers = root.array("layers").map { it.asJsonObject }
        val anchor = layers.firstOrNull { it.string("nm") == "fx_anchor_burst" }
            ?: error("Missing burst anchor")
        val anchorPoint = anchor.staticPosition()

        // Only layers named slot_ followed by an integer count as slots, so slot_a is skipped.
        // Duplicate indices are both kept, in their original relative order.
        val slots = layers.mapNotNull { layer ->
            val name = layer.string("nm") ?: return@mapNotNull null
            if (!name.startsWith("slot_")) return@mapNotNull null
            val index = name.substringAfter("slot_").toIntOrNull() ?: return@mapNotNull null
            SlotData(index, layer.positionKeyframes())
        }.sortedBy { it.index }

        require(slots.isNotEmpty() && slots.size <= MAX_SLOT_COUNT) { "Invalid slot count" }

        // The formation frame is the latest keyframe before the flight marker across all slots.
        val formationFrame = slots.first().keyframes
            .lastOrNull { it.frame < flyFrame }
            ?.frame
            ?: burstFrame

        // The result is the maximum over all slots. For example, with burst 10 and flight 40,
        // slots whose last pre-flight keyframes sit at 35 and 25 give 35. A slot with no keyframe
        // before flight contributes the burst frame. The final floor of burst+1 keeps the progress
        // denominator at least 1.
        val resolvedFormationFrame = slots.drop(1).fold(formationFrame) { latestFrame, slot ->
            maxOf(
                latestFrame,
                slot.keyframes.lastOrNull { it.frame < flyFrame }?.frame ?: burstFrame
            )
        }.coerceAtLeast(burstFrame + 1f)

        val targetPoints = ArrayList<RosePoint>(slots.size)
        val pathPoints = ArrayList<List<RosePathPoint>>(slots.size)
        slots.forEach { slot ->
            val target = slot.keyframes.positionAt(resolvedFormationFrame)
                .relativeTo(anchorPoint, designWidth)
            targetPoints += target

            // The path always starts at the burst frame and ends at the formation frame, with any
            // keyframes strictly between them inserted. distinct drops duplicates where a keyframe
            // falls on either end.
            val durationFrames = mutableListOf(burstFrame)
            slot.keyframes.forEach {
                if (it.frame > burstFrame && it.frame < resolvedFormationFrame) {
                    durationFrames += it.frame
                }
            }
            durationFrames += resolvedFormationFrame
            val durations = durationFrames.distinct().sorted()

            pathPoints += durations.map { frame ->
                RosePathPoint(
                    progress = ((frame - burstFrame) / (resolvedFormationFrame - burstFrame))
                        .coerceIn(0f, 1f),
                    point = slot.keyframes.positionAt(frame)
                        .relativeTo(anchorPoint, designWidth)
                )
            }
        }

        // Targets are fractions of the design width, so a 0.5 limit keeps the farthest slot within
        // half a width of the anchor. An all-at-anchor formation (radius below 0.01) is rejected.
        val farthestRadius = targetPoints.maxOf { hypot(it.x, it.y) }
        require(
            farthestRadius.isFinite() &&
                farthestRadius in 0.01f..0.5f
        ) { "Invalid formation radius" }
        return RoseComboRemoteLayout(targetPoints, pathPoints, farthestRadius)
    }

    private fun downloadedFile(url: String): File {
        return File(
            RoomGiftUtils.getFileFolder(3),
            RoomGiftUtils.getFileNameByUrl(url)
        )
    }

    private fun readJson(file: File): String {
        // The 512 KiB cap is checked before reading, so an oversized file is never loaded into
        // memory.
        require(file.exists() && file.length() <= MAX_JSON_BYTES) { "Invalid layout JSON file" }
        return file.readText(Charsets.UTF_8)
    }

    private fun JsonObject.positionKeyframes(): List<PositionKeyframe> {
        val value = obj("ks").obj("p").get("k")
        check(value.isJsonArray) { "Invalid position data" }
        val array = value.asJsonArray
        check(array.size() > 0) { "Empty position data" }
        // A bare coordinate array means a static position, stored as one keyframe at frame 0.
        // Otherwise each element is a keyframe object with t, s and an optional e.
        if (array[0].isJsonPrimitive) {
            return listOf(PositionKeyframe(0f, array.point(), null))
        }

        return array.map { element ->
            val key = element.asJsonObject
            val frame = key.float("t")
            val start = key.array("s").point()
            val end = key.get("e")?.takeIf(JsonElement::isJsonArray)?.asJsonArray?.point()
            PositionKeyframe(frame, start, end)
        }.sortedBy { it.frame }
    }

    private fun JsonObject.staticPosition(): RawPoint {
        val value = obj("ks").obj("p").get("k")
        check(value.isJsonArray) { "Invalid anchor position" }
        return value.asJsonArray.point()
    }

    /**
     * Uses linear interpolation between keyframes. Frames before the first keyframe clamp to its
     * start, and frames past the last return its end, or its start if it has none. For example,
     * start (0,0) at frame 10 and next start (100,50) at frame 20 give (50,25) at frame 15.
     */
    private fun List<PositionKeyframe>.positionAt(frame: Float): RawPoint {
        if (size == 1) return first().start
        val index = indexOfLast { it.frame <= frame }.coerceAtLeast(0)
        val current = this[index]
        if (index >= lastIndex) return current.end ?: current.start
        val next = this[index + 1]
        val duration = next.frame - current.frame
        // Keyframes that share a frame would divide by zero, so the later one wins.
        if (duration <= 0f) return next.start
        val progress = ((frame - current.frame) / duration).coerceIn(0f, 1f)
        val end = current.end ?: next.start
        return RawPoint(
            x = current.start.x + (end.x - current.start.x) * progress,
            y = current.start.y + (end.y - current.start.y) * progress
        )
    }

    /**
     * For example, x 600 with anchor x 500 and design width 1000 gives 0.1. The finite check
     * rejects NaN or infinite coordinates from the JSON.
     */
    private fun RawPoint.relativeTo(anchor: RawPoint, designWidth: Float): RosePoint {
        return RosePoint((x - anchor.x) / designWidth, (y - anchor.y) / designWidth).also {
            require(it.x.isFinite() && it.y.isFinite()) { "Invalid slot position" }
        }
    }

    /**
     * Takes the first marker whose cm equals the name, so later duplicates are ignored.
     */
    private fun JsonArray.markerFrame(name: String): Float {
        return map { it.asJsonObject }
            .firstOrNull { it.string("cm") == name }
            ?.float("tm")
            ?: error("Missing marker: $name")
    }

    private fun JsonObject.obj(name: String): JsonObject {
        return getAsJsonObject(name) ?: error("Missing object: $name")
    }

    private fun JsonObject.array(name: String): JsonArray {
        return getAsJsonArray(name) ?: error("Missing array: $name")
    }

    private fun JsonObject.string(name: String): String? {
        // Returns null for both an absent key and an explicit JSON null, so such layers are
        // skipped by name checks.
        return get(name)?.takeIf { !it.isJsonNull }?.asString
    }

    private fun JsonObject.float(name: String): Float {
        // A present but non-numeric value makes Gson's asFloat throw rather than hit the error
        // branch.
        return get(name)?.asFloat ?: error("Missing number: $name")
    }

    private fun JsonArray.point(): RawPoint {
        // Reads only the first two entries as x and y. Any further entries are ignored.
        require(size() >= 2) { "Invalid point" }
        return RawPoint(get(0).asFloat, get(1).asFloat)
    }
}
