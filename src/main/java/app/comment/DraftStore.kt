/*
 * Stores drafts under string keys. Images, text content or a whole DraftEntity can be saved under
 * a key, and getDraft may return null.
 */
package app.comment

import com.bytedance.ee.bear.middleground.comment.export.bean.CommentBean
import com.bytedance.ee.bear.middleground.comment.export.draft.DraftEntity

interface DraftStore {
    fun addImages(key: String, images: List<CommentBean.CommentDetail.ExtraEntity.CommentImageEntity>)
    /**
     * Shares its parameters with addImages; only the method name tells the two apart.
     */
    fun replaceImages(key: String, images: List<CommentBean.CommentDetail.ExtraEntity.CommentImageEntity>)
    fun getDraft(key: String): DraftEntity?
    fun saveContent(key: String, content: String)
    fun saveDraft(key: String, draft: DraftEntity)
}
