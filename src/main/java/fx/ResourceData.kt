package fx

/**
 * One stored page of a doc's resource (its token and key): the page's number (from 0) of the
 * resource's [totalPage], the batch (download) that it came in, its data, and which side wrote it.
 */
class ResourceData(
    var objToken: String,
    var resKey: String,
    var page: Int,
    var totalPage: Int,
    var batchNumber: String?,
    var data: String?,
) {
    var id: Long = 0
    var source: String? = null
    var createTime: Long = System.currentTimeMillis()

    /** Set when read from the store: every page of the resource is stored. */
    var complete = false

    fun isMultiPage(): Boolean = totalPage > 1

    fun isLastPage(): Boolean = page >= totalPage - 1

    fun isComplete(): Boolean = complete

    /** A resource of one page has no batch to be superseded by. */
    fun ignoresBatchCheck(): Boolean = !isMultiPage()

    override fun toString(): String = "ResourceData(resKey=$resKey, page=$page/$totalPage, batch=$batchNumber, id=$id)"
}
