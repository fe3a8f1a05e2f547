package com.brararix.diaryprivate;

/**
 * A convenient class to expose generated Bindings whose variable name is defined in a layout file.
 */
public class BR {
    /**
     * Index 0 stands for every binding variable.
     */
    public static final int _all = 0;
}
