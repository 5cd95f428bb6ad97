package moments.user

/**
 * A moments user as the lists show them.
 */
class MomentsUserInfo(val userId: String, val name: String, val avatarKey: String?)
