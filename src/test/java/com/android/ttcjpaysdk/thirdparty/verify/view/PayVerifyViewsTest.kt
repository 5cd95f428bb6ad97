/*
 * Robolectric tests host payment-verification fragments in a bare FragmentActivity and check the
 * callbacks they send. PasswordFreeFragment gets its params and a Callback2 before it is added,
 * and each callback is recorded as a string so the test can assert their order. ForgetPwdFragment
 * is driven by the action in its ForgetPwdParams. With face pay it opens an alert dialog whose
 * buttons lead either to a face-pay result or to clearing the password input. With face verify it
 * opens a scheme that carries the dialog title and shows no dialog.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyViewModel
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PayVerifyViewsTest {
    /**
     * The fragment is added with commitNow and the looper is then drained, so posted view work is
     * done before any assertion.
     */
    private fun host(fragment: Fragment) = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each callback call is turned into a prefixed string, so one list shows both the order and
     * the arguments.
     */
    private class Heard : ForgetPwdFragment.Callback {
        val events = mutableListOf<String>()
        override fun onDialogShown(title: String) { events += "shown:$title" }
        override fun onPasswordLocked() { events += "locked" }
        override fun showLockDialog(title: String, buttonText: String) { events += "lock:$buttonText" }
        override fun onFacePayResult(paid: Boolean) { events += "paid:$paid" }
    }

    @Test
    fun passwordFreePageShowsItsDiscountAndTellsConfirmCloseAndCheck() {
        val events = mutableListOf<String>()
        val page = PasswordFreeFragment().apply {
            setParams(VerifyViewModel.VerifyParams("Save 1.00", null))
            setCallback(object : PasswordFreeFragment.Callback2 {
                override fun onShow(discountText: String) { events += "show:$discountText" }
                override fun onCloseRequested() { events += "close" }
                override fun onConfirm() { events += "confirm" }
                override fun onFirstFrame() { events += "frame" }
                override fun onCheckChanged(checked: Boolean) { events += "check:$checked" }
            })
        }
        host(page)
        val view = page.requireView()
        assertEquals("Save 1.00", view.findViewById<TextView>(R.id.cj_pay_discount).text.toString())
        view.findViewById<View>(R.id.cj_pay_confirm).performClick()
        view.findViewById<CheckBox>(R.id.cj_pay_no_pwd_check).performClick()
        view.findViewById<View>(R.id.cj_pay_close).performClick()
        // "show" and "frame" come from displaying the page, before any click; the checkbox starts
        // unchecked, so one click reports true.
        assertEquals(listOf("show:Save 1.00", "frame", "confirm", "check:true", "close"), events)
        page.setContentShown(false)
        // setContentShown(false) hides the whole root view with GONE.
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun forgetPasswordOffersFacePayWhichStaysUnpaidOrResetsTheInput() {
        val heard = Heard()
        val page = ForgetPwdFragment().apply {
            // The face-pay action together with isForgetPwd = true makes the forget button open
            // the alert dialog.
            setParams(VerifyViewModel.VerifyParams(null, VerifyViewModel.ForgetPwdParams(VerifyViewModel.BtnInfo(VerifyViewModel.ACTION_FACE_PAY, null, null)), isForgetPwd = true))
            callback = heard
        }
        host(page)
        page.forgetButton.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The positive button reports face pay as not paid, then asks for a lock dialog whose
        // button offers face pay.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("shown:Too many wrong passwords. Pay with your face?", "paid:false", "lock:Pay with face"), heard.events)

        heard.events.clear()
        // Text is typed first so the negative path can be seen clearing it.
        page.passwordWrapper!!.input.setText("1234")
        page.forgetButton.performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The negative button empties the input, reports "locked", and asks for a lock dialog
        // offering a password reset.
        assertEquals("", page.passwordWrapper!!.input.text.toString())
        assertEquals(listOf("shown:Too many wrong passwords. Pay with your face?", "locked", "lock:Reset password"), heard.events)
    }

    @Test
    fun faceVerificationOpensItsSchemeWithTheDialogTitle() {
        val heard = Heard()
        val page = ForgetPwdFragment().apply {
            // The scheme already has a query ("a=1"); the fragment is expected to add the dialog
            // title to it as forget_pass_modal_title.
            setParams(VerifyViewModel.VerifyParams(null, VerifyViewModel.ForgetPwdParams(VerifyViewModel.BtnInfo(VerifyViewModel.ACTION_FACE_VERIFY, null, "cjpay://face/verify?a=1"))))
            callback = heard
        }
        host(page)
        page.forgetButton.performClick()
        assertEquals("Verify your face to reset the password", Uri.parse(page.openedScheme).getQueryParameter("forget_pass_modal_title"))
        // The input is made INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, page.passwordWrapper!!.input.visibility)
        assertEquals(listOf("locked"), heard.events)
        // The face-verify path reports only "locked" and opens no alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
