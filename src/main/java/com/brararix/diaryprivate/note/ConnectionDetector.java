package com.brararix.diaryprivate.note;

/**
 * MainActivity keeps a field of this type (connectionDetector) and calls nothing on it.
 */
public class ConnectionDetector {
}
