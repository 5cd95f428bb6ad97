package tableinfo

import androidx.lifecycle.ViewModel
import com.bytedance.ee.bear.bitable.cardview.GridViewLayoutType

/** The table and view that a base page shows, as the page reports them. */
class TableInfoViewModel : ViewModel() {
    var baseId: String? = null
    var tableId: String? = null
    var isSyncTable = false
    var viewId: String? = null
    var viewType = 0
    var gridViewLayoutType: GridViewLayoutType? = null
}
