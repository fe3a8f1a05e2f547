/*
 * Holds tag names and relative directory names as compile-time constants; directory values end in
 * a slash so a file name can be appended directly.
 */
package com.brararix.diaryprivate.configs

object FileDirectories{
    const val NOTESTAG = "NotesandMemo"

    const val NOTES_DIRECTORY = "NotesandMemo/"
    const val NOTES_TEMPDIRECTORY = "NotesandMemoTemp/"
    const val SHARE_PICS = "NotesShares"
    const val NOTES_CAMPICDIRECTORY = "NotesandMemoCampPicsTemp/"
    const val FOTO_DIRECTORY = "NotesPictures"
    const val NOTES_FILENAME = "NotesPictures"
    const val MAINTAG = "NotesandMemo"

   /**
    * Resolves to "NotesandMemo/.print/", a dot-prefixed folder nested inside the notes directory.
    */
   const val NOTES_DIRECTORY_PRINT = NOTES_DIRECTORY + ".print/"

}
