@file:JvmName("l_2")

package kotlin.io.path

import java.io.IOException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes

/**
 * In a chain of [PathNode], checks if [node] points to a file that already exists in the chain.
 * Compares file keys where both are known, else uses [Files.isSameFile] to make the decision.
 */
@ExperimentalPathApi
private fun c(node: PathNode): Boolean {
    // Only ancestors are checked, from the parent up to the root. The node is never compared with
    // itself.
    var current = node.parent
    while (current != null) {
        // Keys are compared only when both are known. A null key on either side uses the
        // filesystem check instead.
        if (current.key != null && node.key != null) {
            if (current.key == node.key) {
                return true
            }
        } else {
            // An I/O or security error counts as "not the same file", so the walk moves on to the
            // next ancestor.
            try {
                if (Files.isSameFile(current.path, node.path)) {
                    return true
                }
            } catch (ignore: IOException) {
            } catch (ignore: SecurityException) {
            }
        }
        current = current.parent
    }
    return false
}

@ExperimentalPathApi
private fun a(node: PathNode): Boolean = c(node)

/**
 * Attempts to read path's file key.
 * Returns null instead of failing even if the file doesn't exist or any I/O or other error occurs.
 */
@ExperimentalPathApi
private fun b(path: Path, vararg options: LinkOption): Any? = d(path, options)

@ExperimentalPathApi
private fun d(path: Path, options: Array<out LinkOption>): Any? =
    runCatching { path.readAttributes<BasicFileAttributes>(*options).fileKey() }.getOrNull()
