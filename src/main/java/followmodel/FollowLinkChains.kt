package followmodel

/**
 * The links opened one from another while following, the first the shared document.
 */
data class FollowLinkChains(val urls: List<String>)
