/*
 * Holds one contact's phone number, which alone can be reassigned, a save-to-contacts flag, and
 * optional profile fields that default to null.
 */
package passport.profile

data class ContactInfo(
    var phone:String,
    val isSave2ContactEnabled: Boolean,
    val userId: String? = null,
    val name: String? = null,
    val avatar: String? = null,
    val department: String?  = null,
    val company: String? = null
)
