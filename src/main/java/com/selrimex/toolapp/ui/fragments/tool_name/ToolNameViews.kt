/*
 * Lookups on the fragment's root view. Each read searches the hierarchy again and throws if the id
 * is missing, since the types are non-null.
 */
package com.selrimex.toolapp.ui.fragments.tool_name

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.selrimex.toolapp.R

// The views of fragment_tool_name that the naming screen reads under their ids.

internal val View.img_tool_name: ImageView get() = findViewById(R.id.img_tool_name)

internal val View.edit_txt_tool_name: EditText get() = findViewById(R.id.edit_txt_tool_name)

internal val View.btn_done: Button get() = findViewById(R.id.btn_done)
