/*
 * Builds printable HTML pages from a note's title, text and optional image path. printAsHtml
 * assembles the full page and passes it with the context to PrintTools.doWebViewPrintFileAccess;
 * getPrintHtml builds the same page and returns it; getPrintHtmlHeader returns only the styled
 * head and the title. The object keeps no state. Each method carries its own copy of the style
 * block and title markup, so a change to one copy has to be repeated in the others for the outputs
 * to stay alike.
 */
package com.brararix.diaryprivate.printing

import android.content.Context
import android.text.TextUtils
import android.util.Log
import java.io.File

object PrintHtml {
    /**
     * Builds the page in a fixed order (style block and print icon, title, optional image, escaped
     * content, closing tags) and hands it off for printing; nothing is returned.
     */
    fun printAsHtml(mContext: Context, thetitle: String, thecontent: String, selectedImagePath: String?){
        // The title is escaped, so markup characters in it print as text.
        val tableheader = "<p align=\"center\" style=\"font-size: 20pt;\"><b>${TextUtils.htmlEncode(thetitle)}</b></p>"

        // Stays empty when the path is null or empty, so no image paragraph is added at all.
        var selectedimage = ""

        if(selectedImagePath != null  && selectedImagePath.isNotEmpty()){ // include the picked image when a path is set


            val imageFile = File(selectedImagePath)

            val imagePath = "file://$imageFile"
            Log.e("NotesandMemo", " Imagepath is $imagePath")
            // The existence check only affects logging; the image tag below is built whether or
            // not the file is there.
            if (imageFile.exists())
            {
                Log.e("NotesandMemo", " file exists ")
            }

            Log.e("NotesandMemo", " absolute Imagepath is " + imageFile.absolutePath)

            // The image is always drawn at 300 by 300, whatever its own proportions.
            selectedimage = "<p align=\"center\" \"><img src=$imagePath width='300' height='300'></p>"
        }


        // The content is escaped and its newlines become <br> so line breaks survive in HTML.
        val body = tableheader + selectedimage + """
             <p><br><br>${TextUtils.htmlEncode(thecontent).replace("\n", "<br>")}</p>
             """.trimIndent()

        val css = "<html>\n" + "<head>\n" + "<style>\n"+"\n" +"table {\n" +
                "    table-layout: auto;\n" +
                "    border-collapse: collapse;\n" +
                "\n" +
                "     margin-left:auto;\n" +
                "    margin-right:auto;\n" +
                "\n" +
                "  }\n" +
                "\n" +
                "\n" +
                "  p {\n" +
                "    margin-top: 50px;\n" +
                "    margin-bottom: 50px;\n" +
                "    margin-right: 20px;\n" +
                "    margin-left: 20px;\n" +
                "  }\n" +
                "\n" +
                "\n" +
                "table td {\n" +
                "    border: 1px solid #ccc;\n" +
                "     white-space:nowrap;\n" +
                "}\n" +
                "table .absorbing-column {\n" +
                "    width: 100%;\n" +
                "}\n" +
                "\n" +
                "table th {\n" +
                "    text-align: left;\n" +
                "     white-space:nowrap;\n" +
                "  border: 1px solid #ccc;\n" +
                "}\n" +
                "\n" +
                "\n" +
                "</style>\n" + "</head>\n"+"\n"+
                "<body><p align=\"center\" \"><img src=file:///android_res/drawable/printicon.png width='100' height='100'><br></p>"

        val html = css + body +"</body>" + "</html>"


        Log.e("NotesandMemo", " Printing now")

        // Printing happens in PrintTools, which receives the complete document as one string.
        PrintTools.doWebViewPrintFileAccess(html, mContext)

    }

    /**
     * Builds the same page as printAsHtml but returns it instead of printing.
     */
    fun getPrintHtml(mContext: Context, thetitle: String, thecontent: String, selectedImagePath: String?): String {
        // Title markup matches printAsHtml, including the bold tag and 20pt size.
        val tableheader = "<p align=\"center\" style=\"font-size: 20pt;\"><b>${TextUtils.htmlEncode(thetitle)}</b></p>"

        var selectedimage = ""

        if(selectedImagePath != null  && selectedImagePath.isNotEmpty()){ // include the picked image when a path is set


            val imageFile = File(selectedImagePath)

            val imagePath = "file://$imageFile"
            Log.e("NotesandMemo", " Imagepath is $imagePath")
            if (imageFile.exists())
            {
                Log.e("NotesandMemo", " file exists ")
            }

            Log.e("NotesandMemo", " absolute Imagepath is " + imageFile.absolutePath)

            selectedimage = "<p align=\"center\" \"><img src=$imagePath width='300' height='300'></p>"
        }


        // Content is escaped and newlines become br tags, as in printAsHtml, so "a<b\nc" becomes
        // "a&lt;b<br>c".
        val body = tableheader + selectedimage + """
             <p><br><br>${TextUtils.htmlEncode(thecontent).replace("\n", "<br>")}</p>
             """.trimIndent()

        val css = "<html>\n" + "<head>\n" + "<style>\n"+"\n" +"table {\n" +
                "    table-layout: auto;\n" +
                "    border-collapse: collapse;\n" +
                "\n" +
                "     margin-left:auto;\n" +
                "    margin-right:auto;\n" +
                "\n" +
                "  }\n" +
                "\n" +
                "\n" +
                "  p {\n" +
                "    margin-top: 50px;\n" +
                "    margin-bottom: 50px;\n" +
                "    margin-right: 20px;\n" +
                "    margin-left: 20px;\n" +
                "  }\n" +
                "\n" +
                "\n" +
                "table td {\n" +
                "    border: 1px solid #ccc;\n" +
                "     white-space:nowrap;\n" +
                "}\n" +
                "table .absorbing-column {\n" +
                "    width: 100%;\n" +
                "}\n" +
                "\n" +
                "table th {\n" +
                "    text-align: left;\n" +
                "     white-space:nowrap;\n" +
                "  border: 1px solid #ccc;\n" +
                "}\n" +
                "\n" +
                "\n" +
                "</style>\n" + "</head>\n"+"\n"+
                "<body><p align=\"center\" \"><img src=file:///android_res/drawable/printicon.png width='100' height='100'><br></p>"

        // The returned string is a complete document, closing tags included.
        return css + body +"</body>" + "</html>"

    }

    fun getPrintHtmlHeader( thetitle: String): String {
        // Unlike the other two methods, the title is not bold, and newlines in it become br tags,
        // so a multi-line heading keeps its breaks.
        val tableheader = "<p align=\"center\" style=\"font-size: 20pt;\">${TextUtils.htmlEncode(thetitle).replace("\n", "<br>")}</p>"

        val css = "<html>\n" + "<head>\n" + "<style>\n"+"\n" +"table {\n" +
                "    table-layout: auto;\n" +
                "    border-collapse: collapse;\n" +
                "\n" +
                "     margin-left:auto;\n" +
                "    margin-right:auto;\n" +
                "\n" +
                "  }\n" +
                "\n" +
                "\n" +
                "  p {\n" +
                "    margin-top: 50px;\n" +
                "    margin-bottom: 50px;\n" +
                "    margin-right: 20px;\n" +
                "    margin-left: 20px;\n" +
                "  }\n" +
                "\n" +
                "\n" +
                "table td {\n" +
                "    border: 1px solid #ccc;\n" +
                "     white-space:nowrap;\n" +
                "}\n" +
                "table .absorbing-column {\n" +
                "    width: 100%;\n" +
                "}\n" +
                "\n" +
                "table th {\n" +
                "    text-align: left;\n" +
                "     white-space:nowrap;\n" +
                "  border: 1px solid #ccc;\n" +
                "}\n" +
                "\n" +
                "\n" +
                "</style>\n" + "</head>\n"+"\n"+
                "<body><p align=\"center\" \"><img src=file:///android_res/drawable/printicon.png width='100' height='100'><br></p>"

        // The result ends inside the open body with no closing tags, so anything appended later
        // lands after the title.
        return css + tableheader

    }


}
