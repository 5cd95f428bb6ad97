package com.ss.android.lark.security.compliance.api.model.filepolicy

/** A file-policy rule to check an operation on a file against. */
class PolicyModel

/** Who does the operation that a file policy checks. */
class AuthEntity

/** How a file-policy check runs. */
class ValidateConfig

/** The outcome of a file-policy check: whether the operation may go on, and why not. */
class ValidateResult(val isValid: Boolean = true, val reason: String? = null)
