// Stands in for Anko (org.jetbrains.anko, anko-commons), which no registry here serves:
// starting an activity by its class.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))
