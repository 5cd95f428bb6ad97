/*
 * Supplies the current user's ID as a non-null String.
 */
package meeting.events

/**
 * 用户信息提供方，提供UserId
 */
interface UserIdProvider {
    fun getUserId(): String
}
