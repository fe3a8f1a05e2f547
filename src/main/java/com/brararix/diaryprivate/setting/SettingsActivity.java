/*
 * Shows a radio group checked at the stored start page and, on each change, saves the position of
 * the chosen button in PAGE_BUTTONS as an int under Common.SPKeyDefaultPage.
 */
package com.brararix.diaryprivate.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.brararix.diaryprivate.BaseActivity;
import com.brararix.diaryprivate.Common;
import com.brararix.diaryprivate.R;

/**
 * Chooses the page MainActivity opens with (recent notes, notebooks or to-dos) and stores it as
 * DefaultPage.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * The stored value is a position in this array, so the order here fixes what each number means
     * and must stay in line with the page indexes in Common.
     */
    private static final int[] PAGE_BUTTONS = {R.id.page_recent, R.id.page_notebook, R.id.page_todolist};

    public static void startMyself(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.abc_ic_action_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        final SharedPreferences sp = getSharedPreferences(Common.SharedPreFileName, Context.MODE_PRIVATE);
        RadioGroup group = findViewById(R.id.defaultPage);
        // With nothing saved yet the recent-notes index is used; the stored number has to be 0, 1
        // or 2 to pick a button.
        group.check(PAGE_BUTTONS[sp.getInt(Common.SPKeyDefaultPage, Common.RECENT_NOTE_PAGE_INDEX)]);
        group.setOnCheckedChangeListener((g, checkedId) -> {
            // Looks up the checked id's position; an id not in the array saves nothing.
            for (int page = 0; page < PAGE_BUTTONS.length; page++) {
                if (PAGE_BUTTONS[page] == checkedId) {
                    sp.edit().putInt(Common.SPKeyDefaultPage, page).apply();
                }
            }
        });
    }
}
