/*
 * Stores the chosen colour theme as an index in the app's shared preferences and applies it to
 * activities. THEME_ARR and THEME_RES_ARR are parallel arrays: the same index picks a style for
 * setTheme and a round swatch drawable for the picker. changeTheme shows a grid of swatches with a
 * checkmark on the current one, saves the tapped position as the new index and then calls
 * Util.rebootApp, so activities read the new index through setCurrThemeOnActivity.
 */
package com.brararix.diaryprivate.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.brararix.diaryprivate.Common;
import com.brararix.diaryprivate.MainActivity;
import com.brararix.diaryprivate.R;

public class ThemeUtil {
    /**
     * The order must match THEME_RES_ARR, because the grid position saved by changeTheme is used
     * as an index into this array.
     */
    private static final int[] THEME_ARR = {R.style.BlueTheme, R.style.YellowTheme, R.style.PinkTheme, R.style.GreenTheme,
    R.style.DeepPurpleTheme, R.style.GrayTheme, R.style.LightPinkTheme, R.style.BrownTheme};

    /**
     * The elements are boxed Integers so that getItem can return one as an Object and getView can
     * cast it back.
     */
    private static final Integer[] THEME_RES_ARR = {R.drawable.blue_round, R.drawable.yellow_round, R.drawable.pink_round, R.drawable.green_round,
            R.drawable.deep_purple_round, R.drawable.gray_round, R.drawable.light_pink_round, R.drawable.brown_round};

    /**
     * 设置当前激活的主题,该方法在setContentView()之前调用
     *
     * @param activity
     */
    public static void setCurrThemeOnActivity(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(Common.SharedPreFileName, Context.MODE_PRIVATE);
        // The index defaults to 0, the first style, when nothing has been saved yet.
        int index = prefs.getInt(Common.SPKeyCurrTheme, 0);
        activity.setTheme(THEME_ARR[index]);
    }

    public static int getColorPrimary(Activity activity){
        // Resolves the attribute from the activity's current theme with reference resolution
        // turned on, so data holds the final colour value rather than a resource id.
        TypedValue typedValue = new TypedValue();
        activity.getTheme().
                resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    public static int getColorPrimaryDark(Activity activity){
        TypedValue typedValue = new TypedValue();
        activity.getTheme().
                resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }

    /**
     *  更改当前的主题
     */
    public static void changeTheme(MainActivity mainActivity) {
        final SharedPreferences prefs = mainActivity.getSharedPreferences(Common.SharedPreFileName, Context.MODE_PRIVATE);
        // The current index is read once when the dialog opens, and getView compares each position
        // with it to decide where the checkmark goes.
        final int currTheme = prefs.getInt(Common.SPKeyCurrTheme, 0);
        View colorSelectView = View.inflate(mainActivity, R.layout.dialog_change_theme, null);
        GridView colorColumn = colorSelectView.findViewById(R.id.colorGridView);
        colorColumn.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return THEME_RES_ARR.length;
            }

            @Override
            public Object getItem(int position) {
                return THEME_RES_ARR[position];
            }

            @Override
            public long getItemId(int position) {
                // The drawable resource id doubles as the item id.
                return THEME_RES_ARR[position];
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The grid passes in recycled views for reuse, so a new view is inflated only when
                // none is supplied.
                if (convertView == null) {
                    convertView = View.inflate(mainActivity, R.layout.item_theme_selector, null);
                }
                ImageView colorIV = convertView.findViewById(R.id.color);
                ImageView selectIV = convertView.findViewById(R.id.select);
                colorIV.setImageResource((Integer) getItem(position));
                // A recycled view may have shown the checkmark for another swatch, so it is cleared.
                if (currTheme == position) {
                    selectIV.setImageResource(R.mipmap.ic_done_white);
                } else {
                    selectIV.setImageDrawable(null);
                }
                return convertView;
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(mainActivity, R.style.AlertDialogThemeMaterialDark).
                setView(colorSelectView).show();

        // Tapping any swatch, including the current one, saves its position and restarts the app.
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        colorColumn.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(Common.SPKeyCurrTheme, position);
            editor.apply();
            Util.rebootApp(mainActivity);
        });
    }
}
