/*
 * Declares two argument key strings that are private to this file.
 */
package com.cyterio.inspectionkit.fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
