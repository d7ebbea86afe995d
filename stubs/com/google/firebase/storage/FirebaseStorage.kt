// Stand-in for Firebase Storage: it writes uploads to target/firebase-storage.
package com.google.firebase.storage

import java.io.File

object FirebaseStorage {
    /**
     * This writes to a local file synchronously, while real Firebase Storage uploads
     * asynchronously through an UploadTask.
     */
    fun putBytes(path: String, bytes: ByteArray) = runCatching { File("target/firebase-storage", path).apply { parentFile.mkdirs() }.writeBytes(bytes) }.isSuccess
}
