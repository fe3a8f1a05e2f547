/*
 * Declares an empty class, marked to suppress unused warnings.
 */
package com.brararix.diaryprivate;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
