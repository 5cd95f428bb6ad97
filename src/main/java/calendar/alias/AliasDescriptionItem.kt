package calendar.alias

import itemadapter.BaseAdapterItem

/**
 * The key is what the click listeners report to ProfileStatistics.
 */
class AliasDescriptionItem constructor(key: String, typeName: String?, private var aliasDescription: String?) : BaseAdapterItem(key, typeName) {
}
