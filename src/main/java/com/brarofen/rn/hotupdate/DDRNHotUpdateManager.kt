/*
 * Keeps React Native bundles for each module up to date. It fetches a bundle list and per-module
 * version metadata over HTTP, picks one version, downloads its zip, unpacks it and installs it
 * into a per-version directory under filesDir. Network and disk work runs on an IO coroutine
 * scope, and completions are posted back to the main thread. State shared between calls lives in
 * several places: the enabled-module set, the in-memory bundle catalog, SharedPreferences (the
 * metadata endpoint and each module's locked publish version), cached metadata JSON files, and a
 * manifest inside every installed version directory. resolveHostSpec reads the installed state to
 * replace an asset source with a file, and refresh tells activation listeners when the active
 * version changes.
 */
package com.brarofen.rn.hotupdate

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.brarofen.rn.activity.core.RNBundleSource
import com.brarofen.rn.activity.core.RNHostSpec
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Singleton whose state is process-wide and is read and written from the main thread and from IO
 * coroutines alike.
 */
object DDRNHotUpdateManager {

    // ======== 开发阶段固定配置（接入方无需改动）========

    /** 开发阶段的 bundle list 与 metadata 接口地址。 */
    private const val BUNDLE_LIST_URL = "http://192.168.0.36:3000/api/bundle/list"
    private const val BUNDLE_VERSIONS_URL = "http://192.168.0.36:3000/api/bundle/versions"

    /**
     * metadata 请求默认查询参数。
     */
    private const val PROJECT_ID = 1
    private const val SYSTEM_TYPE = "android"
    /**
     * Sent as the appTarget query parameter by buildMetadataUrl unless the endpoint already
     * carries one.
     */
    private val appTarget: String get() = "tuxiaochan"
    /** 默认内网环境；运行期可改本字段。 */
    @Volatile
    var networkScope: String = "internal"

    /**
     * 启用热更新的模块集合。命中即 enabled。
     * [fetchBundleList] 后会补入列表中的合法模块。
     */
    val enabledModuleNames: MutableSet<String> =
        ConcurrentHashMap.newKeySet<String>().apply {
            // A concurrent key set, because fetchBundleListSync adds modules from IO threads while
            // isEnabled reads from any thread.
            add("DDRNS1seasonBox")
        }

    /** 开发阶段的 metadata 地址，优先于持久化的配置。 */
    @Volatile
    private var developmentMetadataEndpoint: String? = null

    /**
     * Trims the name first, so a name with surrounding spaces matches; the comparison is otherwise
     * exact and case-sensitive.
     */
    fun isEnabled(moduleName: String): Boolean {
        val normalized = normalizeModuleName(moduleName)
        return normalized in enabledModuleNames
    }

    /**
     * The in-memory development endpoint wins; otherwise the stored value is trimmed, and a blank
     * value counts as null. Null makes fetchVersions and refresh fail with MetadataEndpointMissing
     * and makes requestRefreshIfConfigured do nothing.
     */
    fun metadataEndpoint(context: Context): String? {
        return developmentMetadataEndpoint ?: prefs(context)
            .getString(KEY_METADATA_ENDPOINT, null)
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
    }

    /**
     * 显式切换到开发阶段固定接口：
     *  - metadata URL：见 [BUNDLE_VERSIONS_URL]
     *  - networkScope 重置为 "internal"
     */
    fun configureDevelopmentAPI() {
        // Only held in memory and not persisted, so after a process restart metadataEndpoint falls
        // back to the stored preference until this is called again.
        developmentMetadataEndpoint = BUNDLE_VERSIONS_URL
        this.networkScope = "internal"
    }

    /** 拉取开发环境已配置的 bundle 列表，作为白名单 + moduleName → bundleName 映射。 */
    fun fetchBundleList(
        context: Context,
        completion: (Result<List<DDRNBundleListItem>>) -> Unit
    ) {
        // Runs on the IO scope; runCatching turns network and parse errors into a failed Result.
        // As a side effect the catalog and enabled set are filled before completion is posted.
        scope.launch {
            val result = runCatching { fetchBundleListSync() }
            mainHandler.post { completion(result) }
        }
    }

    /** 仅拉端侧版本 + 服务端可选版本元数据，不下载、不安装。 */
    fun fetchVersions(
        context: Context,
        moduleName: String,
        bundleName: String,
        completion: (Result<DDRNHotUpdateSnapshot>) -> Unit
    ) {
        val applicationContext = context.applicationContext
        val normalized = normalizeModuleName(moduleName)
        val endpoint = metadataEndpoint(applicationContext)
        // The failure is still posted to the handler rather than returned inline, so completion
        // runs on the main thread after this call returns.
        if (endpoint == null) {
            mainHandler.post { completion(Result.failure(DDRNHotUpdateException.MetadataEndpointMissing())) }
            return
        }
        scope.launch {
            val result = runCatching {
                val metadata = fetchMetadata(endpoint, normalized, bundleName)
                // The metadata is written to disk first because snapshot reads the remote list
                // back from that cached file.
                cacheMetadata(applicationContext, metadata)
                snapshot(applicationContext, normalized)
            }
            mainHandler.post { completion(result) }
        }
    }

    /**
     * A null or blank endpoint removes the key, so metadataEndpoint then returns null unless the
     * development endpoint is set.
     */
    fun setMetadataEndpoint(context: Context, endpoint: String?) {
        val normalized = endpoint?.trim()?.takeIf { it.isNotEmpty() }
        prefs(context).edit().also {
            if (normalized == null) it.remove(KEY_METADATA_ENDPOINT) else it.putString(KEY_METADATA_ENDPOINT, normalized)
        }.apply()
    }

    fun lockedPublishVersion(context: Context, moduleName: String): Int? {
        val key = lockKey(moduleName)
        val prefs = prefs(context)
        // contains() separates "no lock" from a stored lock of 0; the getInt default is never
        // returned.
        return if (prefs.contains(key)) prefs.getInt(key, 0) else null
    }

    /**
     * The key goes through lockKey, which trims the name and replaces characters outside A-Z, a-z,
     * 0-9, _ and - with an underscore.
     */
    fun setLockedPublishVersion(context: Context, moduleName: String, publishVersion: Int?) {
        prefs(context).edit().also {
            if (publishVersion == null) it.remove(lockKey(moduleName)) else it.putInt(lockKey(moduleName), publishVersion)
        }.apply()
    }

    /**
     * The set holds lambda references, so adding the same instance twice keeps one entry, and
     * removal needs that same instance.
     */
    fun addActivationListener(listener: (DDRNInstalledBundleInfo) -> Unit) {
        listeners.add(listener)
    }

    fun removeActivationListener(listener: (DDRNInstalledBundleInfo) -> Unit) {
        listeners.remove(listener)
    }

    /**
     * 给 RNHost 解析 source 用：
     *  - 非 Asset 直接透传；
     *  - 热更未启用 / 没有可用端侧版本 → 透传原 Asset 兜底；
     *  - 命中端侧版本且文件存在 → 返回 RNBundleSource.File。
     */
    fun resolveHostSpec(context: Context, hostSpec: RNHostSpec): RNHostSpec {
        if (hostSpec.source !is RNBundleSource.Asset) return hostSpec
        if (!isEnabled(hostSpec.moduleName)) return hostSpec
        // Returns the newest installed build, or the newest build of the locked publish version;
        // if nothing matches, the original asset source stays.
        val active = activeInstalledBundle(context, hostSpec.moduleName) ?: return hostSpec
        val file = versionDirectory(context, active).resolve(active.bundleRelativePath)
        // The file is checked again right before use, in case it disappeared after
        // installedBundles listed it.
        if (!file.isFile) return hostSpec
        // copy keeps every other field of the spec and passes the installed CDN URL along with the
        // local path.
        return hostSpec.copy(
            source = RNBundleSource.File(file.absolutePath, active.cdnUrl)
        )
    }

    /** 仅在已配置 metadata + 启用模块时后台拉取，同一模块不重复刷新。 */
    fun requestRefreshIfConfigured(context: Context, moduleName: String) {
        val normalized = normalizeModuleName(moduleName)
        if (!isEnabled(normalized) || metadataEndpoint(context) == null) return
        // add() returns false while a refresh for this module is already running, so overlapping
        // calls collapse into one; the entry is removed in the completion on both success and
        // failure.
        if (!refreshingModules.add(normalized)) return
        refresh(context, normalized) { result ->
            refreshingModules.remove(normalized)
            result.onFailure { Log.w(TAG, "background refresh failed module=$normalized", it) }
        }
    }

    /**
     * Refresh flow: resolve the bundle name, fetch and cache metadata, select a version under the
     * current lock and network scope, then install it unless it is already present. Completion
     * runs on the main thread with the resulting active bundle.
     */
    fun refresh(
        context: Context,
        moduleName: String,
        bundleName: String? = null,
        loadLatest: Boolean = false,
        notifyActivation: Boolean = true,
        forceActivation: Boolean = false,
        completion: (Result<DDRNInstalledBundleInfo>) -> Unit
    ) {
        val applicationContext = context.applicationContext
        val normalized = normalizeModuleName(moduleName)
        // Clearing the lock first lets selectVersion pick the highest version overall. The lock is
        // cleared even when the endpoint check below then fails.
        if (loadLatest) setLockedPublishVersion(applicationContext, normalized, null)
        val endpoint = metadataEndpoint(applicationContext)
        if (endpoint == null) {
            mainHandler.post { completion(Result.failure(DDRNHotUpdateException.MetadataEndpointMissing())) }
            return
        }
        // Captured on the caller's thread before any network work so the result can be compared
        // against it afterwards.
        val previous = activeInstalledBundle(applicationContext, normalized)
        scope.launch {
            val result = runCatching {
                // 未传 bundleName 时先查内存映射，再拉一份 bundle 列表把 moduleName 映射成 bundleName。
                val resolvedBundleName = bundleName
                    ?: bundleCatalog[normalized]?.bundleName
                    ?: fetchBundleListSync().firstOrNull { it.moduleName == normalized }?.bundleName
                    ?: throw DDRNHotUpdateException.InvalidServerResponse("bundle 列表缺少 $normalized")
                val metadata = fetchMetadata(endpoint, normalized, resolvedBundleName)
                cacheMetadata(applicationContext, metadata)
                // Throws NoAvailableVersion or LockedVersionMissing, and those surface as a failed
                // Result.
                val selected = selectVersion(applicationContext, metadata)
                installIfNeeded(applicationContext, metadata, selected)
            }
            mainHandler.post {
                // Example: previous p3-b7 and new p3-b8 counts as a change; with no previous
                // bundle, null differs from any publish version, so it also counts.
                // forceActivation notifies even when nothing changed.
                result.onSuccess { active ->
                    val activeChanged = previous?.publishVersion != active.publishVersion ||
                        previous.buildVersionOrNull() != active.buildVersion
                    if (notifyActivation && (activeChanged || forceActivation)) notifyActivated(active)
                }
                completion(result)
            }
        }
    }

    /**
     * Built only from local data (installed manifests, the lock and cached metadata), with no
     * network call.
     */
    fun snapshot(context: Context, moduleName: String): DDRNHotUpdateSnapshot {
        val normalized = normalizeModuleName(moduleName)
        val installed = installedBundles(context, normalized)
        val locked = lockedPublishVersion(context, normalized)
        val metadata = cachedMetadata(context, normalized)
        // Sorted newest first, for example (p2,b1), (p3,b1), (p3,b4) becomes p3b4, p3b1, p2b1.
        val remote = metadata?.list.orEmpty().sortedWith(
            compareByDescending<DDRNBundleVersionMetadata> { it.publishVersion }.thenByDescending { it.buildVersion }
        )
        return DDRNHotUpdateSnapshot(
            normalized,
            locked,
            remote,
            installed,
            selectInstalledBundle(installed, locked)
        )
    }

    /**
     * Returns null when the lock names a publish version that is not installed, which makes
     * resolveHostSpec fall back to the asset.
     */
    fun activeInstalledBundle(context: Context, moduleName: String): DDRNInstalledBundleInfo? {
        val normalized = normalizeModuleName(moduleName)
        return selectInstalledBundle(installedBundles(context, normalized), lockedPublishVersion(context, normalized))
    }

    /**
     * Uses the current global networkScope and the stored lock for this module.
     */
    internal fun selectVersion(context: Context, metadata: DDRNBundleMetadata): DDRNBundleVersionMetadata {
        return selectVersion(metadata, lockedPublishVersion(context, metadata.moduleName), networkScope)
    }

    internal fun selectVersion(
        metadata: DDRNBundleMetadata,
        lockedPublishVersion: Int?,
        targetNetworkScope: String
    ): DDRNBundleVersionMetadata {
        // A blank value on either side matches everything. For a target of "internal", entries
        // with "internal" or "" are kept and "external" is dropped.
        val candidates = metadata.list.filter {
            targetNetworkScope.isBlank() || it.networkScope.isBlank() || it.networkScope == targetNetworkScope
        }
        // The lambda throws the custom exception itself, so callers see NoAvailableVersion instead
        // of IllegalArgumentException.
        require(candidates.isNotEmpty()) {
            throw DDRNHotUpdateException.NoAvailableVersion(metadata.moduleName)
        }
        // With lock 3 and candidates (3,2), (3,5), (4,1), the result is (3,5); if no build has
        // publish version 3, LockedVersionMissing is thrown.
        if (lockedPublishVersion != null) {
            return candidates.filter { it.publishVersion == lockedPublishVersion }
                .maxByOrNull { it.buildVersion }
                ?: throw DDRNHotUpdateException.LockedVersionMissing(lockedPublishVersion)
        }
        // Without a lock, the publish version is compared first and the build second, so (4,1)
        // beats (3,5).
        return candidates
            .maxWithOrNull(compareBy<DDRNBundleVersionMetadata> { it.publishVersion }.thenBy { it.buildVersion })
            ?: throw DDRNHotUpdateException.NoAvailableVersion(metadata.moduleName)
    }

    /** 同步拉取 bundle 列表并把所有合法 entry 写入 [bundleCatalog] + [enabledModuleNames]。 */
    private fun fetchBundleListSync(): List<DDRNBundleListItem> {
        val url = Uri.parse(BUNDLE_LIST_URL)
            .buildUpon()
            .appendQueryParameter("projectId", PROJECT_ID.toString())
            .build()
            .toString()
        // A blocking execute(), so this must only run inside scope.launch, as every caller here
        // does.
        val response = DDRNHotUpdateService.create().bundleList(url).execute()
        if (!response.isSuccessful) {
            throw DDRNHotUpdateException.InvalidServerResponse("bundle 列表 HTTP ${response.code()}")
        }
        val envelope = response.body() ?: throw DDRNHotUpdateException.InvalidServerResponse("bundle 列表响应为空")
        val data = envelope.data
        // A successful HTTP status is not enough: the envelope code must be 0 and data must be
        // present; a blank msg is replaced with the code.
        if (envelope.code != 0 || data == null) {
            val msg = envelope.msg.ifBlank { "bundle 列表 code=${envelope.code}" }
            throw DDRNHotUpdateException.InvalidServerResponse(msg)
        }
        val valid = validBundleItems(data.list)
        // Entries are only added or overwritten here and never removed, so modules that vanish
        // from a later list stay enabled and cataloged.
        valid.forEach {
            bundleCatalog[it.moduleName] = it
            enabledModuleNames.add(it.moduleName)
        }
        return valid
    }

    internal fun validBundleItems(items: List<DDRNBundleListItem>): List<DDRNBundleListItem> {
        // Items with a blank bundleName or a module name failing isValidModuleName are dropped
        // silently.
        return items.filter { it.bundleName.isNotBlank() && isValidModuleName(it.moduleName) }
    }

    private fun isValidModuleName(moduleName: String): Boolean {
        // "DDRN" alone (length 4) is rejected, while "DDRNx" is accepted.
        return moduleName.startsWith("DDRN") && moduleName.length > 4
    }

    private fun fetchMetadata(endpoint: String, expectedModuleName: String, bundleName: String): DDRNBundleMetadata {
        val url = buildMetadataUrl(endpoint, bundleName)
        val response = DDRNHotUpdateService.create().metadata(url).execute()
        if (!response.isSuccessful) throw DDRNHotUpdateException.InvalidServerResponse("HTTP ${response.code()}")
        val envelope = response.body()
            ?: throw DDRNHotUpdateException.InvalidServerResponse("响应为空")
        // 本地只校 data 与字段，不校 code。
        val metadata = envelope.data
            ?: throw DDRNHotUpdateException.InvalidServerResponse(
                envelope.msg.ifBlank { "code=${envelope.code}" }
            )
        // The same rule as isValidModuleName, applied to the server's answer.
        require(metadata.moduleName.startsWith("DDRN") && metadata.moduleName.length > 4) {
            throw DDRNHotUpdateException.InvalidServerResponse("moduleName=${metadata.moduleName}")
        }
        // The answer must name the requested module, so the metadata cannot be cached and
        // installed under another module's name.
        require(metadata.moduleName == expectedModuleName) {
            throw DDRNHotUpdateException.InvalidServerResponse("moduleName=${metadata.moduleName}，期望 $expectedModuleName")
        }
        require(metadata.bundleName.isNotBlank()) {
            throw DDRNHotUpdateException.InvalidServerResponse("bundleName 为空")
        }
        // Compared case-insensitively, so "Android" is accepted.
        require(metadata.systemType.equals(SYSTEM_TYPE, ignoreCase = true)) {
            throw DDRNHotUpdateException.InvalidServerResponse("systemType=${metadata.systemType}")
        }
        return metadata
    }

    /**
     * metadata 请求统一注入 query 参数：endpoint 已含 query 时按"已有不覆盖"补齐。
     * projectId / bundleName / systemType / appTarget / networkScope 都由库内默认填充。
     */
    private fun buildMetadataUrl(endpoint: String, bundleName: String): String {
        val parsed = Uri.parse(endpoint)
        val builder = parsed.buildUpon()
        // Parameters already present in the endpoint win. For example, an endpoint whose query has
        // networkScope=external keeps it, and only the other four parameters are appended.
        val existingNames = parsed.queryParameterNames
        if ("projectId" !in existingNames) builder.appendQueryParameter("projectId", PROJECT_ID.toString())
        if ("bundleName" !in existingNames) builder.appendQueryParameter("bundleName", bundleName)
        if ("systemType" !in existingNames) builder.appendQueryParameter("systemType", SYSTEM_TYPE)
        if ("appTarget" !in existingNames) builder.appendQueryParameter("appTarget", appTarget)
        if ("networkScope" !in existingNames) builder.appendQueryParameter("networkScope", networkScope)
        return builder.build().toString()
    }

    private fun installIfNeeded(
        context: Context,
        metadata: DDRNBundleMetadata,
        version: DDRNBundleVersionMetadata
    ): DDRNInstalledBundleInfo {
        // A version that is already installed and still has its bundle file is returned as is,
        // with no download.
        installedBundles(context, metadata.moduleName).firstOrNull {
            it.publishVersion == version.publishVersion && it.buildVersion == version.buildVersion
        }?.let { return it }

        // Random names keep concurrent installs of different modules from sharing a staging
        // directory or archive in cacheDir.
        val staging = File(context.cacheDir, "ddrn-hot-update-${UUID.randomUUID()}")
        val archive = File(context.cacheDir, "ddrn-download-${UUID.randomUUID()}.zip")
        try {
            staging.mkdirs()
            val response = DDRNHotUpdateService.create().download(version.cdnUrl).execute()
            if (!response.isSuccessful) throw DDRNHotUpdateException.DownloadFailed(IllegalStateException("HTTP ${response.code()}"))
            val body = response.body() ?: throw DDRNHotUpdateException.DownloadFailed(IllegalStateException("CDN 响应为空"))
            // The whole response body is written to disk before unzipping starts.
            body.byteStream().use { input -> FileOutputStream(archive).use { output -> input.copyTo(output) } }
            unzipSafely(archive, staging)
            val sourceBundleName = metadata.bundleName
            val bundleFile = findExpectedBundle(staging, sourceBundleName, metadata.moduleName)
                ?: throw DDRNHotUpdateException.InstallFailed("压缩包内缺少 $sourceBundleName bundle")
            // invariantSeparatorsPath stores '/' separators, so the manifest path resolves the
            // same way on any platform.
            val bundleRelativePath = bundleFile.relativeTo(staging).invariantSeparatorsPath
            val installed = DDRNInstalledBundleInfo(
                moduleName = metadata.moduleName,
                sourceBundleName = sourceBundleName,
                publishVersion = version.publishVersion,
                buildVersion = version.buildVersion,
                publishedAt = version.publishedAt,
                installedAt = System.currentTimeMillis(),
                cdnUrl = version.cdnUrl,
                bundleRelativePath = bundleRelativePath
            )
            // The manifest is written inside staging so it moves with the files; installedBundles
            // ignores directories without a readable manifest.
            writeManifest(File(staging, MANIFEST_FILE), installed)
            val target = versionDirectory(context, installed)
            target.parentFile?.mkdirs()
            // A directory for the same publish/build can already exist if its bundle file went
            // missing (installedBundles then skips it), so it is removed before the move.
            if (target.exists() && !target.deleteRecursively()) {
                throw DDRNHotUpdateException.InstallFailed("无法替换 ${target.absolutePath}")
            }
            // When renameTo returns false, the tree is copied instead and staging is deleted; a
            // failed cleanup is only logged.
            if (!staging.renameTo(target)) {
                staging.copyRecursively(target, overwrite = true)
                if (!staging.deleteRecursively()) Log.w(TAG, "failed to clear staging=${staging.absolutePath}")
            }
            return installed
        } catch (error: DDRNHotUpdateException) {
            throw error
        } catch (error: Throwable) {
            throw DDRNHotUpdateException.InstallFailed(error.message ?: error.javaClass.simpleName, error)
        } finally {
            // Runs on every path. After a successful rename staging no longer exists, so only the
            // archive is deleted.
            archive.delete()
            if (staging.exists()) staging.deleteRecursively()
        }
    }

    private fun unzipSafely(zipFile: File, destination: File) {
        // The trailing separator stops a sibling whose name shares the prefix from passing. For
        // destination /c/s, the entry "../s2/a" resolves to /c/s2/a, which fails against "/c/s/".
        val canonical = destination.canonicalPath + File.separator
        ZipInputStream(BufferedInputStream(FileInputStream(zipFile))).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val target = File(destination, entry.name)
                if (!target.canonicalPath.startsWith(canonical)) {
                    throw DDRNHotUpdateException.InstallFailed("ZIP 包含非法路径：${entry.name}")
                }
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    // copyTo on a ZipInputStream reads only up to the end of the current entry.
                    BufferedOutputStream(FileOutputStream(target)).use { output -> zip.copyTo(output) }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
    }

    private fun findExpectedBundle(root: File, sourceBundleName: String, moduleName: String): File? {
        // For moduleName "DDRNFooBar" and bundleName "main": main.android.bundle, main.bundle,
        // fooBar.android.bundle, fooBar.bundle.
        val expected = linkedSetOf(
            "$sourceBundleName.android.bundle",
            "$sourceBundleName.bundle",
            "${defaultBundlePathName(moduleName)}.android.bundle",
            "${defaultBundlePathName(moduleName)}.bundle"
        )
        // The first file in top-down walk order whose name is in the set is returned; the set's
        // order does not rank the matches.
        return root.walkTopDown().firstOrNull { it.isFile && it.name in expected }
    }

    private fun installedBundles(context: Context, moduleName: String): List<DDRNInstalledBundleInfo> {
        // Each subdirectory of the module directory is one version. Directories whose manifest
        // fails to parse, or whose bundle file is gone, are skipped, and the result is sorted
        // newest first.
        return (bundleDirectory(context, moduleName).listFiles()?.toList().orEmpty())
            .mapNotNull { readManifest(File(it, MANIFEST_FILE)) }
            .filter { versionDirectory(context, it).resolve(it.bundleRelativePath).isFile }
            .sortedWith(compareByDescending<DDRNInstalledBundleInfo> { it.publishVersion }.thenByDescending { it.buildVersion })
    }

    private fun selectInstalledBundle(
        installed: List<DDRNInstalledBundleInfo>,
        lockedPublishVersion: Int?
    ): DDRNInstalledBundleInfo? {
        // Relies on the newest-first order from installedBundles, so firstOrNull gives the highest
        // match.
        return if (lockedPublishVersion == null) installed.firstOrNull()
        else installed.firstOrNull { it.publishVersion == lockedPublishVersion }
    }

    private fun cacheMetadata(context: Context, metadata: DDRNBundleMetadata) {
        // One file per module, named through safePath and overwritten on each fetch.
        val dir = File(rootDirectory(context), "metadata").apply { mkdirs() }
        val value = JSONObject().apply {
            put("bundleName", metadata.bundleName)
            put("moduleName", metadata.moduleName)
            put("systemType", metadata.systemType)
            put("appTarget", metadata.appTarget)
            put("networkScope", metadata.networkScope)
            put("list", JSONArray().apply { metadata.list.forEach { put(it.toJson()) } })
        }
        File(dir, "${safePath(metadata.moduleName)}.json").writeText(value.toString())
    }

    private fun cachedMetadata(context: Context, moduleName: String): DDRNBundleMetadata? {
        val file = File(File(rootDirectory(context), "metadata"), "${safePath(moduleName)}.json")
        // A missing file, bad JSON, or a missing list, bundleName or moduleName all give null; the
        // other string fields default to "".
        return runCatching {
            val json = JSONObject(file.readText())
            val array = json.getJSONArray("list")
            DDRNBundleMetadata(
                bundleName = json.getString("bundleName"),
                moduleName = json.getString("moduleName"),
                systemType = json.optString("systemType"),
                appTarget = json.optString("appTarget"),
                networkScope = json.optString("networkScope"),
                list = (0 until array.length()).map { array.getJSONObject(it).toVersionMetadata() }
            )
        }.getOrNull()
    }

    private fun writeManifest(file: File, info: DDRNInstalledBundleInfo) {
        // The field names must stay in step with readManifest, or installed versions stop being
        // found.
        file.writeText(JSONObject().apply {
            put("moduleName", info.moduleName)
            put("sourceBundleName", info.sourceBundleName)
            put("publishVersion", info.publishVersion)
            put("buildVersion", info.buildVersion)
            put("publishedAt", info.publishedAt)
            put("installedAt", info.installedAt)
            put("cdnUrl", info.cdnUrl)
            put("bundleRelativePath", info.bundleRelativePath)
        }.toString())
    }

    private fun readManifest(file: File): DDRNInstalledBundleInfo? {
        // Any read or parse failure gives null, which makes installedBundles skip that directory;
        // publishedAt and cdnUrl default to "".
        return runCatching {
            val json = JSONObject(file.readText())
            DDRNInstalledBundleInfo(
                moduleName = json.getString("moduleName"),
                sourceBundleName = json.getString("sourceBundleName"),
                publishVersion = json.getInt("publishVersion"),
                buildVersion = json.getInt("buildVersion"),
                publishedAt = json.optString("publishedAt"),
                installedAt = json.getLong("installedAt"),
                cdnUrl = json.optString("cdnUrl"),
                bundleRelativePath = json.getString("bundleRelativePath")
            )
        }.getOrNull()
    }

    private fun DDRNBundleVersionMetadata.toJson(): JSONObject = JSONObject().also { json ->
        json.put("publishedAt", publishedAt)
        json.put("versionLowerBound", versionLowerBound)
        json.put("versionUpperBound", versionUpperBound)
        json.put("cdnUrl", cdnUrl)
        json.put("networkScope", networkScope)
        json.put("publishVersion", publishVersion)
        json.put("buildVersion", buildVersion)
    }

    /**
     * Missing numbers become 0 and missing strings "" through optInt and optString.
     */
    private fun JSONObject.toVersionMetadata() = DDRNBundleVersionMetadata(
        publishedAt = optString("publishedAt"),
        versionLowerBound = optString("versionLowerBound"),
        versionUpperBound = optString("versionUpperBound"),
        cdnUrl = optString("cdnUrl"),
        networkScope = optString("networkScope"),
        publishVersion = optInt("publishVersion"),
        buildVersion = optInt("buildVersion")
    )

    private fun notifyActivated(info: DDRNInstalledBundleInfo) {
        // Each listener is isolated with runCatching, so one throwing listener does not stop the
        // rest; refresh calls this on the main thread.
        listeners.forEach { runCatching { it.invoke(info) } }
    }

    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private fun lockKey(moduleName: String) = "$KEY_LOCK_PREFIX${safePath(normalizeModuleName(moduleName))}"
    private fun rootDirectory(context: Context) = File(context.filesDir, ROOT_DIRECTORY)
    private fun bundleDirectory(context: Context, moduleName: String) = File(rootDirectory(context), safePath(normalizeModuleName(moduleName)))
    /**
     * Gives, for example, "p3-b7" for publish version 3 and build 7.
     */
    private fun versionDirectory(context: Context, info: DDRNInstalledBundleInfo) = File(bundleDirectory(context, info.moduleName), "p${info.publishVersion}-b${info.buildVersion}")
    private fun normalizeModuleName(value: String) = value.trim()
    /**
     * "DDRNFooBar" becomes "fooBar"; "DDRN" becomes an empty string.
     */
    private fun defaultBundlePathName(moduleName: String): String {
        val pascalName = moduleName.removePrefix("DDRN")
        return if (pascalName.isEmpty()) pascalName else {
            pascalName.replaceFirstChar { character -> character.lowercaseChar() }
        }
    }
    /**
     * Example: "DDRN.a b" becomes "DDRN_a_b".
     */
    private fun safePath(value: String) = value.replace(Regex("[^A-Za-z0-9_-]"), "_")

    /**
     * A null receiver yields null, so a missing previous bundle compares as different from any
     * build.
     */
    private fun DDRNInstalledBundleInfo?.buildVersionOrNull(): Int? = this?.buildVersion

    /**
     * SupervisorJob keeps one failed launch from cancelling the others; the scope is never
     * cancelled here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mainHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Handler(Looper.getMainLooper()) }
    private val listeners = CopyOnWriteArraySet<(DDRNInstalledBundleInfo) -> Unit>()
    /**
     * Module names with a refresh in flight, used only by requestRefreshIfConfigured.
     */
    private val refreshingModules = ConcurrentHashMap.newKeySet<String>()

    /** 拉取 bundle 列表时填充：moduleName → bundle 列表项的映射。 */
    internal val bundleCatalog = ConcurrentHashMap<String, DDRNBundleListItem>()

    private const val TAG = "DDRNHotUpdate"
    private const val PREFS_NAME = "ddrn_hot_update"
    private const val KEY_METADATA_ENDPOINT = "metadata_endpoint"
    private const val KEY_LOCK_PREFIX = "locked_publish_version."
    /**
     * Relative to filesDir; each module's installed versions and the metadata cache live below it.
     */
    private const val ROOT_DIRECTORY = "DDRNHotUpdate/rn/dist"
    private const val MANIFEST_FILE = "ddrn-manifest.json"
}
