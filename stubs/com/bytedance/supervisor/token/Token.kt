// Stands in for the maker's privacy supervisor SDK (outside code): the token that a call to a
// guarded system API carries, by the id of the call site.
package com.bytedance.supervisor.token

class Token(val id: String)
