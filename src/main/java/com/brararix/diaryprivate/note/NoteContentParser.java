/*
 * Turns a note's stored JSON array into an ordered list of Media items. The constructor parses
 * once and caches the list, and the text and first-bitmap helpers read from that cache. After a
 * parse failure the list is null, so the helpers return "" or null instead of throwing.
 */
package com.brararix.diaryprivate.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.brararix.diaryprivate.util.bitmaputil.BitmapSource;
import com.brararix.diaryprivate.util.bitmaputil.BitmapUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 将note字段数据拆分为一个一个的图片和文字
 */

public class NoteContentParser {
    private static final String TAG = "NoteContentParser";

    private Context context;
    private final String jsonContent;
    /**
     * Null both before the first parse and after a failed one, so calling parse() again after a
     * failure re-reads the string.
     */
    private List<Media> list = null;

    /**
     * @param jsonContent 媒体数据（图与文），是一个json字段。类似 [{"imageId":100},{"imageId":101},{"text":"text1"},{"text":"text2"}]
     */
    public NoteContentParser(Context context, String jsonContent) {
        this.context = context;
        this.jsonContent = jsonContent;
        parse();
    }

    /**
     * 将媒体数据拆分为List<Media>并解析返回
     *
     * @return 解析结果，解析失败返回null
     */
    public List<Media> parse() {
        if (list != null) return list;
        this.list = new ArrayList<>();
        try {
            // A malformed string throws JSONException, which is caught below.
            JSONArray array = (JSONArray) new JSONTokener(jsonContent).nextValue();
            for (int i = 0; i < array.length(); i++) {
                //每个 JSONObject 只保存一种媒体内容
                JSONObject jsonObject = array.getJSONObject(i);
                Iterator<String> keys = jsonObject.keys();
                // Only the first key of each object is read. Empty objects and unknown keys add
                // nothing; [{"text":"a"},{"imageId":5}] gives text "a" then picture 5.
                if (keys.hasNext()) {
                    String key = keys.next();
                    if (key.equals(NoteContentBuilder.JSON_TYPE_TEXT))
                        list.add(Media.ofTxt(jsonObject.getString(key)));
                    else if (key.equals(NoteContentBuilder.JSON_TYPE_IMAGE_ID))
                        list.add(Media.ofPic(jsonObject.getLong(key)));
                    else if (key.equals(NoteContentBuilder.JSON_TYPE_IMAGE_PATH))
                        list.add(Media.ofPic(jsonObject.getString(key)));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            // The partly built list is discarded, so callers get either the whole note or null.
            list = null;
        }
        return list;
    }

    /**
     * 将所有所有文字内容拼合为1个字符串，用作搜索
     */
    public String getAllStringAsOne(String separator) {
        if (list == null) return "";
        StringBuilder builder = new StringBuilder();
        // The separator follows every text, including the last; texts "a" and "b" with "," give
        // "a,b,".
        for (Media media : list)
            if (media.isTxt()) {
                builder.append(media.getTxt());
                builder.append(separator);
            }
        return builder.toString();
    }

    /**
     * 读取此笔记包含的第1个文本内容
     */
    public String getFirstString() {
        if (list == null) return "";
        for (Media media : list)
            if (media.isTxt())
                return media.getTxt();
        return "";
    }

    /**
     * 读取此笔记包含的第一幅图，并转换为所需尺寸Bitmap
     */
    public Bitmap getFirstBitmap(BitmapUtil.ZoomWay zoomWay) {
        if (list == null) return null;
        // Only items whose isPicInDb is true are considered, and the first such item's id becomes
        // the BitmapSource.
        for (Media media : list)
            if (media.isPicInDb())
                return BitmapUtil.createBitmap(context, new BitmapSource(media.getPicId()), zoomWay);
        Log.i(TAG, "First image failed to take note, no note image");
        return null;
    }

}
