/*
 * Declares file-private argument key constants, compiled into a JVM class named ProductFragmentKt.
 */
@file:JvmName("ProductFragmentKt")

package com.cyterio.inspectionkit.fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
