/*
 * Declares an empty interface with no members, used only as a type marker.
 */
package passport.chat

interface ChatMarker
