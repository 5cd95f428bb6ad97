/*
 * Hands out process-wide ids 0, 1, 2 and so on, synchronized so that concurrent callers get
 * distinct values.
 */
package sequence

/**
 * 全局序列号生成器
 */
object IdGenerator {
    private var counter: Long = -1
    @Synchronized
    fun next(): Long {
        counter++
        return counter
    }
}
