package com.larksuite.framework.callback

/**
 * Gets the first page of a paged list, as a data callback.
 */
interface PagedResult<T> : IGetDataCallback<T>
