// Stands in for the maker's privacy supervisor SDK (outside code, served by no registry): the error
// of a sensitive API call that the policy refuses.
package com.bytedance.supervisor.wrapper.common

class SensitiveAPIException(message: String) : Exception(message)
