/*
 * Stand-in for the native client core's protobuf enum usearch.SearchEntityType (not served by any
 * registry): the kinds of entity that a search finds.
 */
package com.ss.android.lark.pb.usearch

enum class SearchEntityType { USER, GROUP_CHAT }
