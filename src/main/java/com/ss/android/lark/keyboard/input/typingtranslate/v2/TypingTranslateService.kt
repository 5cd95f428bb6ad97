/*
 * Exposes, through its companion, a suspending fetch of the translation languages, bridging the
 * callback API of the translate service that CalcScrollPosConf supplies into a coroutine.
 */
package com.ss.android.lark.keyboard.input.typingtranslate.v2

import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.entity.translate.LanguageInfo
import com.ss.android.lark.chat.entity.translate.TranslateLanguageSetting
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import translateapi.TypingTranslateServiceApi
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Translates what the user types, through the signed-in user's translation service.
 */
class TypingTranslateService : TypingTranslateServiceApi {
    companion object {
        /** The languages that texts translate into, named in the device's language. */
        suspend fun fetchLanguages(): List<LanguageInfo> = suspendCoroutine { cont ->
            CalcScrollPosConf.getInstance().getTranslateService().getTranslateLanguages(object : IGetDataCallback<TranslateLanguageSetting> {
                // A failure resumes the coroutine with the error, so fetchLanguages rethrows it to
                // its caller; the callback must fire only once, because a second resume throws
                // IllegalStateException.
                override fun onError(err: ErrorResult) = cont.resumeWithException(err)

                // Locale.forLanguageTag parses each tag; for example, "ja" gives "Japanese" under
                // an English default locale.
                override fun onSuccess(data: TranslateLanguageSetting) =
                    cont.resume(data.languages.map { LanguageInfo(it, Locale.forLanguageTag(it).displayName) })
            })
        }
    }
}
