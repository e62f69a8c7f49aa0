/*
 * Builds an empty Array<T> by casting a zero-length nullable array.
 */
@file:JvmName("a_2")

package kotlin

inline fun <reified T> a(): Array<T> = arrayOfNulls<T>(0) as Array<T>
