// Stand-in for the maker's mini-app SDK (outside code): the kinds of open-platform apps.
package com.tt.refer.common.base

enum class AppType { GadgetAPP, WebAPP, BlockitAPP }
