/*
 * Typed view lookups on MainActivity. Every read searches again with findViewById or the fragment
 * manager, and nothing is cached, so a caller reading a view often may keep it in a local.
 */
package com.selrimex.toolapp.ui.activities.main

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selrimex.toolapp.R

// The views of activity_main that MainActivity reads under their ids.

internal val MainActivity.toolbar: Toolbar get() = findViewById(R.id.toolbar)

/**
 * Nullable: a layout without this id yields null instead of failing. toolbar and bottomBar, typed
 * non-null, throw instead.
 */
internal val MainActivity.appbar: AppBarLayout? get() = findViewById(R.id.appbar)

internal val MainActivity.txt_title: TextView? get() = findViewById(R.id.txt_title)

internal val MainActivity.img_logo: ImageView? get() = findViewById(R.id.img_logo)

internal val MainActivity.bottomBar: BottomNavigationView get() = findViewById(R.id.bottomBar)

/**
 * The !! throws NullPointerException when no fragment holds this id, such as before the content
 * view is set.
 */
internal val MainActivity.nav_host_fragment: Fragment get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
