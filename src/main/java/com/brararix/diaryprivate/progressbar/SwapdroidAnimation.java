/*
 * Names three animation styles as enum constants with no fields or methods.
 */
package com.brararix.diaryprivate.progressbar;

/**
 * 动画效果
 *
 */
public enum SwapdroidAnimation {

	POP, SIDE, SLIDE

}
