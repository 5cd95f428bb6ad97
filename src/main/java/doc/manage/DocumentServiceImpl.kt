/*
 * Keeps the user's docs in memory, in three maps keyed by token: the docs themselves, a list of
 * title versions for each doc, and the offline docs. Most writes go through put, which records a
 * version when the title differs from the one held, tells the permission listener when a held
 * doc's lock flips, and calls changed. changed pushes the token onto the changed stream and hands
 * the docs listener a freshly sorted list. Created and deleted tokens also go out on their own
 * processors, and observeDocStatus follows the changed stream. Links are built and parsed by the
 * first DocsHostService that the service loader finds.
 */
package doc.manage

import android.content.Context
import android.net.ConnectivityManager
import androidx.fragment.app.FragmentActivity
import com.bytedance.ee.bear.contract.CopyToSpaceParams
import com.bytedance.ee.bear.contract.DocContract
import com.bytedance.ee.bear.contract.DocsListener
import com.bytedance.ee.bear.contract.DocumentCreateParams
import com.bytedance.ee.bear.contract.SpaceListener
import com.bytedance.ee.bear.contract.SyncListener
import com.bytedance.ee.bear.contract.create.DocumentCreateInfo
import com.bytedance.ee.bear.contract.offline.OfflineDoc
import com.bytedance.ee.bear.contract.offline.OfflineRenameData
import com.bytedance.ee.bear.document.DocumentActivity
import com.bytedance.ee.bear.list.FolderListener
import com.bytedance.ee.bear.list.dto.DocVersion
import com.bytedance.ee.bear.list.dto.Document
import com.bytedance.ee.bear.list.dto.ListDocs
import com.bytedance.ee.bear.list.dto.SpaceMakeCopyToSpaceResult
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.featuregating.FeatureGating
import com.ss.android.lark.saxmsa667.R
import docs.user.config.DocsHostService
import doctype.PageType
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import permission.PermissionListener
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The user's docs as the app knows them: the docs opened, made and copied, with their versions
 * (one for each title), and the docs kept for offline use; docs open in their docs page. Listeners
 * hear each change.
 */
class DocumentServiceImpl(private val context: Context) : DocumentService {
    /**
     * Documents are changed in place by move, status and state updates, so anyone holding one of
     * these objects sees those changes.
     */
    private val docs = ConcurrentHashMap<String, Document>()
    /**
     * Versions are kept in the order they are added, and the first entry's time is the creation
     * time used by ORDER_CREATED. Only resetDocs clears this map, so a deleted doc's history
     * stays.
     */
    private val versions = ConcurrentHashMap<String, CopyOnWriteArrayList<DocVersion>>()
    private val offlineDocs = ConcurrentHashMap<String, OfflineDoc>()
    /**
     * A PublishProcessor gives each subscriber only the tokens emitted after it subscribes;
     * nothing is replayed.
     */
    private val created = PublishProcessor.create<String>()
    private val deleted = PublishProcessor.create<String>()
    private val changed = PublishProcessor.create<String>()
    private var folderListener: FolderListener? = null
    private var docsListener: DocsListener? = null
    private var spaceListener: SpaceListener? = null
    private var syncListener: SyncListener? = null
    private var permissionListener: PermissionListener? = null
    private var sortOrder = ORDER_TITLE

    private val hosts get() = ClaymoreServiceLoader.loadFirst(DocsHostService::class.java)

    /**
     * Replaces any doc held under the same key. A version is added only when the title differs
     * from the held doc's: renaming A to B adds one, putting B again adds none, and a first put
     * adds one unless its title is null. The lock listener fires only for a replaced doc whose
     * lock changed.
     */
    private fun put(doc: Document) {
        val old = docs.put(doc.key, doc)
        if (old?.title != doc.title) versions.getOrPut(doc.key) { CopyOnWriteArrayList() }.add(DocVersion(doc.key, doc.title, System.currentTimeMillis()))
        if (old != null && old.locked != doc.locked) permissionListener?.onLockChanged(doc.key, doc.locked)
        changed(doc.key)
    }

    /**
     * The token is pushed first, then the whole list is rebuilt and sorted for the docs listener,
     * so every change costs a full sort.
     */
    private fun changed(key: String) {
        changed.onNext(key)
        docsListener?.onDocsChanged(getCachedDocs())
    }

    /**
     * The doc is stored only when none is held under its key, so opening a doc never overwrites
     * held state such as its status or lock; isCreate and openBlock are not read.
     */
    override fun openDocument(doc: Document, activity: FragmentActivity, isCreate: Boolean, openBlock: Boolean) {
        if (docs[doc.key] == null) put(doc)
        DocumentActivity.start(activity, doc.url)
    }

    /**
     * Uses the held doc's url when there is one, or else builds a url from the type name and the
     * key. With openComment, buildDocUrl adds open_comment=true, and its result is asserted
     * non-null.
     */
    override fun openDocInBrowser(context: Context, docKey: String, docType: Int, openComment: Boolean) {
        val url = docs[docKey]?.url ?: hosts.buildTokenUrl(PageType.nameOf(docType), docKey)
        DocumentActivity.start(context, if (openComment) hosts.buildDocUrl(url, null, null, mapOf<String?, String?>("open_comment" to "true"))!! else url)
    }

    /**
     * The held doc is changed in place without put, so no version is added; an unknown key does
     * nothing and no listener hears of it.
     */
    override fun moveDoc(key: String, targetFolderToken: String) {
        val doc = docs[key] ?: return
        doc.parentToken = targetFolderToken
        folderListener?.onDocMoved(key, targetFolderToken)
        changed(key)
    }

    /**
     * The copy gets the new title, and copyState gives it the held doc's folder, status, state and
     * flags; going through put records the new title as a version. The type argument is not read.
     */
    override fun renameDoc(key: String, title: String, type: Int) {
        docs[key]?.let { put(it.copy(title = title).also { copy -> copyState(it, copy) }) }
    }

    private fun copyState(from: Document, to: Document) {
        to.parentToken = from.parentToken
        to.status = from.status
        to.state = from.state
        to.shared = from.shared
        to.pinned = from.pinned
        to.starred = from.starred
        to.locked = from.locked
    }

    /**
     * Only a held doc is deleted. Its token goes out on the delete stream before changed runs, so
     * delete subscribers hear of it before the list listener does; its versions stay.
     */
    override fun deleteDoc(key: String) {
        if (docs.remove(key) != null) {
            deleted.onNext(key)
            changed(key)
        }
    }

    /**
     * Works like deleteDoc but skips the delete stream, so subscribers of subscribeDocDelete are
     * not told.
     */
    override fun removeDoc(key: String) {
        if (docs.remove(key) != null) changed(key)
    }

    override fun setDocStatus(key: String, status: Int) {
        docs[key]?.let {
            it.status = status
            changed(key)
        }
    }

    /**
     * removeFromParent clears the folder, so inFolder(null) then lists the doc among the docs that
     * have no folder.
     */
    override fun updateDocState(key: String, state: Int, removeFromParent: Boolean) {
        docs[key]?.let {
            it.state = state
            if (removeFromParent) it.parentToken = null
            changed(key)
        }
    }

    /** Takes the doc's info in place of the held one; [makeSubs] keeps the held doc's folder. */
    override fun updateDocInfo(doc: Document, makeSubs: Boolean, type: String?) {
        // With makeSubs, an incoming doc that has no folder takes the held doc's folder. This
        // changes the incoming object itself, and put then replaces the held doc wholesale, so
        // every other field comes from the incoming doc.
        docs[doc.key]?.let { if (makeSubs && doc.parentToken == null) doc.parentToken = it.parentToken }
        put(doc)
    }

    /**
     * Clears all three maps, but no token goes out on the changed stream, so observeDocStatus
     * followers are not told.
     */
    override fun resetDocs(context: Context) {
        docs.clear()
        versions.clear()
        offlineDocs.clear()
        docsListener?.onDocsChanged(getCachedDocs())
    }

    /**
     * Clears only the docs. Versions and offline docs stay, so a doc put again later adds to its
     * old history and keeps its old creation time for sorting.
     */
    override fun clearCache() {
        docs.clear()
        docsListener?.onDocsChanged(getCachedDocs())
    }

    override fun setFolderListener(listener: FolderListener?) {
        folderListener = listener
    }

    override fun setDocsListener(listener: DocsListener?) {
        docsListener = listener
    }

    override fun setSpaceListener(listener: SpaceListener?) {
        spaceListener = listener
    }

    override fun setSyncListener(listener: SyncListener?) {
        syncListener = listener
    }

    /**
     * An invalid order is ignored and nothing is refreshed; a valid one re-sends the list even
     * when it is unchanged.
     */
    override fun setSortOrder(order: Int) {
        if (isSortOrderValid(order)) {
            sortOrder = order
            refreshDocs()
        }
    }

    override fun isSortOrderValid(order: Int): Boolean = order == ORDER_TITLE || order == ORDER_CREATED

    override fun refreshDocs() {
        docsListener?.onDocsChanged(getCachedDocs())
    }

    override fun getFolderListener(): FolderListener? = folderListener

    override fun setPermissionListener(listener: PermissionListener?) {
        permissionListener = listener
    }

    /**
     * Each call makes a new subscription, which lasts until the returned Disposable is disposed.
     */
    override fun subscribeDocDelete(listener: DocContract.DocChangeListener): Disposable = deleted.subscribe { listener.onDocChanged(it) }

    override fun subscribeDocCreate(listener: DocContract.DocChangeListener): Disposable = created.subscribe { listener.onDocChanged(it) }

    override fun handleSyncedDoc(doc: OfflineDoc) {
        offlineDocs[doc.token] = doc
        syncListener?.onDocSynced(doc)
    }

    override fun deleteOfflineDocs(token: List<String>) {
        token.forEach { offlineDocs.remove(it) }
    }

    /**
     * The count is taken once, at call time; Flowable.just holds that number, not a live count.
     */
    override fun countOfflineDocs(token: List<String>): Flowable<Int> = Flowable.just(token.count { offlineDocs.containsKey(it) })

    override fun getCachedDocs(): ListDocs {
        val list = docs.values.toList()
        // In title order a null title sorts as an empty string. In created order a doc with no
        // versions, which happens when it was first put with a null title, sorts as time 0, ahead
        // of all the others; ties keep the order read from the map.
        return ListDocs(if (sortOrder == ORDER_TITLE) list.sortedBy { it.title.orEmpty() } else list.sortedBy { versions[it.key]?.firstOrNull()?.time ?: 0L })
    }

    /**
     * fromCallable takes the snapshot at subscription time, not when this method is called.
     */
    override fun getDocList(): Flowable<ListDocs> = Flowable.fromCallable { getCachedDocs() }

    override fun countDocs(list: List<String>): Flowable<Int> = Flowable.just(list.count { docs.containsKey(it) })

    /** Keeps each doc of the list for offline use. */
    override fun syncOfflineDocs() {
        // Each held doc goes through handleSyncedDoc, so the sync listener hears once for each
        // doc.
        docs.values.forEach { handleSyncedDoc(OfflineDoc(it.key, it.type, it.title, it.parentToken, System.currentTimeMillis())) }
    }

    override fun getOfflineDocs(folderType: Int, folderToken: String?, filterType: String?, asc: Boolean): Flowable<OfflineDoc> {
        // A null or empty folderToken or filterType turns that filter off, and filterType is
        // compared to the type's name. The list is sorted by title, with a null title as empty,
        // and reversed when asc is false.
        val list = offlineDocs.values.filter { (folderToken.isNullOrEmpty() || it.folderToken == folderToken) &&
            (filterType.isNullOrEmpty() || PageType.nameOf(it.type) == filterType) }.sortedBy { it.title.orEmpty() }
        return Flowable.fromIterable(if (asc) list else list.reversed())
    }

    override fun isDocShared(docToken: String): Flowable<Boolean> = Flowable.just(docs[docToken]?.shared == true)

    override fun getDocUrl(key: String): String = docs[key]?.url ?: hosts.resolveUrl(key)

    /**
     * takeLast keeps the newest count versions in their order: with three versions and a count of
     * 2 it gives the second and the third. A negative count throws at call time.
     */
    override fun getVersionHistory(key: String, count: Int): Flowable<DocVersion> = Flowable.fromIterable(versions[key].orEmpty().takeLast(count))

    override fun getDocVersions(url: String, count: Int): Flowable<DocVersion> = getVersionHistory(getDocKey(url), count)

    /** Drops the doc from the list held, so that it is read anew when next opened. */
    override fun clearDoc(token: String) {
        if (docs.remove(token) != null) changed(token)
    }

    /**
     * The work runs on each subscription. Every subscriber makes another doc, whose token is a
     * random UUID without dashes (32 hex characters). put's change notice goes out before the
     * created stream fires.
     */
    override fun createDocument(createInfo: DocumentCreateParams): Flowable<DocumentCreateInfo> = Flowable.fromCallable {
        val token = UUID.randomUUID().toString().replace("-", "")
        val url = hosts.buildTokenUrl(PageType.nameOf(createInfo.type), token)
        // A null title falls back to the default name, so the first put records that name as a
        // version.
        put(Document(token, createInfo.type, createInfo.title ?: getDocumentDefaultName(context, createInfo.type), url)
            .apply { parentToken = createInfo.folderToken })
        created.onNext(token)
        DocumentCreateInfo(token, url, createInfo.type)
    }

    override fun getDocumentDefaultName(context: Context, type: Int): String = context.getString(R.string.doc_untitled)

    override fun getDocIconName(context: Context, type: Int): String = "icon_" + PageType.nameOf(type)

    override fun fetchDocs(folderToken: String?, selectFolder: DocContract.FetchCallback) {
        selectFolder.onFetched(inFolder(folderToken))
    }

    private fun inFolder(folderToken: String?) = getCachedDocs().docs.filter { it.parentToken == folderToken }

    /**
     * A missing source throws inside the callable, so the Flowable ends in an error rather than
     * the call throwing. The copy takes only the type and title from the source, and its folder
     * from info.
     */
    override fun copyToSpace(info: CopyToSpaceParams): Flowable<SpaceMakeCopyToSpaceResult> = Flowable.fromCallable {
        val source = docs[info.token] ?: throw NoSuchElementException("no doc ${info.token}")
        val token = UUID.randomUUID().toString().replace("-", "")
        val url = hosts.buildTokenUrl(PageType.nameOf(source.type), token)
        put(Document(token, source.type, info.title ?: source.title, url).apply { parentToken = info.folderToken })
        SpaceMakeCopyToSpaceResult(token, url).also { spaceListener?.onCopiedToSpace(it) }
    }

    /**
     * Returns true only once the clock has passed expireTime in epoch milliseconds; an equal time
     * counts as not expired.
     */
    override fun checkDocExpired(expireTime: Long): Flowable<Boolean> = Flowable.just(System.currentTimeMillis() > expireTime)

    override fun isOfflineEnabled(): Boolean = FeatureGating.getInstance().isEnable("ccm.offline.enable", true)

    override fun isDocPinned(key: String): Flowable<Boolean> = Flowable.just(docs[key]?.pinned == true)

    override fun isDocStarred(docToken: String): Flowable<Boolean> = Flowable.just(docs[docToken]?.starred == true)

    /**
     * A blank or null title gives the default name, and so does an unknown token; the type passed
     * makes no difference, since getDocumentDefaultName ignores it.
     */
    override fun normalizeTitle(token: String): String = docs[token]?.let { doc ->
        doc.title?.trim()?.takeIf { it.isNotEmpty() } ?: getDocumentDefaultName(context, doc.type)
    } ?: getDocumentDefaultName(context, 0)

    override fun isDocLocked(docToken: String): Flowable<Boolean> = Flowable.just(docs[docToken]?.locked == true)

    /** Whether the doc has [status]: now, and with [follow] again at each change of the doc. */
    override fun observeDocStatus(token: String, status: Int, follow: Boolean): Flowable<Boolean> {
        // now reads the status at subscription. With follow, concatWith subscribes to changed once
        // now completes and then re-reads on each change to this token. It emits again even when
        // the value is unchanged, emits false after a deletion, and never completes.
        val now = Flowable.fromCallable { docs[token]?.status == status }
        return if (follow) now.concatWith(changed.filter { it == token }.map { docs[token]?.status == status }) else now
    }

    override fun fetchDocPage(token: String?, docType: Int, fromPage: Int, selectFolder: DocContract.FetchCallback) {
        // Pages hold PAGE_SIZE docs in the current sort order: fromPage 2 skips 40 and returns
        // docs 41 to 60, and a page past the end is empty. docType is not read.
        selectFolder.onFetched(inFolder(token).drop(fromPage * PAGE_SIZE).take(PAGE_SIZE))
    }

    /** The doc's token, of a key or of a docs link. */
    override fun getDocKey(key: String): String = if (key.contains("://")) hosts.parseBearUrl(key).token ?: key else key

    /**
     * Gives an empty Flowable, not an error, when no offline doc has this id.
     */
    override fun getOfflineDoc(offlineId: String): Flowable<OfflineDoc> = offlineDocs[offlineId]?.let { Flowable.just(it) } ?: Flowable.empty()

    override fun renameOfflineDoc(renameData: OfflineRenameData) {
        // Changes the offline doc in place; an unknown id is ignored, and no listener hears of the
        // rename.
        offlineDocs[renameData.offlineId]?.title = renameData.title
    }

    override fun getDocTitle(key: String): String? = docs[key]?.title

    /**
     * activeNetworkInfo is deprecated, hence the suppression; when there is no active network,
     * this returns false.
     */
    @Suppress("DEPRECATION")
    override fun isNetworkAvailable(): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    companion object {
        const val ORDER_TITLE = 0
        const val ORDER_CREATED = 1
        private const val PAGE_SIZE = 20
    }
}
