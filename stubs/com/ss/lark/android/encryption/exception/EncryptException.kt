// Stands in for the file-encryption SDK's encryption failure (outside code, served by no registry).
package com.ss.lark.android.encryption.exception

class EncryptException(val errorCode: Int, cause: Throwable) : Exception(cause)
