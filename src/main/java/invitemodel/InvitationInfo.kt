package invitemodel

import com.bytedance.lark.pb.im.v2.GetContactTokenResponse
import com.larksuite.framework.callback.Entity

/**
 * The user's external invitation: its contact token and link, or the error that kept it from
 * coming.
 */
class InvitationInfo private constructor(val token: String?, val inviteUrl: String?, val expireTime: Long, val error: Entity.ErrorResult?) {
    val isSuccess get() = error == null && token != null

    companion object {
        @JvmStatic
        fun fromResponse(response: GetContactTokenResponse?) = if (response == null) fromError(Entity.ErrorResult("no contact token"))
            else InvitationInfo(response.token, response.url, response.expire_time, null)

        @JvmStatic
        fun fromError(error: Entity.ErrorResult) = InvitationInfo(null, null, 0, error)
    }
}
