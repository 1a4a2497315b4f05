// Stand-in for Tencent's MMKV key-value store (served only with native libraries that cannot load
// here): each store hands on to Android's SharedPreferences of the same name.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(prefs: SharedPreferences) : SharedPreferences by prefs {
    companion object {
        private lateinit var context: Context

        /** Returns the folder the stores live in. */
        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            return context.filesDir.absolutePath
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV = MMKV(context.getSharedPreferences(mmapID, Context.MODE_PRIVATE))
    }
}
