// Stands in for the file-encryption SDK's decryption failure (outside code, served by no registry).
package com.ss.lark.android.encryption.exception

class DecryptException(val errorCode: Int, cause: Throwable) : Exception(cause)
