package paging

/**
 * One page of a paged list; Query is what the page was asked by.
 */
interface PagedResult {
    interface Query
}
