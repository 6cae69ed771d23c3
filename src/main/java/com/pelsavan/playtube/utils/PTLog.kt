package com.pelsavan.playtube.utils

import android.util.Log

/** App log with one place to silence or redirect it. */
object PTLog {
    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
