/*
 * Builds one note's content as a JSON array whose elements are single-key objects holding text, a
 * media item id or an image path. Elements appear in the order of the add calls, and toString
 * gives the string that NoteContentParser reads back using the same key constants.
 */
package com.brararix.diaryprivate.note;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笔记内容构造器。是单个note中的内容构造器。
 * 内容格式举例：[{"text":"text1"},{"text":"text2"},{"imageId":100},{"imageId":101}]
 */
public class NoteContentBuilder {
    private static final String TAG = "NoteContentBuilder";

    /**
     * These keys are also matched by NoteContentParser, so renaming one stops stored notes from
     * being read.
     */
    public static final String JSON_TYPE_TEXT = "text";
    public static final String JSON_TYPE_IMAGE_ID = "imageId";
    public static final String JSON_TYPE_IMAGE_PATH = "imagePath";

    private JSONArray note = new JSONArray();

    public NoteContentBuilder() {
    }//default constructor


    @Override
    public String toString() {
        return note.toString();
    }

    public boolean addText(String contentTxt) {
        // Only null is rejected; an empty string is stored as {"text":""}.
        if (contentTxt == null) return false;
        //[{"text":"text1"},{"text":"text2"}]
        JSONObject jo = new JSONObject();
        try {
            jo.put(JSON_TYPE_TEXT, contentTxt);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
        note.put(jo);
        return true;
    }

    public boolean addImage(long mediaItemId) {
        // Only -1 is refused as "no item"; 0 and other negative ids are stored.
        if (mediaItemId == -1) return false;
        //格式如 {"imageId":100}
        JSONObject jo = new JSONObject();
        try {
            jo.put(JSON_TYPE_IMAGE_ID, mediaItemId);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
        note.put(jo);
        return true;
    }

    public boolean addImage(String imagePath) {
        // The path is stored as given, without checking that the file exists.
        if (imagePath == null) return false;
        //格式如 {"imagePath":"data/data/com.brararix.diaryprivate/files/Pictures/a.png"}
        JSONObject jo = new JSONObject();
        try {
            jo.put(JSON_TYPE_IMAGE_PATH, imagePath);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
        note.put(jo);
        return true;
    }
}
