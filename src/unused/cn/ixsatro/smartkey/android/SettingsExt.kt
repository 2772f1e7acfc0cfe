/*
 * These overloads take a string resource id, resolve it to key text through AndroidSettings.s, and
 * forward to the string-keyed get and set.
 */
package cn.ixsatro.smartkey.android

import cn.ixsatro.smartkey.key.get
import cn.ixsatro.smartkey.key.set
import settings.KeyValueSettings

fun <T> KeyValueSettings.get(keyId: Int, defaultValue: T, cls: Class<*>, encrypt: Boolean = false): T {
  return get(AndroidSettings.s(keyId), defaultValue, cls, encrypt)
}

operator fun <T> KeyValueSettings.set(keyId: Int, value: T, encrypt: Boolean = false) {
  return set(AndroidSettings.s(keyId), value, encrypt)
}
