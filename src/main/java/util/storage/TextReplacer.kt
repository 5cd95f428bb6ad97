/*
 * Applies a fixed set of text substitutions collected through Builder. Plain string rules run
 * first in insertion order, then regex rules in insertion order, each working on the previous
 * result.
 */
package util.storage

/**
 * 文本替换器
 */
class TextReplacer private constructor(private val replaceMap: Map<String, String>,
                                       private val regexReplaceMap: Map<Regex, String>) {

    /**
     * （String, String）替换规则：将from替换为to
     * （Regex, String）替换规则：将能匹配from的正则表达式替换为to
     *
     * replaceMap保证替换顺序，因此必须是LinkedHashMap
     * 根据注释，实现类为LinkedHashMap，所以声明不允许是HashMap或者TreeMap
     */
    class Builder {

        /**
         * 需要替换的字符串
         */
        private val replaceMap: LinkedHashMap<String, String> = linkedMapOf()

        /**
         * 需要替换的正则表达式
         */
        private val regexReplaceMap: LinkedHashMap<Regex, String> = linkedMapOf()

        /**
         * 添加正则表达模式替换规则
         * @param from 正则表达式
         * @param to 替换后的文字
         */
        fun addRegex(from: String, to: String): Builder {
            // Compiles the pattern now, so an invalid pattern throws here rather than in
            // replaceAll.
            regexReplaceMap[from.toRegex()] = to
            return this
        }

        /**
         * 添加常规替换规则
         * @param from 原字符串
         * @param to 替换后的字符串
         */
        fun addReplacement(from: String, to: String): Builder {
            // Re-adding the same from replaces its target but keeps its original place in the
            // order.
            replaceMap[from] = to
            return this
        }

        /**
         * 构建方法
         */
        fun build(): TextReplacer {
            // Passes the builder's own maps, so rules added to this Builder after build also reach
            // the built replacer.
            return TextReplacer(replaceMap, regexReplaceMap)
        }
    }

    /**
     * 匹配并替换所有文字
     * 返回新的String对象
     */
    fun replaceAll(text: String): String {
        // 仅复制引用，不会新创建String对象
        var newText = text
        // 开始进行普通替换
        for (entry in replaceMap) {
            // 替换操作会创建新String对象
            newText = newText.replace(entry.key, entry.value, false)
        }
        // 开始进行正则表达式替换
        for (entry in regexReplaceMap) {
            // 替换操作会创建新String对象
            newText = entry.key.replace(newText, entry.value)
        }

        // Rules chain: with "a"→"b" and regex "b+"→"c", "aab" becomes "bbb" and then "c".
        return newText
    }
}
