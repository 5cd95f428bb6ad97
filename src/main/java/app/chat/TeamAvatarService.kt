/*
 * Declares team avatar operations: updating a team's avatar by numeric teamId with protobuf
 * RichText, and loading an avatar or its preview by key, all through callbacks.
 */
package app.chat

import com.bytedance.lark.pb.basic.v1.RichText
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.chat.AvatarMeta
import com.ss.android.lark.team.entity.Team

/**
 * 团队头像服务接口
 */
interface TeamAvatarService {

    fun updateTeamAvatar(
        teamId: Long,
        avatarKey: String,
        avatarMeta: AvatarMeta,
        richText: RichText,
        callback: IGetDataCallback<Team>
    )

    fun loadTeamAvatar(
        avatarKey: String,
        callback: IGetDataCallback<AvatarMeta>
    )

    fun loadTeamAvatarPreview(
        avatarKey: String,
        callback: IGetDataCallback<AvatarMeta>
    )
}
