/*
 * Wraps a list of string IDs in one immutable value with generated equality.
 */
package com.brarofen.group.bean

data class DeletePwIds(
    val ids: List<String>
)
