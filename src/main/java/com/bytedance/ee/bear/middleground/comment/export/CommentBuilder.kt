/*
 * Collects the configuration for a comment component in one mutable object. The constructor fixes
 * the activity, parent FrameLayout and FragmentManager. Each with-method stores one option and
 * returns the same builder, so calls can be chained. Options that never get a with-call keep their
 * declared defaults. The four lateinit properties have no default and must be set before anything
 * reads them. Apart from those four, fragment and matrixCallback, every property has a private
 * setter and can change only from inside the class.
 */
package com.bytedance.ee.bear.middleground.comment.export

import android.graphics.Matrix
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import k90.RenvilixCommentFunction
import li3.PageType
import n90.AdminPermission

/**
 * Every with-method mutates this instance rather than copying it, so reusing one builder for a
 * second component carries over every option set earlier.
 */
class CommentBuilder(
    val activity: FragmentActivity,
    val viewParent: FrameLayout,
    val fragmentManager: FragmentManager
) {
    /**
     * Reading mDocUrl, mToken, mPageType or mPermission before its with-method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDocUrl: String
    lateinit var mToken: String
    lateinit var mPageType: PageType
    var isWiki: Boolean = false
        private set
    lateinit var mPermission: Permission
    var newCardUi: Boolean = false
        private set
    var audioAvailable: Boolean = true
        private set
    var enableFontScale: Boolean = false
        private set
    var ownerChecker: OwnerChecker? = null
        private set
    /**
     * Stays null until withFetchDocOwnerInfo is called, so readers need a null check before
     * invoking the Pair-returning lambda.
     */
    var fetchDocOwnerInfo: (() -> Pair<String, String>)? = null
        private set
    var calcScrollPosConf: CalcScrollPosConf? = null
        private set
    /**
     * Defaults to a no-op lambda, so it can be invoked without a null check even when
     * withReadMessage was never called.
     */
    var readMessage: (List<String>) -> Unit = { }
        private set
    /**
     * Has a public setter and no with-method, so it is assigned directly.
     */
    var matrixCallback: ((String, FloatArray, Matrix) -> Unit)? = null
    var useWebDataControl: Boolean = false
        private set
    var subFileType: String = ""
        private set
    var commentType: Long = 1L
        private set
    var styleType: Long = 0L
        private set
    var showReaction: Boolean = true
        private set
    var showInsertImage: Boolean = false
        private set
    var showCommentImage: Boolean = false
        private set
    var enable: Boolean = false
        private set
    var interceptor: CommentInterceptor? = null
        private set
    var renvilixCommentFunction: RenvilixCommentFunction? = null
        private set
    var vcInfo: VcInfo? = null
        private set
    var adminPermission: AdminPermission? = null
        private set
    /**
     * fragment is publicly settable, whereas fragmentAttached below can only be changed from
     * inside this class.
     */
    var fragment: Fragment? = null
    var fragmentAttached = false
        private set

    var enableFilePreviewPermission = false
        private set

    fun withDocUrl(url: String): CommentBuilder {
        this.mDocUrl = url
        return this
    }

    fun withToken(token: String): CommentBuilder {
        this.mToken = token
        return this
    }

    fun withPageType(pageType: PageType): CommentBuilder {
        this.mPageType = pageType
        return this
    }

    fun withWiki(isWiki: Boolean): CommentBuilder {
        this.isWiki = isWiki
        return this
    }

    fun withPermission(per: Permission): CommentBuilder {
        mPermission = per
        return this
    }

    fun withNewCardUi(newCardUi: Boolean): CommentBuilder {
        this.newCardUi = newCardUi
        return this
    }

    fun withAudioAvailable(audioAvailable: Boolean): CommentBuilder {
        this.audioAvailable = audioAvailable
        return this
    }

    fun withEnableFontScale(enableFontScale: Boolean): CommentBuilder {
        this.enableFontScale = enableFontScale
        return this
    }

    fun withCommentType(commentType: Long): CommentBuilder {
        this.commentType = commentType
        return this
    }

    /**
     * Takes a non-null checker, so once it is set the builder offers no way back to null.
     */
    fun withOwnerChecker(isOwner: OwnerChecker): CommentBuilder {
        this.ownerChecker = isOwner
        return this
    }

    fun withFetchDocOwnerInfo(fetchDocOwnerInfo: () -> Pair<String, String>): CommentBuilder {
        this.fetchDocOwnerInfo = fetchDocOwnerInfo
        return this
    }

    /**
     * Accepts null, so it can also clear a previously set configuration; withInterceptor behaves
     * the same way.
     */
    fun withCalcScrollPosConf(calcScrollPosConf: CalcScrollPosConf?): CommentBuilder {
        this.calcScrollPosConf = calcScrollPosConf
        return this
    }

    fun withReadMessage(readMessage: (List<String>) -> Unit): CommentBuilder {
        this.readMessage = readMessage
        return this
    }

    fun withUseWebDataControl(useWebDataControl: Boolean): CommentBuilder {
        this.useWebDataControl = useWebDataControl
        return this
    }

    fun withSubFileType(subFileType: String): CommentBuilder {
        this.subFileType = subFileType
        return this
    }

    fun withStyleType(styleType: Long): CommentBuilder {
        this.styleType = styleType
        return this
    }

    fun withShowReaction(showReaction: Boolean): CommentBuilder {
        this.showReaction = showReaction
        return this
    }

    fun withShowInsertImage(showInsertImage: Boolean): CommentBuilder {
        this.showInsertImage = showInsertImage
        return this
    }

    fun withShowCommentImage(showCommentImage: Boolean): CommentBuilder {
        this.showCommentImage = showCommentImage
        return this
    }

    fun withEnable(enable: Boolean): CommentBuilder {
        this.enable = enable
        return this
    }

    fun withInterceptor(interceptor: CommentInterceptor?): CommentBuilder {
        this.interceptor = interceptor
        return this
    }

    /**
     * Unlike the other with-methods, this returns Unit, so it cannot sit in the middle of a chain
     * and must be called as its own statement.
     */
    fun withRenvilixCommentFunction(renvilixCommentFunction: RenvilixCommentFunction) {
        this.renvilixCommentFunction = renvilixCommentFunction
    }

    fun withVcInfo(vcInfo: VcInfo): CommentBuilder {
        this.vcInfo = vcInfo
        return this
    }

    fun withAdminPermission(adminPermission: AdminPermission): CommentBuilder {
        this.adminPermission = adminPermission
        return this
    }

    fun withEnableFilePreviewPermission(enableFilePreviewPermission: Boolean): CommentBuilder {
        this.enableFilePreviewPermission = enableFilePreviewPermission
        return this
    }
}
