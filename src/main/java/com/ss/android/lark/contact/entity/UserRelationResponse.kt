package com.ss.android.lark.contact.entity

/** The relation of the user to another. */
class UserRelationResponse
