/*
 * Holds shared compile-time string constants in one object.
 */
package com.brararix.diaryprivate.configs

object ConstantValues{
    const val  APPTAG = "AgendaEventosReminder"
    const val ZEROADID = "00000000-0000-0000-0000-000000000000"
}
