package tech.pelvira.www.nani.ui.fragments.liuchen

import android.text.Editable
import android.text.TextWatcher

/**
 * Keeps a flow row's step name in step with its name field.
 */
class LiuchenTextWatcher(private val item: CreateLiuchenItem) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        item.data.name = s?.toString() ?: ""
    }
}
