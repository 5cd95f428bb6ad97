package bindlink

/** The binding-link panel, under the name that the OAuth login view uses. */
typealias LinkPopup = lh4.BindLinkHelper
