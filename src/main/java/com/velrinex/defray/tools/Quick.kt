/*
 * Wraps one private SharedPreferences file in typed put and get calls. init must run before any
 * other member, since preferences is lateinit. Objects and lists are stored as Gson JSON strings.
 * Writes use apply, so they are visible at once and reach disk later. Two helpers keep a generated
 * device id and a count of free uses.
 */
package com.velrinex.defray.tools

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID

/**
 * 基于 SharedPreferences 的键值存储；Boolean 按 Int 保存，所以 1 读作 true
 */
object Quick {

    lateinit var preferences: SharedPreferences
        private set

    val gson = Gson()

    fun init(context: Context) {
        preferences = context.getSharedPreferences("quick", Context.MODE_PRIVATE)
    }

    /**
     * encode(key, Int) with any nonzero value also reads back as true.
     */
    fun encode(key: String, value: Boolean) = encode(key, if (value) 1 else 0)

    fun encode(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun encode(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun encode(key: String, value: Parcelable) = encode(key, gson.toJson(value))

    fun encode(key: String, value: List<Parcelable>) = encode(key, gson.toJson(value))

    fun decodeBoolean(key: String, default: Boolean): Boolean {
        // The contains check is what lets the default apply. A stored 0 reads false even when the
        // default is true.
        if (!preferences.contains(key)) return default
        return preferences.getInt(key, 0) != 0
    }

    /**
     * Missing keys read as an empty string, so callers test with isEmpty.
     */
    fun decodeString(key: String): String = preferences.getString(key, null) ?: ""

    fun <T : Parcelable> decodeParcelable(key: String, clazz: Class<T>): T? {
        // A missing key returns null through the elvis operator before Gson runs.
        return gson.fromJson(preferences.getString(key, null) ?: return null, clazz)
    }

    /**
     * reified keeps T in the TypeToken, so the elements parse as T. A missing key gives an empty
     * list.
     */
    inline fun <reified T> decodeList(key: String): List<T> {
        val json = preferences.getString(key, null) ?: return emptyList()
        return gson.fromJson(json, object : TypeToken<List<T>>() {}.type)
    }

    fun remove(vararg keys: String) {
        preferences.edit().apply { keys.forEach { remove(it) } }.apply()
    }

    // 设备唯一标识，第一次使用时生成并保存
    fun obtainUserUniqueId(): String {
        // An empty value means no id yet. The first call stores a random UUID, and later calls
        // read that one back.
        return decodeString("user_unique_id").ifEmpty {
            UUID.randomUUID().toString().also { encode("user_unique_id", it) }
        }
    }

    // 消耗一次免费次数，返回是否还有
    fun useFreeTimes(): Boolean {
        val times = preferences.getInt("free_times", 0)
        // The count never goes below zero. With 1 stored, a call writes 0 and returns true, and
        // the next call returns false.
        if (times <= 0) return false
        encode("free_times", times - 1)
        return true
    }
}
