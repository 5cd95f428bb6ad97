package docx

import com.bytedance.ee.bear.browser.plugin.UIContainer
import com.bytedance.ee.bear.contract.doc.DocsOpenSource
import com.bytedance.ee.bear.document.DocViewModel
import com.bytedance.ee.bear.document.DocumentFragment
import doctype.PageType
import router.DocsRouter

/**
 * Makes the page of a docx and shows it over the content of the docs page of [uiContainer], under
 * the trace of that page's view model; null when the page has no fragment manager.
 */
class DocxFragmentFactory {
    fun create(token: String, uiContainer: UIContainer, viewModel: DocViewModel?): DocumentFragment? {
        val manager = uiContainer.hostFragmentManager() ?: return null
        val url = DocsRouter.getInstance().buildUrl(PageType.DOCX.typeName(), token,
            mapOf("from" to DocsOpenSource.base_instruction_docx.name))
        val fragment = DocumentFragment.newInstance(url, "docs_sub", viewModel?.traceId)
        manager.beginTransaction().add(uiContainer.layoutHolder().contentView().id, fragment, "docs_renvilix")
            .commitNowAllowingStateLoss()
        return fragment
    }
}
