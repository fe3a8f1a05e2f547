package com.brararix.diaryprivate.imagetools;

/**
 * Receives the path of an image once the save tasks have written it.
 */
public interface ImageString {
    void onSavedImage(String image);
}
