package voteextension

import extension.ExtensionBase

/**
 * The vote plugin's extension of the IM module.
 */
class VoteExtension : ExtensionBase
