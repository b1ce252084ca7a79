package com.selrimex.toolapp.ui.fragments.login

/** The button the login screen was left by. */
enum class ArgsFrom { SKIP }
