package symbol

/**
 * Names one kind of in-meeting model; two symbols with the same name are the same model.
 */
data class Symbol(val name: String)
