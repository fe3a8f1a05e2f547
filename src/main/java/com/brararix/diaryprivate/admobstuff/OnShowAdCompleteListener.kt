/*
 * Declares a single callback, onShowAdComplete, that takes no arguments and returns nothing.
 */
package com.brararix.diaryprivate.admobstuff

interface OnShowAdCompleteListener {
    fun onShowAdComplete()
}
