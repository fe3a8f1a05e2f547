/*
 * Single-method callback for a dialog click, taking no arguments and returning nothing.
 */
package com.brararix.diaryprivate.progressbar;

/**
 * 弹出框的点击事件
 */
public interface SwapdroidAlertDialogListener {
	public void OnClick();

}
