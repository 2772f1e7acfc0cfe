/*
 * Each instance delegates every KeyValueSettings call to an AndroidSettingsImpl built from the
 * shared context. This means init() must run before any instance is created or s() is called.
 */
package cn.ixsatro.smartkey.android

import android.annotation.SuppressLint
import android.content.Context
import cn.ixsatro.smartkey.key.IKey
import cn.ixsatro.smartkey.tool.Vog
import settings.KeyValueSettings
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.reflect.KClass

@SuppressLint("StaticFieldLeak")
class AndroidSettings(private val configName: String) :
    KeyValueSettings by create(configName) {

    companion object {

        lateinit var context: Context

        private fun create(configName: String): KeyValueSettings {
            return AndroidSettingsImpl(context, configName)
        }

        @JvmStatic
        @JvmOverloads
        fun init(context: Context, settingImplCls: KClass<out KeyValueSettings> = AndroidSettings::class) {
            // init() also makes the given class the default implementation that IKey uses.
            IKey.DEFAULT_SETTING_IMPL_CLS = settingImplCls
            Vog.init(100)
            this.context = context
        }

        fun s(keyId: Int): String = context.getString(keyId)
    }
}
