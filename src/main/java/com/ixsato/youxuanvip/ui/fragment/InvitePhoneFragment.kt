/*
 * Screen where the user enters an 8-character invite code or an 11-digit phone number, has it
 * looked up, then binds it. Input can be typed, scanned through ScanActivity or filled from the
 * clipboard on each resume, and every one of these goes through afterTextChanged. That method
 * resets Next to unclickable and, when the text passes the length and regex check, shows the
 * loading dialog and asks the presenter for the matching user. A non-null user in
 * inviteUserInfoResult shows the avatar and name and enables Next, and Next sends the code to
 * bindInviteCode. bindSuccess then opens the main route.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.contract.InvitePhoneContract
import com.ixsato.youxuanvip.dialog.LoadingDialog
import com.ixsato.youxuanvip.presenter.InvitePhonePresenter
import com.ixsato.youxuanvip.ui.activity.ScanActivity
import com.ixsato.youxuanvip.utils.FilterUtils
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RegexUtil
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_invite_code.*

class InvitePhoneFragment : BaseTitleBarFragment(), InvitePhoneContract.InvitePhoneViewI,
        RxView.Action1, TextWatcher {

    // Shown when a lookup starts and dismissed in inviteUserInfoResult, whether or not a user came
    // back.
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var mPresent: InvitePhonePresenter


    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return this@InvitePhoneFragment.layoutInflater.inflate(R.layout.fragment_invite_code, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // mPresent is lateinit, so this throws unless initialize has already run.
        presenter.bind(mPresent)
    }

    override fun initialize() {
        setTitle("邀请码")
        mPresent = InvitePhonePresenter(this, context)
        loadingDialog = LoadingDialog(context)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, tvNext, llDelete, tvScan)
        edPhone.addTextChangedListener(this)
        // Only inviteUserInfoResult with a non-null bean makes Next clickable again.
        tvNext.isClickable = false
    }

    override fun onClick(view: View) {
        when (view) {
            tvNext -> {
                // Any edit makes Next unclickable again, so a click normally follows a successful
                // lookup of the current text.
                mPresent.bindInviteCode(edPhone.text.toString())
            }
            llDelete -> {
                // Clearing the field runs afterTextChanged, which hides llDelete and the user
                // card.
                edPhone.setText("")
            }
            tvScan -> {
                val intent = Intent(context, ScanActivity::class.java)
                startActivityForResult(intent, 333)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 333 is the scan request, 666 the scanner's success result
        if (resultCode == 666 && requestCode == 333) {
            val resultString = data?.getStringExtra("resultString")
            if (resultString == null) {
                showError("扫描失败，请重试")
            } else {
                // the invite code follows "inviteCode=" in the scanned text
                val list = resultString.split("inviteCode=")
                // For example, "abc?inviteCode=AB12CD34" splits into ["abc?", "AB12CD34"] and
                // fills in "AB12CD34". With no marker the list has one element and the error is
                // shown.
                if (list.size >= 2) {
                    edPhone.setText(list[1])
                    // setText has already started the lookup through afterTextChanged; this only
                    // puts the caret at the end.
                    edPhone.setSelection(list[1].length)
                } else {
                    showError("请扫描正确的二维码")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The presenter delivers any clipboard text through showClipboardString.
        mPresent.getClipboardString()
    }

    override fun showClipboardString(clipboardString: String) {
        // Blanks are removed first, so a pasted code with spaces can still meet the exact-length
        // check.
        edPhone.setText(FilterUtils.replaceBlank(clipboardString))
    }

    override fun inviteUserInfoResult(userInfoBean: UserInfoBean?) {
        // A null bean leaves Next disabled and the user card as afterTextChanged left it.
        userInfoBean?.let {
            ImageViewBind.setImage(context, ivAvatar, it.headimg, null, "circleCrop", 0)
            tvName.text = it.name
            rlUserInfo.visibility = View.VISIBLE
            tvNext.isClickable = true
            tvNext.setTextColor(Color.parseColor("#ffffff"))
            tvNext.text = "确定"
            tvNext.setBackgroundResource(R.drawable.bg_weixin_login)
        }
        loadingDialog.dismiss()
    }

    override fun afterTextChanged(s: Editable?) {
        // Every edit first restores the disabled look, even when the new text will start another
        // lookup.
        tvNext.isClickable = false
        tvNext.setTextColor(Color.parseColor("#000000"))
        tvNext.text = "请输入正确的邀请码"
        tvNext.setBackgroundResource(R.drawable.corner_gray_bg_cf_c20)
        s?.apply {
            if (this.toString().isNotEmpty()) {
                llDelete.visibility = View.VISIBLE
            } else {
                llDelete.visibility = View.GONE
            }
            // Example: "13812345678" has length 11 and is checked with regexPhone, and an
            // 8-character text is checked with regexInviteCode. Any other length only hides the
            // user card, with no request.
            if ((this.toString().length == 8 && RegexUtil.regexInviteCode(this.toString()))
                    || (this.toString().length == 11 && RegexUtil.regexPhone(this.toString()))
            ) {
                loadingDialog.show()
                mPresent.getInviteCodeUser(this.toString())
            } else {
                rlUserInfo.visibility = View.GONE
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun bindSuccess() {
        // The host activity is finished, so back does not return to this screen.
        ARouter.getInstance().build("/youxuanvip/main").navigation()
        activity?.finish()
    }

}
