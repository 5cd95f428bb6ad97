package com.bytedance.ee.bear.contract.doc

/** Where a docs page was opened from, as its link's "from" parameter tells. */
@Suppress("EnumEntryName")
enum class DocsOpenSource {
    base_instruction_docx
}
