/*
 * Describes the document behind one read-aloud item: token, type, title, owner, icon info and an
 * optional cover animation resource.
 */
package tts.items

import com.bytedance.ee.bear.widgets.lottie.CCMLottieRes
import com.bytedance.ee.util.algorithm.TokenMasker

data class TtsItemInfo(val docToken: String,
                       val docType: Int,
                       val docTitle: String,
                       val docOwner: String,
                       val docIconInfo: String,
                       val coverLottieRes: CCMLottieRes?) {

    /**
     * Masks the token through TokenMasker and logs only the icon info's length, so log lines keep
     * neither the raw token nor the full icon payload. The hashCode is derived from all
     * properties, so equal infos print the same prefix.
     */
    override fun toString(): String {
        return "TtsItemInfo(${hashCode()}){docToken: ${TokenMasker.mask(docToken)}, " +
                "docType: $docType, " +
                "docTitle: $docTitle, " +
                "docOwner: $docOwner, " +
                "docIconInfo(length): ${docIconInfo.length}}"
    }

    companion object {

    }
}
