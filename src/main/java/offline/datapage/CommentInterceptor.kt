package offline.datapage

/** A stored page read for a page's data call: the result, and the page with its batch. */
class CommentInterceptor(
    val code: Int,
    val message: String,
    val data: String?,
    val page: Int,
    val totalPage: Int,
    val batchNumber: String?,
)
