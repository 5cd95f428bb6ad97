// Stand-in for the maker's AnnieX container SDK (outside code): the application-wide depends that
// its containers share; nothing in the app reads one yet.
package com.bytedance.android.anniex.base.depend

class ApplicationDepend
