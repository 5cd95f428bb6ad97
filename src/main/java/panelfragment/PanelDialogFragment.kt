package panelfragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import panelhost.BackPressListener

/**
 * A panel at the bottom of the screen, as high as its [heightRatio] of the screen; the back key
 * goes to its [backPressListener] first.
 */
open class PanelDialogFragment : DialogFragment() {
    var heightRatio: Float = 1f
    var backPressListener: BackPressListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = object : Dialog(requireContext(), theme) {
        override fun onBackPressed() {
            if (backPressListener?.onBackPressed() != true) super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (resources.displayMetrics.heightPixels * heightRatio).toInt())
        }
    }
}
