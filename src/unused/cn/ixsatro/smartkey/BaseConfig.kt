/*
 * Default members turn any implementing object into a key-value store. The config comes from
 * annotation parsing, and the store is fetched from a cache keyed by that config. Reads, writes,
 * removals and clears all go to that store.
 */
package cn.ixsatro.smartkey

import cn.ixsatro.smartkey.annotation.parseConfigAnnotation
import cn.ixsatro.smartkey.key.IKey
import cn.ixsatro.smartkey.key.KeyConfig
import cn.ixsatro.smartkey.key.SmartKey
import cn.ixsatro.smartkey.key.set
import settings.KeyValueSettings
import java.util.Locale
import kotlin.reflect.KClass

interface BaseConfig {
    val configName: String get() = this::class.java.simpleName.lowercase(Locale.getDefault())

    val config: KeyConfig get() = parseConfigAnnotation()

    /**
     * 生成注解实现类对象
     */
    val implCls: KClass<out KeyValueSettings?> get() = IKey.DEFAULT_SETTING_IMPL_CLS

    val settings: KeyValueSettings get() = IKey.getSettingsFromCache(config)

    fun contains(key: String): Boolean = settings.hasKey(key)

    operator fun minusAssign(key: String) {
        settings.remove(key)
    }

    fun set(key: String, value: Any?, encrypt: Boolean = false) {
        settings.set(key, value, encrypt)
    }

    /**
     * Indexed assignment also calls SmartKey.refresh for this key, which the plain set does not.
     */
    operator fun set(key: String, encrypt: Boolean = false, value: Any?) {
        set(key, value, encrypt)
        SmartKey.refresh(config.name, key)
    }

    fun clear() {
        settings.clear()
        SmartKey.clearCache(config)
    }

}
