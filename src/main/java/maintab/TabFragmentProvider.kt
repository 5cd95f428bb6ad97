package maintab

import androidx.fragment.app.Fragment

/**
 * 根据 tabKey 创建对应 Tab 的 Fragment
 */
interface TabFragmentProvider {
    /**
     * @param tabKey 标识某个Tab应用
     */
    fun createFragment(tabKey: String): Fragment
}
