package bizresource

import com.ss.android.lark.diskmanage.Biz

/** A resource that belongs to one business of the app. */
interface BizResource {
    val biz: Biz
}
