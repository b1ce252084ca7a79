package app.view

import android.view.View

/** Runs action on each click of the view. */
fun View.doOnClick(action: (View) -> Unit) = setOnClickListener { action(it) }
