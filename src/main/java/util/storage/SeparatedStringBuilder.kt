/*
 * Joins pieces of text with a separator, adding it only between elements and never doubling one
 * already at the join. Instances come from create, calls chain, and toString returns the joined
 * text.
 */
package util.storage

import java.io.File

/**
 * 字符拼接器，可以指定分隔符
 */
class SeparatedStringBuilder private constructor(currentSeparator: String) {

    private val sb = StringBuilder()
    private var separator: String = currentSeparator

    /**
     * 使用分隔符分割添加内容
     * 不允许添加空字符串
     */
    fun append(element: CharSequence?): SeparatedStringBuilder {
        return appendElement(element, false)
    }

    /**
     * 使用分隔符分割添加内容
     * @param allowEmpty 是否允许空字符串
     */
    fun appendElement(element: CharSequence?, allowEmpty: Boolean): SeparatedStringBuilder {
        // Null is skipped, and an empty element is skipped unless allowEmpty. If allowEmpty is
        // set, an empty element after existing text still adds a trailing separator.
        if (element != null && (element.isNotEmpty() || allowEmpty)) {
            // With separator "/", "a" then "/b" gives "a/b", and "a/" then "b" gives "a/b". The
            // separator is added only when neither side already has it.
            if (sb.isNotEmpty() && !sb.endsWith(separator) && !element.startsWith(separator)) {
                sb.append(separator)
            }
            sb.append(element)
        }
        return this
    }

    /**
     * 添加数组，不允许出现空字符串
     */
    fun appendAll(elements: Array<CharSequence?>?): SeparatedStringBuilder {
        if (elements != null) {
            for (element in elements) {
                append(element)
            }
        }
        return this
    }

    /**
     * 指定分隔符
     */
    fun setSeparator(separator: String): SeparatedStringBuilder {
        this.separator = separator
        return this
    }

    override fun toString(): String {
        return sb.toString()
    }

    /**
     * 伴生对象
     * 可以理解为java中的static静态域
     */
    companion object Factory {

        /**
         * 创建拼接器，默认分隔符为 File.separator
         */
        fun create(separator: String = File.separator): SeparatedStringBuilder {
            return SeparatedStringBuilder(separator)
        }

    }
}
