// Stands in for Anko Commons (org.jetbrains.anko:anko-commons 0.10.x, not on Maven Central): the
// startActivity<T>(pairs) call the screens use.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)
