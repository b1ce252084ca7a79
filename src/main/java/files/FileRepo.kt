/*
 * Suspending source of a file's bytes by path, with the outcome wrapped in a Result.
 */
package files

import app.home.items.Result

/** Reads a file's bytes: a bundled asset (LocalFileRepo) or a download (RemoteFileRepo). */
interface FileRepo {
    suspend fun getBinary(path: String): Result<ByteArray>
}
