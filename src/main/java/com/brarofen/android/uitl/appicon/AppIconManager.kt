/*
 * Changes the launcher icon by enabling one manifest activity-alias and disabling the others,
 * using icon data from the server. sync fetches that data and passes it to handleWithConfirmation,
 * while handle takes data directly. Both go through resolveTarget, which reads the alias set from
 * manifest meta-data and builds the alias name from typeid and id; an id of 0 means the default
 * alias. Changes happen only after the user taps a popup, and switchTo applies them. The chosen
 * icon is then saved to MMKV, or the saved keys are reset when the default is in use.
 */
package com.brarofen.android.uitl.appicon

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

import com.brarofen.android.entity.AppIconBean
import com.brarofen.android.entity.AppIconBean.DataBean
import com.brarofen.android.network.BaseCommonService
import com.brarofen.android.uitl.RxUtil
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.android.widget.pop.BaseCommonSureTextPop
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.commonnet.model.RespNoData

import timber.log.Timber

object AppIconManager {

    /**
     * Names of the manifest meta-data entries read by readConfig; the aliases entry holds a
     * comma-separated list.
     */
    private const val META_ALIAS_PACKAGE = "app_icon_alias_package"
    private const val META_DEFAULT_ALIAS = "app_icon_default_alias"
    private const val META_ALIASES = "app_icon_aliases"

    /**
     * MMKV keys for the currently applied icon; switchToIcon writes them, and clearState resets
     * them to 0 and empty strings.
     */
    private const val KEY_TYPE_ID = "launcher_icon_current_typeid"
    private const val KEY_ICON_ID = "launcher_icon_current_icon_id"
    private const val KEY_RESOURCE_KEY = "launcher_icon_current_resource_key"
    private const val KEY_ALIAS = "launcher_icon_current_alias"

    @JvmStatic
    fun sync(activity: Activity?) {
        if (!isActivityAvailable(activity)) return
        CommonServiceFactory.getInstance().createService(BaseCommonService::class.java)
            .appIcon
            .compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<AppIconBean>() {
                override fun onNext(bean: AppIconBean) {
                    // Only code 0 is acted on; any other response is dropped without logging.
                    if (bean.code == 0) {
                        handleWithConfirmation(activity, bean.data)
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                }
            })
    }

    /**
     * Asks no confirmation: a non-enabled alias gets a single-button popup saying the app will
     * close, and the change is applied on tap. An enabled alias with id 0 only clears the saved
     * state.
     */
    @JvmStatic
    fun handle(activity: Activity?, data: DataBean?) {
        val target = resolveTarget(activity, data) ?: return
        if (!isAliasEnabled(target.context, target.config, target.alias)) {
            showH5IconChangedPopup(target)
            return
        }
        if (target.data.id == 0) {
            clearState()
        }
    }

    private fun handleWithConfirmation(activity: Activity?, data: DataBean?) {
        val target = resolveTarget(activity, data) ?: return
        // An id of 0 requests the default icon. If it is already active, only the saved state is
        // reset; otherwise the user is told a change is coming.
        if (target.data.id == 0) {
            if (isAliasEnabled(target.context, target.config, target.config.defaultAlias)) {
                clearState()
            } else {
                showDefaultIconChangedPopup(target)
            }
            return
        }

        if (isAliasEnabled(target.context, target.config, target.alias)) {
            return
        }
        // Confirming switches the icon; cancelling reports the id to the server with -1.
        val pop = BaseCommonSureTextPop(target.activity, object : BaseCommonSureTextPop.BaseSureBack {
            override fun clickSure() {
                switchToIcon(target.context, target.config, target.data, target.alias)
            }

            override fun clickNo() {
                reportCancel(target.data.id)
            }
        })
        pop.updataUi(target.data.content.orEmpty(), "取消", "确认更换")
        pop.showPopupWindow()
    }

    private fun showDefaultIconChangedPopup(target: Target) {
        val pop = BaseCommonSureTextPop(target.activity, object : BaseCommonSureTextPop.BaseSureBack {
            override fun clickSure() {
                switchToDefaultIfNeeded(target.context, target.config)
            }

            override fun clickNo() = Unit
        })
        pop.updateSingleButtonUi("由于系统设置，更换图标将关闭 App", "知道了")
        pop.showPopupWindow()
    }

    private fun showH5IconChangedPopup(target: Target) {
        val pop = BaseCommonSureTextPop(target.activity, object : BaseCommonSureTextPop.BaseSureBack {
            override fun clickSure() {
                // This popup serves both the default icon and a specific one, choosing between
                // them by id at tap time.
                if (target.data.id == 0) {
                    switchToDefaultIfNeeded(target.context, target.config)
                } else {
                    switchToIcon(target.context, target.config, target.data, target.alias)
                }
            }

            override fun clickNo() = Unit
        })
        pop.updateSingleButtonUi("由于系统设置，更换图标将关闭 App", "知道了")
        pop.showPopupWindow()
    }

    private fun resolveTarget(activity: Activity?, data: DataBean?): Target? {
        // Returns null, which stops the caller, when the activity is gone, data is null, the
        // manifest config is incomplete, or the alias is unlisted or undeclared.
        if (!isActivityAvailable(activity) || activity == null || data == null) return null
        val config = readConfig(activity) ?: return null
        val context = activity.applicationContext
        if (data.id == 0) {
            return Target(activity, context, config, data, config.defaultAlias)
        }
        // For example, typeid 3 and id 12 give Launcher_3_12. That name must be in the meta-data
        // list and exist as a manifest component.
        val alias = "Launcher_${data.typeid}_${data.id}"
        if (alias !in config.aliases || !isAliasDeclared(context, config, alias)) return null
        return Target(activity, context, config, data, alias)
    }

    /**
     * Returns true only if it actually enabled the default alias. It returns false when the alias
     * is undeclared, already enabled (state still cleared) or the switch failed.
     */
    private fun switchToDefaultIfNeeded(context: Context, config: Config): Boolean {
        if (!isAliasDeclared(context, config, config.defaultAlias)) return false
        if (isAliasEnabled(context, config, config.defaultAlias)) {
            clearState()
            return false
        }
        if (!switchTo(context, config, config.defaultAlias)) return false
        clearState()
        return true
    }

    private fun switchToIcon(context: Context, config: Config, data: DataBean, alias: String) {
        // MMKV is written only after the component switch succeeds; the resource key for typeid 3
        // and id 12 is "3_12".
        if (!switchTo(context, config, alias)) return
        MmkvConfigUtils.getInstance().apply {
            writeInt(KEY_TYPE_ID, data.typeid)
            writeInt(KEY_ICON_ID, data.id)
            writeString(KEY_RESOURCE_KEY, "${data.typeid}_${data.id}")
            writeString(KEY_ALIAS, alias)
        }
    }

    private fun reportCancel(id: Int) {
        if (id <= 0) return
        CommonServiceFactory.getInstance().createService(BaseCommonService::class.java)
            .reportAppIcon(id, -1)
            .compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<BaseResp<RespNoData>>() {
                override fun onNext(bean: BaseResp<RespNoData>) = Unit

                override fun onError(e: Throwable) {
                    Timber.e(e)
                }
            })
    }

    // Enables the target alias and disables every other alias
    private fun switchTo(context: Context, config: Config, targetAlias: String): Boolean {
        if (!isAliasDeclared(context, config, targetAlias)) return false
        val packageManager = context.packageManager
        return try {
            packageManager.setComponentEnabledSetting(
                componentName(context, config, targetAlias),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP,
            )
            // allAliases includes the default alias, so it is disabled too whenever a specific
            // icon is the target.
            config.allAliases.filterNot { it == targetAlias }.forEach { alias ->
                packageManager.setComponentEnabledSetting(
                    componentName(context, config, alias),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP,
                )
            }
            true
        } catch (e: RuntimeException) {
            // Any runtime error from the package manager is logged and returns false; settings
            // changed before the failure are left as they are.
            Timber.e(e)
            false
        }
    }

    private fun isAliasDeclared(context: Context, config: Config, alias: String): Boolean {
        return try {
            // GET_DISABLED_COMPONENTS lets a disabled alias still count as declared; only a
            // missing component throws NameNotFoundException.
            context.packageManager.getActivityInfo(
                componentName(context, config, alias),
                PackageManager.GET_DISABLED_COMPONENTS,
            )
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun isAliasEnabled(context: Context, config: Config, alias: String): Boolean {
        val component = componentName(context, config, alias)
        return try {
            // An explicit enabled setting wins, DEFAULT falls back to the manifest's enabled flag,
            // and any disabled state gives false.
            when (context.packageManager.getComponentEnabledSetting(component)) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> true
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT -> context.packageManager.getActivityInfo(
                    component,
                    PackageManager.GET_DISABLED_COMPONENTS,
                ).enabled
                else -> false
            }
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun componentName(context: Context, config: Config, alias: String): ComponentName {
        // The class name is the configured alias package, a dot and the alias, inside this app's
        // own package.
        return ComponentName(context.packageName, "${config.aliasPackage}.$alias")
    }

    // Reads the alias configuration from the application's manifest meta-data
    private fun readConfig(context: Context): Config? {
        val metaData = try {
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA,
            ).metaData
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        } ?: return null

        val aliasPackage = metaData.getString(META_ALIAS_PACKAGE).orEmpty()
        val defaultAlias = metaData.getString(META_DEFAULT_ALIAS).orEmpty()
        // For example, "A, B,,A" becomes the set {A, B}: entries are trimmed, blanks are dropped
        // and duplicates are merged.
        val aliases = metaData.getString(META_ALIASES).orEmpty()
            .split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toSet()

        // All three entries are required; if any one is empty, there is no config and no icon
        // handling takes place.
        if (aliasPackage.isEmpty() || defaultAlias.isEmpty() || aliases.isEmpty()) return null
        return Config(
            aliasPackage = aliasPackage,
            defaultAlias = defaultAlias,
            aliases = aliases,
        )
    }

    private fun clearState() {
        MmkvConfigUtils.getInstance().apply {
            writeInt(KEY_TYPE_ID, 0)
            writeInt(KEY_ICON_ID, 0)
            writeString(KEY_RESOURCE_KEY, "")
            writeString(KEY_ALIAS, "")
        }
    }

    private fun isActivityAvailable(activity: Activity?): Boolean {
        // A null, finishing or destroyed activity stops both the network request in sync and
        // target resolution.
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    private data class Config(
        val aliasPackage: String,
        val defaultAlias: String,
        val aliases: Set<String>,
    ) {
        /**
         * The default alias is added because the listed aliases need not contain it; switchTo
         * disables everything in this set except the target.
         */
        val allAliases: Set<String> = aliases + defaultAlias
    }

    /**
     * Everything resolved for one request; alias holds the default alias when data.id is 0.
     */
    private data class Target(
        val activity: Activity,
        val context: Context,
        val config: Config,
        val data: DataBean,
        val alias: String,
    )
}
