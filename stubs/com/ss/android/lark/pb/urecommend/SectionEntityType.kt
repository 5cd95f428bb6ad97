/*
 * Stand-in for the native client core's protobuf message urecommend.SectionEntityType (not served by
 * any registry): one section of a recommendation, by the entity types that it lists.
 */
package com.ss.android.lark.pb.urecommend

import com.ss.android.lark.pb.usearch.SearchEntityType

class SectionEntityType(@JvmField val entity_types: List<SearchEntityType>) {
    class Builder {
        private var entityTypes: List<SearchEntityType> = emptyList()

        fun entityTypes(types: List<SearchEntityType>) = apply { entityTypes = types }

        fun build() = SectionEntityType(entityTypes)
    }
}
