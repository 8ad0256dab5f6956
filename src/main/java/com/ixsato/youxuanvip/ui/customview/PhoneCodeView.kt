/*
 * Collects a six-entry code one input at a time from the field et_code and mirrors it into six
 * text boxes, each with an underline view. Every text change is moved out of the field into list
 * and the field is cleared right away, while a delete key press removes the last entry. After each
 * change, showCode rewrites all six boxes and setColor highlights the underline of the next empty
 * slot. Each time list reaches six entries the registered PhoneCodeFace is notified, and
 * getPhoneCode joins the entries back into one string.
 */
package com.ixsato.youxuanvip.ui.customview

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.face.PhoneCodeFace
import kotlinx.android.synthetic.main.layout_ed_verticaltion_code.view.*

class PhoneCodeView : RelativeLayout, TextWatcher, View.OnKeyListener {


    private var phoneCodeFace: PhoneCodeFace? = null

    // Entries in typing order, capped at six by afterTextChanged. Each entry is whatever text the
    // field held at that change, so pasted text becomes one entry.
    private var list = ArrayList<String>()
    private val color_default = Color.parseColor("#949494")
    private val color_focus = Color.parseColor("#ff3751")
    private var imm: InputMethodManager?=null

    constructor(context: Context) : super(context) {
        imm=context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        LayoutInflater.from(context).inflate(R.layout.layout_ed_verticaltion_code, this)
        initEvent()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        imm=context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        LayoutInflater.from(context).inflate(R.layout.layout_ed_verticaltion_code, this)
        initEvent()
    }


    /**
     * 初始化事件
     */
    private fun initEvent() {
        et_code.addTextChangedListener(this)
        et_code.setOnKeyListener(this)
        // Starts with the first slot highlighted, matching what setColor does for an empty list.
        v1.setBackgroundColor(color_focus)
    }

    override fun afterTextChanged(s: Editable) {
        // Clearing the field below fires afterTextChanged again with empty text, and this check
        // stops that nested call from adding anything.
        if (s.isNotEmpty()) {
            et_code.setText("")
            // When six entries are already held, new input is dropped, because the field has
            // already been cleared.
            if (list.size < 6) {
                list.add(s.toString())
                showCode()
                if(list.size==6){
                    phoneCodeFace?.onCodeInputFinish()
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Only ACTION_DOWN counts, so one press removes one entry and not a second on key-up. With
        // an empty list it returns false, letting the field handle the key.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            if (list.size > 0) {
                list.removeAt(list.size - 1)
                showCode()
                return true

            }
        }
        return false
    }

    /**
     * 显示code
     */
    private fun showCode() {
        var s1 = ""
        var s2 = ""
        var s3 = ""
        var s4 = ""
        var s5 = ""
        var s6 = ""
        // With three entries, boxes 1 to 3 get text and boxes 4 to 6 get "", which also blanks a
        // box emptied by a delete.
        if (list.size >= 1) {
            s1 = list[0]
        }
        if (list.size >= 2) {
            s2 = list[1]
        }
        if (list.size >= 3) {
            s3 = list[2]
        }

        if (list.size >= 4) {
            s4 = list[3]
        }
        if (list.size >= 5) {
            s5 = list[4]
        }
        if (list.size >= 6) {
            s6 = list[5]
        }
        tvCode1.text = s1
        tvCode2.text = s2
        tvCode3.text = s3
        tvCode4.text = s4
        tvCode5.text = s5
        tvCode6.text = s6
        setColor()
    }

    /**
     * 设置颜色
     */
    private fun setColor() {
        v1.setBackgroundColor(color_default)
        v2.setBackgroundColor(color_default)
        v3.setBackgroundColor(color_default)
        v4.setBackgroundColor(color_default)
        v5.setBackgroundColor(color_default)
        v6.setBackgroundColor(color_default)

        // The highlighted slot index equals list.size, so with 2 entries v3 is lit, and with 6
        // entries no underline is highlighted.
        if (list.size == 0) {
            v1.setBackgroundColor(color_focus)
        }
        if (list.size == 1) {
            v2.setBackgroundColor(color_focus)
        }
        if (list.size == 2) {
            v3.setBackgroundColor(color_focus)
        }
        if (list.size == 3) {
            v4.setBackgroundColor(color_focus)
        }
        if (list.size == 4) {
            v5.setBackgroundColor(color_focus)
        }
        if (list.size == 5) {
            v6.setBackgroundColor(color_focus)
        }
    }

    /**
     * 显示键盘
     */
    fun showSoftInput(){
        if(imm!=null&&et_code!=null){
            // The keyboard request runs 200 ms later on the field's message queue, not at once.
            et_code.postDelayed(Runnable { imm!!.showSoftInput(et_code, 0) },200)
        }
    }


    /**
     * 获取验证码
     */
    fun getPhoneCode():String{
        // Returns an empty string when nothing is entered, and a partial code as is.
        val sb = StringBuilder()
        for (code in list){
            sb.append(code)
        }
        return sb.toString()
    }
    /**
     * 设置输完监听
     */
    fun setOnCodeInputFinishLisener(phoneCodeFace: PhoneCodeFace){
        this.phoneCodeFace=phoneCodeFace
    }
}
