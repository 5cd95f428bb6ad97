package com.ss.android.lark.search.dto.info

/** A department found by search. */
class SearchDepartmentInfo : SearchBaseInfo()
