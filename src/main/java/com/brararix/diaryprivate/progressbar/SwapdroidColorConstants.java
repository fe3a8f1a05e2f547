/*
 * Three hex colour strings as interface constants: one with eight digits including alpha, two with
 * six.
 */
package com.brararix.diaryprivate.progressbar;

public interface SwapdroidColorConstants {

    static final String NEGATIVE_COLOR = "#FFA9A7A8";
    static final String POSITIVE_COLOR = "#e25e20";
	static final String BACK_COLOR = "#12adc9";

}
