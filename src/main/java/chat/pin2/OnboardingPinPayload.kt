/*
 * A client-side onboarding pin payload that carries only an enabled flag; copy, logging and the
 * diff checks all use that flag, and isLocal marks it as local.
 */
package chat.pin2

import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinPayload
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinType

class OnboardingPinPayload(
    val enableOnboarding: Boolean = true
) : PinPayload(
    id = -50000L,
    type = PinType.ONBOARDING
) {

    override fun toLogString(): String {
        return super.toLogString() + "enable onboarding pin ${enableOnboarding}"
    }

    override fun copy(): OnboardingPinPayload {
        return OnboardingPinPayload(enableOnboarding = enableOnboarding)
    }

    override fun isContentSame(diffable: PinPayload): Boolean {
        // As in AddPinPayload, there is no same-instance shortcut; any other type fails, and the
        // flag and the base class decide the rest.
        if (diffable !is OnboardingPinPayload) return false

        if (enableOnboarding != diffable.enableOnboarding) return false

        return super.isContentSame(diffable)
    }

    override fun isItemSame(diffable: PinPayload): Boolean {
        if (diffable !is OnboardingPinPayload) return false
        return super.isItemSame(diffable)
    }

    override fun isLocal(): Boolean {
        return true
    }
}
