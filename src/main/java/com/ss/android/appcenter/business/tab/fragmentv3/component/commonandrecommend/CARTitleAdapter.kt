package com.ss.android.appcenter.business.tab.fragmentv3.component.commonandrecommend

/** The title row of the favourites-and-recommended component, whose tabs pick what the icon grid shows. */
class CARTitleAdapter {
    enum class TabType { COMMON, RECENTLY }
}
