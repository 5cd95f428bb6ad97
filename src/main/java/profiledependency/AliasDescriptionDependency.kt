package profiledependency

/**
 * What the profile's alias row asks of its screen.
 */
interface AliasDescriptionDependency {
    /** Opens the editor of the alias and notes. */
    fun onAliasClick()
}
