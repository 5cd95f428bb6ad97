package docs

/**
 * The documents module's configuration, as the document bridge hands it out.
 */
interface IconAdapterHost
