/*
 * Two-value enum saying whether an icon is shown or gone.
 */
package com.brararix.diaryprivate.progressbar;

/**
 * 图标是否可见
 */
public enum SwapdroidIcon {

	Visible, Gone

}
