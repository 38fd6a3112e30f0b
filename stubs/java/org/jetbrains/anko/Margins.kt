// Stands in for Anko (org.jetbrains.anko, anko-commons), which no registry here serves:
// the code also sets the four margins through a setMargin call, kept apart from the margin
// property (whose setter has the same JVM signature).
package org.jetbrains.anko

import android.view.ViewGroup

fun ViewGroup.MarginLayoutParams.setMargin(value: Int) = setMargins(value, value, value, value)
