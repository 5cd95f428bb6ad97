/*
 * Adapter item carrying a key, an optional type name and a mutable alias description.
 */
package calendar.alias

import itemadapter.BaseAdapterItem

class AliasDescriptionItem constructor(key: String, typeName: String?, var aliasDescription: String?) : BaseAdapterItem(key, typeName) {
}
