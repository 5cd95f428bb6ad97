package viewfinder

import android.view.View
import androidx.fragment.app.Fragment

/** Finds a view of a fragment's view by id; null before the fragment has a view. */
object ViewFinderHelper {
    @JvmStatic
    fun <T : View> findView(idRes: Int, fragment: Fragment): T? = fragment.view?.findViewById(idRes)
}
