package com.ss.android.lark.passportc.dwarf

import javax.inject.Scope

/** Marks a service that each user has one of, made in that user's scope. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class UserScope
