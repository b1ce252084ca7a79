/*
 * Keeps the name field to at most 20 characters and copies each accepted edit into the fragment's
 * view model tool. It enables done only for a name that is not blank.
 */
package com.selrimex.toolapp.ui.fragments.tool_name

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class ToolNameTextWatcher(private val view: View, private val fragment: ToolNameFragment): TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val str = s.toString()
        // tool names are limited to 20 characters
        if(str.length>20) {
            // Setting the text fires this watcher again with the cut string, which then takes the
            // else branch. For example, pasting 25 characters keeps and stores the first 20.
            view.edit_txt_tool_name.setText(str.substring(0, 20))
            view.edit_txt_tool_name.setSelection(20)
        }
        else {
            view.btn_done.isEnabled = !str.isBlank()
            fragment.viewModel.tool.name = str
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
