package com.brararix.diaryprivate.note;

/**
 * MainActivity keeps a field of this type (cd) and calls nothing on it.
 */
public class ConnectionDetector {
}
