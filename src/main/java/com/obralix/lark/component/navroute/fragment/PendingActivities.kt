package com.obralix.lark.component.navroute.fragment

/**
 * Activities of type T that a navigator has started and that are not shown yet.
 */
class PendingActivities<T>
