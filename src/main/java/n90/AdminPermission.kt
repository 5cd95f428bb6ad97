package n90

/** What the tenant's admin allows with comments. */
class AdminPermission

/** What a choice in the comment panel's bottom popup hands back. */
class PopupCallbackParam
