/*
 * Names a ScopeOwner for the chat window without adding any members.
 */
package chat.window

import chat.contract.ScopeOwner

interface ChatWindowScope:ScopeOwner
