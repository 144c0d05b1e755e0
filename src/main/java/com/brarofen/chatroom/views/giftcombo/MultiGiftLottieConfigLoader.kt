/*
 * Turns a multi-gift Lottie animation config into a MultiGiftLottieModel and reports the outcome
 * through a callback. The source is either inline JSON, parsed on a background thread, or a URL
 * that is served from a small in-memory cache or downloaded through RoomGiftUtils under a timeout.
 * Downloaded files are read back, parsed, and cached by URL. Parsing checks the composition, slot
 * layers and keyframes, and rejects unsupported features by throwing. parseError turns those
 * failures into GiftLottieError codes. The callback may run on the caller's thread (blank input,
 * cache hit), on the download callback's thread, or on the loader thread.
 */
package com.brarofen.chatroom.views.giftcombo

import android.content.Context
import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.giftutils.RoomGiftUtils
import com.brarofen.chatroom.bean.MultiGiftEffectConfig
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal object MultiGiftLottieConfigLoader {
  private const val TAG = "MultiGiftLottieConfig"
  private const val DOWNLOAD_TIMEOUT_MS = 6_000L
  private const val MAX_JSON_BYTES = 2 * 1024 * 1024
  private const val TO_USER = "#touser"
  private const val FROM_USER = "#fromuser"

  /**
   * Upper bound on slot_ layers accepted by parse; exceeding it reports NO_GIFT_SLOTS through
   * parseError.
   */
  private const val MAX_SLOT_COUNT = 100
  private const val MAX_CACHE_ENTRIES = 16
  /**
   * Access-ordered LinkedHashMap acting as an LRU of models keyed by download URL; the 17th insert
   * evicts the least recently read entry. It is not thread-safe itself, so every read and write
   * goes through synchronized(cache).
   */
  private val cache =
      object : LinkedHashMap<String, MultiGiftLottieModel>(16, 0.75f, true) {
        override fun removeEldestEntry(
            eldest: MutableMap.MutableEntry<String, MultiGiftLottieModel>
        ): Boolean = size > MAX_CACHE_ENTRIES
      }
  /**
   * One daemon thread runs inline parses, downloaded-file parses and the timeout tasks in order,
   * so it does not keep the process alive.
   */
  private val executor =
      Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "multi_gift_lottie_loader").apply { isDaemon = true }
      }

  fun load(
      context: Context,
      source: String?,
      callback: (MultiGiftLottieLoadResult) -> Unit,
  ) {
    if (source.isNullOrBlank()) {
      callback(
          MultiGiftLottieLoadResult.Failure(
              GiftLottieError.ENTRY_LOTTIE_MISSING,
              "多礼物Lottie配置为空",
          )
      )
      return
    }
    // A leading "{" after whitespace means the source is inline JSON rather than a URL; inline
    // configs are neither cached nor timed.
    if (source.trimStart().startsWith("{")) {
      // Compares the character count against the byte limit before handing work to the thread.
      if (source.length > MAX_JSON_BYTES) {
        val message = "多礼物Lottie内联配置过大: bytes=${source.length}"
        reportDiagnostic(message)
        callback(
            MultiGiftLottieLoadResult.Failure(GiftLottieError.ENTRY_ANIMATION_INVALID, message)
        )
        return
      }
      executor.execute {
        val result =
            try {
              MultiGiftLottieLoadResult.Success(parse(source))
            } catch (exception: Throwable) {
              val message =
                  "多礼物Lottie内联配置解析失败: ${exception.javaClass.simpleName} - ${exception.message}"
              Log.w(TAG, "Unable to parse inline multi-gift Lottie", exception)
              reportDiagnostic(message)
              MultiGiftLottieLoadResult.Failure(parseError(exception), message)
            }
        callback(result)
      }
      return
    }
    // Only URL sources reach the cache; a hit completes synchronously on the caller's thread.
    synchronized(cache) { cache[source] }?.let {
      reportDiagnostic("多礼物Lottie配置命中内存缓存: giftSlots=${it.giftSlots.size}, url=$source")
      callback(MultiGiftLottieLoadResult.Success(it))
      return
    }
    // Shared by the timeout task, the download callback and the catch block, so whichever calls
    // compareAndSet first reports and the others stay silent, giving one callback per load.
    val settled = AtomicBoolean(false)
    val timeout = executor.schedule({
      if (settled.compareAndSet(false, true)) {
        Log.w(TAG, "Timed out loading multi-gift Lottie: $source")
        ApmDotHelper.dotUserPath("聊天室模块", "多礼物Lottie配置加载超时")
        callback(
            MultiGiftLottieLoadResult.Failure(
                GiftLottieError.RESOURCE_TIMEOUT,
                "多礼物Lottie配置加载超时",
            )
        )
      }
    }, DOWNLOAD_TIMEOUT_MS, TimeUnit.MILLISECONDS)
    try {
      // Download type 3 matches the folder downloadedFile reads from after success.
      RoomGiftUtils.fileReady(
          context.applicationContext,
          3,
          source,
          object : RoomGiftUtils.ReadyToPlay {
            override fun readyToFinish(success: Boolean) {
              // A late completion after the timeout has fired is dropped here.
              if (!settled.compareAndSet(false, true)) return
              timeout.cancel(false)
              if (!success) {
                Log.e("MultiGiftEffect", "多礼物Lottie配置下载失败")
                reportDiagnostic("多礼物Lottie配置下载失败")
                callback(
                    MultiGiftLottieLoadResult.Failure(
                        GiftLottieError.CONFIGURATION_DOWNLOAD,
                        "多礼物Lottie配置下载失败",
                    )
                )
                return
              }
              // Parsing is moved off the download callback's thread; the timeout was already
              // cancelled, so a slow parse cannot turn into a timeout failure.
              executor.execute {
                val file = downloadedFile(source)
                val result =
                    try {
                      val model = parse(readJson(file))
                      synchronized(cache) { cache[source] = model }
                      MultiGiftLottieLoadResult.Success(model)
                    } catch (exception: Throwable) {
                      // Removes the file that failed to read or parse so it is not left in the
                      // download folder.
                      file.delete()
                      val message =
                          "多礼物Lottie配置解析失败: ${exception.javaClass.simpleName}: ${exception.message}"
                      Log.e("MultiGiftEffect", message, exception)
                      Log.w(TAG, "Unable to parse multi-gift Lottie: $source", exception)
                      reportDiagnostic(message)
                      MultiGiftLottieLoadResult.Failure(parseError(exception), message)
                    }
                callback(result)
              }
            }
          },
      )
    } catch (exception: Throwable) {
      // Covers fileReady throwing synchronously; the guard stops a double report if the timeout
      // already fired.
      if (settled.compareAndSet(false, true)) {
        timeout.cancel(false)
        val message =
            "多礼物Lottie配置下载失败: ${exception.javaClass.simpleName}: ${exception.message}"
        Log.w(TAG, "Unable to download multi-gift Lottie: $source", exception)
        ApmDotHelper.dotUserPath("聊天室模块", message)
        callback(MultiGiftLottieLoadResult.Failure(GiftLottieError.CONFIGURATION_DOWNLOAD, message))
      }
    }
  }

  /**
   * Throws on any invalid or unsupported input; callers map the exception through parseError.
   */
  internal fun parse(json: String): MultiGiftLottieModel {
    val root = JsonParser.parseString(json).asJsonObject
    val width = root.requireFloat("w")
    val height = root.requireFloat("h")
    val frameRate = root.requireFloat("fr")
    val inPoint = root.requireFloat("ip")
    val outPoint = root.requireFloat("op")
    require(width > 0 && height > 0 && frameRate > 0 && outPoint > inPoint) {
      "Invalid Lottie composition"
    }
    // A missing "layers" array throws, and any non-object entry fails at asJsonObject.
    val layers = root.array("layers").map { it.asJsonObject }
    // Sorted by numeric index, so slot_2 comes before slot_10; img_slot_ names do not start with
    // slot_ and are excluded here.
    val giftSlots =
        layers.mapNotNull { layer -> layer.parseSlot(isImage = false) }.sortedBy { it.index }
    val imageSlots =
        layers
            .mapNotNull { layer -> layer.parseSlot(isImage = true) }
            .associateBy { it.name }
    // This message text is matched in parseError to select NO_GIFT_SLOTS.
    require(giftSlots.isNotEmpty() && giftSlots.size <= MAX_SLOT_COUNT) {
      "Invalid gift slot count"
    }
    require(giftSlots.map { it.index }.distinct().size == giftSlots.size) {
      "Gift slot numbering must be unique"
    }
    // Layers named with the fx_ prefix contribute their position at their own in-frame, keyed by
    // layer name.
    val staticPositions =
        layers
            .mapNotNull { layer ->
              val name = layer.string("nm") ?: return@mapNotNull null
              if (!name.startsWith("fx_")) {
                return@mapNotNull null
              }
              name to layer.staticPosition()
            }
            .toMap()
    val markerEntries =
        root.arrayOrEmpty("markers").mapNotNull { markerElement ->
          val marker = markerElement.asJsonObject
          val name = marker.string("cm") ?: return@mapNotNull null
          name to
              MultiGiftMarker(
                  startFrame = marker.requireFloat("tm"),
                  durationFrames = marker.floatOrZero("dr"),
              )
        }
    // toMap keeps the last marker for a repeated name, while markerPositions below keeps the
    // first; for markers [a@10, a@40], markers gives a@40 and markerPositions gives a@10.
    val markers = markerEntries.toMap()
    val markerPositions = mutableMapOf<String, MultiGiftMarker>()
    markerEntries.forEach { (name, marker) -> markerPositions.putIfAbsent(name, marker) }
    return MultiGiftLottieModel(
        width,
        height,
        frameRate,
        inPoint,
        outPoint,
        giftSlots,
        imageSlots,
        staticPositions,
        markers,
        markerPositions,
    )
  }

  /**
   * Returns null for layers without the matching prefix; a matching layer with a non-numeric
   * suffix such as "slot_x" throws instead of being skipped.
   */
  private fun JsonObject.parseSlot(isImage: Boolean): MultiGiftLottieSlot? {
    val name = string("nm") ?: return null
    val prefix = if (isImage) "img_slot_" else "slot_"
    if (!name.startsWith(prefix)) return null
    validateLayer()
    val index = name.substringAfter(prefix).toIntOrNull() ?: error("Invalid slot name: $name")
    val transform = obj("ks")
    return MultiGiftLottieSlot(
        name = name,
        index = index,
        image = isImage,
        inFrame = requireFloat("ip"),
        outFrame = requireFloat("op"),
        position = transform.obj("p").parsePositionProperty(),
        scale = transform.obj("s").animatedProperty(fallback = floatArrayOf(100f, 100f, 100f)),
        rotation =
            (transform.getAsJsonObject("r") ?: transform.obj("rz"))
                .animatedProperty(fallback = floatArrayOf(0f)),
        opacity = transform.obj("o").animatedProperty(fallback = floatArrayOf(100f)),
    )
  }

  /**
   * Rejects a slot layer through require when any key outside the supported subset is present;
   * missing numeric keys count as 0.
   */
  private fun JsonObject.validateLayer() {
    require(intOrZero("ty") in listOf(0, 1, 3, 4) &&
        intOrZero("bm") == 0) {
      "Slots must be valid layer types without blend modes"
    }
    require(intOrZero("ddd") == 0 && intOrZero("ao") == 0) {
      "Unsupported 3D or auto-orient slot"
    }
    require(
        !has("parent") &&
            !has("tm") &&
            !has("masksProperties") &&
            !has("tt") &&
            !has("ef") &&
            !has("shapes")
    ) {
      "Unsupported visible content, hierarchy, mask or effect"
    }
    // A missing "sr" is treated as 1, so only an explicit value other than 1 fails.
    require(floatOrDefault("sr", 1f) == 1f && floatOrZero("st") == 0f) {
      "Unsupported slot timing"
    }
    val transform = obj("ks")
    require(
        !transform.has("sk") && !transform.has("sa") &&
            !transform.has("rx") && !transform.has("ry") && !transform.has("or")
    ) {
      "Unsupported slot transform"
    }
    // Anchor must not be animated; its static value is not checked.
    require(transform.obj("a").intOrZero("a") == 0) { "Animated slot anchors are unsupported" }
    val position = transform.obj("p")
    // Only the combined position form passes, which parsePositionProperty then reads as a single
    // spatial property.
    require(position.intOrZero("s") == 0 && !position.has("x") && !position.has("y")) {
      "Separated position is unsupported"
    }
  }

  private fun JsonObject.parsePositionProperty(): MultiGiftAnimatedProperty {
    // Separated position needs "s" = 1 plus both "x" and "y" objects; otherwise the combined x,y,z
    // property is used.
    if (intOrZero("s") == 1 && has("x") && has("y")) {
      return MultiGiftSeparatedPositionProperty(
          xProp = obj("x").animatedProperty(fallback = floatArrayOf(0f)),
          yProp = obj("y").animatedProperty(fallback = floatArrayOf(0f)),
      )
    }
    return animatedProperty(fallback = floatArrayOf(0f, 0f, 0f), spatial = true)
  }

  /**
   * A property without "k" falls back to the given default as a static value. A non-animated "k"
   * becomes a static array. An animated one becomes keyframes.
   */
  private fun JsonObject.animatedProperty(fallback: FloatArray, spatial: Boolean = false): MultiGiftAnimatedProperty {
    val animated = intOrZero("a") == 1
    val rawValue = get("k") ?: return MultiGiftAnimatedProperty(fallback, emptyList(), fallback, spatial)
    if (!animated) {
      return MultiGiftAnimatedProperty(rawValue.floatArray(), emptyList(), fallback, spatial)
    }
    val keyframes =
        rawValue.asJsonArray
            .map { keyframeElement ->
              val keyframe = keyframeElement.asJsonObject
              val tangents = if (spatial) keyframe.spatialTangents() else null
              MultiGiftKeyframe(
                  frame = keyframe.requireFloat("t"),
                  start = keyframe.get("s")?.floatArray() ?: fallback,
                  end = keyframe.get("e")?.floatArray(),
                  hold = keyframe.intOrZero("h") == 1,
                  inTangent = keyframe.bezierPoint("i"),
                  outTangent = keyframe.bezierPoint("o"),
                  spatialIn = tangents?.first,
                  spatialOut = tangents?.second,
              )
            }
            .sortedBy { it.frame }
            .groupBy { it.frame }
            .map { (_, values) -> values.last() }
    require(keyframes.zipWithNext().all { (a, b) -> a.frame < b.frame }) {
      "Keyframes must be strictly increasing"
    }
    return MultiGiftAnimatedProperty(
        staticValue = null,
        keyframes = keyframes,
        fallback = fallback,
        spatial = spatial,
    )
  }

  /**
   * Evaluates the layer's position at its own "ip" frame and keeps x and y, defaulting either to 0
   * when absent.
   */
  private fun JsonObject.staticPosition(): MultiGiftPoint {
    val value = obj("ks").obj("p").animatedProperty(
        fallback = floatArrayOf(0f, 0f, 0f),
        spatial = true,
    ).valueAt(requireFloat("ip"))
    return MultiGiftPoint(value.getOrElse(0) { 0f }, value.getOrElse(1) { 0f })
  }

  /**
   * Placeholder tokens map to the matching avatar URL. Other "#" tokens resolve to null. Anything
   * else passes through trimmed. For example, " #touser " trims to "#touser" and returns the
   * trimmed toUserAvatarUrl, or null if that is blank.
   */
  internal fun resolveImageUrl(
      slot: MultiGiftEffectConfig.ImageSlot,
      toUserAvatarUrl: String?,
      fromUserAvatarUrl: String?,
  ): String? {
    val source = slot.url?.trim().takeUnless { it.isNullOrEmpty() } ?: return null
    return when {
      source == TO_USER -> toUserAvatarUrl?.trim().takeUnless { it.isNullOrEmpty() }
      source == FROM_USER -> fromUserAvatarUrl?.trim().takeUnless { it.isNullOrEmpty() }
      source.startsWith("#") -> null
      else -> source
    }
  }

  private fun parseError(throwable: Throwable): GiftLottieError {
    return when {
      // Matches the message of the slot-count require in parse; every other exception is
      // CONFIGURATION_PARSE.
      throwable.message == "Invalid gift slot count" -> GiftLottieError.NO_GIFT_SLOTS
      else -> GiftLottieError.CONFIGURATION_PARSE
    }
  }

  private fun downloadedFile(url: String): File =
      File(
          RoomGiftUtils.getFileFolder(3),
          RoomGiftUtils.getFileNameByUrl(url),
      )

  private fun readJson(file: File): String {
    // File size must be between 1 byte and 2 MiB inclusive; an empty or missing file throws and
    // goes through the delete-and-report path.
    require(file.exists() && file.length() in 1L..MAX_JSON_BYTES) {
      "Invalid Lottie JSON file"
    }
    return file.readText(Charsets.UTF_8)
  }

  /**
   * A bare number becomes a one-element array, so a rotation value 45 reads as [45].
   */
  private fun JsonElement.floatArray(): FloatArray {
    return when {
      isJsonArray -> asJsonArray.map { it.asFloat }.toFloatArray()
      isJsonPrimitive -> floatArrayOf(asFloat)
      else -> error("Invalid animated value")
    }
  }

  /**
   * Returns null when neither "to" nor "ti" is present; having only one of them throws.
   */
  private fun JsonObject.spatialTangents(): Pair<FloatArray, FloatArray>? {
    val hasOut = has("to")
    val hasIn = has("ti")
    require(hasOut == hasIn) { "Position spatial tangents to/ti must be paired" }
    if (!hasOut) return null
    val outTangent = get("to").floatArray()
    val inTangent = get("ti").floatArray()
    require(outTangent.size >= 2 && inTangent.size >= 2) {
      "Position spatial tangents to/ti must contain x and y"
    }
    require(
        outTangent.take(2).all { it.isFinite() } &&
            inTangent.take(2).all { it.isFinite() }
    ) {
      "Position spatial tangents to/ti must be finite"
    }
    return outTangent to inTangent
  }

  /**
   * Object form takes the first element of the "x" and "y" arrays. Array form with one entry
   * reuses it for y, so [0.5] gives (0.5, 0.5). Any other shape returns null.
   */
  private fun JsonObject.bezierPoint(name: String): MultiGiftBezierPoint? {
    val value = get(name) ?: return null
    if (value.isJsonObject) {
      val point = value.asJsonObject
      val x = point.get("x")?.firstFloat() ?: return null
      val y = point.get("y")?.firstFloat() ?: return null
      return MultiGiftBezierPoint(x, y)
    }
    if (!value.isJsonArray) return null
    val values = value.asJsonArray
    if (values.size() == 0) return null
    val x = values[0].asFloat
    val y = if (values.size() >= 2) values[1].asFloat else x
    return MultiGiftBezierPoint(x, y)
  }

  private fun JsonElement.firstFloat(): Float =
      if (isJsonArray) asJsonArray.firstOrNull()?.asFloat ?: 0f else asFloat

  private fun JsonObject.obj(name: String): JsonObject =
      getAsJsonObject(name) ?: error("Missing object: $name")

  private fun JsonObject.array(name: String): JsonArray =
      getAsJsonArray(name) ?: error("Missing array: $name")

  private fun JsonObject.arrayOrEmpty(name: String): JsonArray = getAsJsonArray(name) ?: JsonArray()

  /**
   * A JSON null value is treated as absent.
   */
  private fun JsonObject.string(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

  private fun JsonObject.requireFloat(name: String): Float =
      get(name)?.asFloat ?: error("Missing number: $name")

  private fun JsonObject.floatOrZero(name: String): Float = get(name)?.asFloat ?: 0f

  private fun JsonObject.floatOrDefault(name: String, default: Float): Float =
      get(name)?.asFloat ?: default

  /**
   * Missing keys read as 0; a non-numeric value throws from Gson's asInt.
   */
  private fun JsonObject.intOrZero(name: String): Int = get(name)?.asInt ?: 0

  /**
   * Sends the same message to logcat under both tags and to the APM user-path trace.
   */
  internal fun reportDiagnostic(message: String) {
    Log.i(TAG, message)
    Log.i("MultiGiftEffect", message)
    ApmDotHelper.dotUserPath("聊天室模块", message)
  }

}
