package rucket

/** The user's native-core job runner under the name that its callers use. */
typealias Rucket = ScopedRucket
