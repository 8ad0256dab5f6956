package com.ixsato.youxuanvip.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

class KeyBoardUtils {
    companion object {
        fun showKeyboard(activity: Activity) {
            val view = activity.currentFocus ?: activity.window.decorView
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            view.post { imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) }
        }

        fun closeKeyboard(activity: Activity) {
            val view = activity.currentFocus ?: activity.window.decorView
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
