/*
 * Immutable selection parameters made through a nested builder; chat and message ids are given at
 * build time, and the other values fall back to builder defaults.
 */
package chat.select

class SelectParams private constructor(val chatId: String, val messageId: String, val selectType: Int,
                                       val disableList : List<String>, val additionalList: List<String>) {

    class Builder {
        /**
         * Type 2 is used when setSelectType is never called.
         */
        private var selectType = 2
        private var disableList: List<String> = emptyList()
        private var additionalList: List<String> = emptyList()

        fun setSelectType(type: Int) = apply { this.selectType = type }

        /**
         * Keeps the caller's list reference without copying it, so later changes to that list show
         * through in built params.
         */
        fun setDisableList(disableList: MutableList<String>) = apply { this.disableList = disableList }
        fun setAdditionalList(additionalList: MutableList<String>) = apply { this.additionalList = additionalList }


        fun build(chatId: String, messageId: String): SelectParams {
            return SelectParams(chatId, messageId, selectType, disableList, additionalList)
        }
    }
}
