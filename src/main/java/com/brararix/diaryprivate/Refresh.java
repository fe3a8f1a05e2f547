/*
 * Single-method callback for objects that can reload what they show.
 */
package com.brararix.diaryprivate;

public interface Refresh {
     void refresh();
}
