/*
 * Screen to set or remove the note lock password, kept under "key" in the private "locknotas"
 * SharedPreferences. On opening, if a non-empty value is stored, a snackbar that stays until acted
 * on offers to clear it. The change button saves a new value only when both fields match and are
 * non-empty, then closes the screen.
 */
package com.brararix.diaryprivate.note;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.brararix.diaryprivate.BaseActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.admobstuff.InterstitAdvertising;
import com.brararix.diaryprivate.databinding.ActivitySettingBinding;
import com.brararix.diaryprivate.utilskotlin.Prefs;

public class PasswordSetActivity extends BaseActivity {

    /**
     * Anchor view for both snackbars shown below.
     */
    private CoordinatorLayout coordinatorLayout;
    private Context mContext;
    private InterstitAdvertising mInterstitial;
    private SharedPreferences preferences;
    /**
     * One editor is shared by the delete action and the save button; each change is followed by
     * apply().
     */
    private SharedPreferences.Editor editor;
    private Prefs prefs;
    private ActivitySettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mContext = this;
        prefs = new Prefs(this);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        binding.toolbar.setTitle(getResources().getString(R.string.set_password));
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_back));
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        //inicia o interstitial ads
        mInterstitial=new InterstitAdvertising(this, mContext);
        //carregar as preferencias
        preferences=this.getSharedPreferences("locknotas",Context.MODE_PRIVATE);
        editor=preferences.edit();

        // The default "" means a missing key and a cleared one both count as no password.
        if(!TextUtils.isEmpty(preferences.getString("key",""))) {
            // LENGTH_INDEFINITE keeps the offer on screen until the user taps the action or it is
            // dismissed.
            Snackbar.make(coordinatorLayout, getResources().getString(R.string.deletepw), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getResources().getString(R.string.delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clearing writes "" rather than removing the key, which the check
                            // above treats as no password.
                            editor.putString("key","");
                            editor.apply();
                            // The screen stays open after deletion, so a new password can be
                            // entered right away.
                            Snackbar.make(coordinatorLayout, getResources().getString(R.string.deletedpassword), Snackbar.LENGTH_SHORT).show();
                        }
                    }).show();
        }
        binding.changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are looked up on each click and read at that moment.
                EditText newPasswordEdit=(EditText)findViewById(R.id.newpassword);
                EditText reNewPasswordEdit=(EditText)findViewById(R.id.renewpassword);
                String newpassword=newPasswordEdit.getText().toString();
                String renewpassword=reNewPasswordEdit.getText().toString();
                // An empty first field is refused before comparing, so two blank fields are never
                // saved.
                if(!newpassword.equals(""))
                {
                    // The comparison is exact and case-sensitive, so "abc" and "abc " do not
                    // match.
                    if(newpassword.equals(renewpassword)) {
                        editor.putString("key",newpassword);
                        // apply() writes to disk in the background, but the in-memory value
                        // changes at once, so reads after finish() already see the new password.
                        editor.apply();
                        Toast.makeText(PasswordSetActivity.this, getResources().getString(R.string.reset_password_complete), Toast.LENGTH_SHORT).show();

                        finish();
                    }
                    else
                    {
                        Toast.makeText(PasswordSetActivity.this, getResources().getString(R.string.new_password_notmatch), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(PasswordSetActivity.this, getResources().getString(R.string.new_password_not_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so this screen adds no option items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The id is read but not used; handling is left to the superclass.
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
