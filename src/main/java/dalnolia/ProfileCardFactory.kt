/*
 * A Dagger assisted factory that builds a CommentSender from a Bundle supplied at the call site.
 */
package dalnolia

import android.os.Bundle

import com.ss.android.lark.profile.func.v3.userprofile.CommentSender

import dagger.assisted.AssistedFactory

@AssistedFactory
interface ProfileCardFactory {
    fun create(params: Bundle): CommentSender
}
