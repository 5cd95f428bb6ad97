package com.ss.android.lark.contact.entity

/**
 * A contact of the login user.
 */
data class Contact(val id: String, val name: String?)
