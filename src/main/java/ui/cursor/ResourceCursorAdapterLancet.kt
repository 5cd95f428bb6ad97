/*
 * Both views are inflated through inflateLayout, which takes a start time and then passes it, the
 * layout id, the new view and the inflater to InflateTracker.record. The inflater is fetched once
 * at construction through getSystemServiceSafely, which redirects only a "connectivity" request
 * made on an Activity to the application context, falling back to the Activity's own service if
 * that throws.
 */
package ui.cursor

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cursoradapter.widget.CursorAdapter
import com.ss.android.lark.log.Log
import p17.ErrorReporter
import p74.InflateTracker

/**
 * Cursor adapter that inflates one layout resource for both the item view and the drop-down view.
 * System service lookups are routed through a connectivity hook.
 */
abstract class ResourceCursorAdapterLancet(
    context: Context,
    private val newViewLayoutId: Int,
    cursor:Cursor?,
    autoRequery: Boolean
) :
    CursorAdapter(context, cursor, autoRequery){
    /**
     * Starts equal to newViewLayoutId and nothing here changes it, so drop-down rows use the item
     * layout.
     */
    private var dropDownLayoutId:Int = newViewLayoutId
    /**
     * The layout inflater service name is not "connectivity", so this lookup takes the plain
     * getSystemService path.
     */
    private val inflater = context.getSystemServiceSafely(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater



    override fun newView(context: Context, cursor: Cursor, parent:ViewGroup): View {
        return inflateLayout(inflater, newViewLayoutId, parent, false)
    }

    override fun newDropDownView(context: Context, cursor: Cursor, parent:ViewGroup): View {
        return inflateLayout(inflater, dropDownLayoutId, parent, false)
    }

    companion object{
        @JvmStatic
        fun Context?.getSystemServiceSafely(serviceName:String):Any? {
            if("connectivity".equals(serviceName)) {
                val context = this ?: return null
                return if (context is Activity) {
                    try {
                        ErrorReporter.record("androidx.cursoradapter:cursoradapter", "ResourceCursorAdapter", "30")
                        Log.i("ConnectivityServiceLancet", "lancet hook connectivity for activity: ${context.javaClass.simpleName}")
                        context.applicationContext.getSystemService(serviceName)
                    }catch (e:Exception){
                        ErrorReporter.record("androidx.cursoradapter:cursoradapter", "ResourceCursorAdapter", "34")
                        Log.e("ConnectivityServiceLancet", "lancet hook connectivity for activity: ${context.javaClass.simpleName} failed",e)
                        context.getSystemService(serviceName)
                    }
                }else {
                    context.getSystemService(serviceName)
                }
            }else{
                // A null receiver throws NullPointerException here, while in the connectivity
                // branch it returns null.
                return this!!.getSystemService(serviceName)
            }
        }

        @JvmStatic
        fun inflateLayout(
            inflater: LayoutInflater,
            layoutId: Int,
            viewGroup: ViewGroup?,
            attachToRoot: Boolean
        ): View {
            // The time is taken before inflating, so the recorded start precedes the inflation.
            val systemMillis = System.currentTimeMillis()
            return inflater.inflate(layoutId, viewGroup, attachToRoot).also {
                InflateTracker.record(systemMillis, layoutId, it, inflater)
            }
        }
    }

}
