/*
 * Pairs an integer code with a type string, both read-only.
 */
package com.quaratia.vv.travel.ui.model

class TypedCode(val code: Int, val type: String)
