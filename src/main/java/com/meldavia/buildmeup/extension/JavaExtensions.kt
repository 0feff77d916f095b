/*
 * Each function forwards its receiver as the first argument to a static method of a ...Kt class,
 * so Kotlin and Java callers share one implementation.
 */
package com.meldavia.buildmeup.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.rajawali3d.Object3D

// Kotlin call forms of the extension functions the Java ...Kt classes hold

fun Fragment.withActivity(callback: (FragmentActivity) -> Unit): Unit? = FragmentExtensionKt.withActivity(this, callback)

/**
 * A computed property: every read calls getAreaMeters again, and nothing is cached.
 */
val Object3D.areaMeters: Double get() = Object3DExtensionKt.getAreaMeters(this)

fun Object3D.height(): Double = Object3DExtensionKt.height(this)

fun Float.toNumberString(decimal: Int): String = NumberExtensionKt.toNumberString(this, decimal)

fun Double.toNumberString(decimal: Int): String = NumberExtensionKt.toNumberString(this, decimal)
