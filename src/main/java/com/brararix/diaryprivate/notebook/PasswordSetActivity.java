/*
 * Screen for setting or clearing a password stored under "key" in the "locknotas" preferences.
 * onCreate sets up the toolbar and prepares an interstitial ad only for users who have not
 * purchased and only while ads are serving. If a password already exists, an indefinite snackbar
 * offers to clear it. A new password is saved only when both fields match and are non-empty.
 * Writes use apply, so they finish asynchronously.
 */
package com.brararix.diaryprivate.notebook;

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
import com.brararix.diaryprivate.constentstuff.ConsentFunctionsKotlin;
import com.brararix.diaryprivate.databinding.ActivitySettingBinding;
import com.brararix.diaryprivate.utilskotlin.Prefs;

import es.dmoral.toasty.Toasty;

public class PasswordSetActivity extends BaseActivity {

    private Prefs prefs;
    private ActivitySettingBinding binding;
    private SharedPreferences preferences;
    /**
     * A single editor, obtained in onCreate, is reused both for clearing and for setting the
     * password, and each change is applied as it is made.
     */
    private SharedPreferences.Editor editor;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Stays null unless prepareinterstitial has run, and showInterstitAd checks for that.
     */
    private InterstitAdvertising mInterstitial;

    private ConsentFunctionsKotlin consentFunctionsKotlin;
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        //设置标题等信息

        binding.toolbar.setTitle(getResources().getString(R.string.set_password));
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this,R.drawable.ic_action_back));
        binding.toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });


        mContext = this;
        prefs = new Prefs(mContext);
        consentFunctionsKotlin = new ConsentFunctionsKotlin(mContext);

        // Both conditions must hold before an ad is prepared: the app has not been purchased, and
        // the consent helper reports that ads are serving.
        if (!prefs.isPurchased()) {
            if (consentFunctionsKotlin.AdsAreServing()) {
                prepareinterstitial();
            }
        }


        // MODE_PRIVATE limits this preferences file to this app.
        preferences = getSharedPreferences("locknotas", MODE_PRIVATE);
        editor = preferences.edit();
        // An empty string counts as no password, which is why clearing writes "" instead of
        // removing the key.
        if (!TextUtils.isEmpty(preferences.getString("key", ""))) {
            // LENGTH_INDEFINITE keeps the prompt on screen until the user acts or the snackbar is
            // replaced.
            Snackbar.make(coordinatorLayout, getResources().getString(R.string.deletepw), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getResources().getString(R.string.delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            editor.putString("key", "");
                            editor.apply();
                            Snackbar.make(coordinatorLayout, getResources().getString(R.string.deletedpassword), Snackbar.LENGTH_SHORT)
                                    .show();

                        }
                    }).show();
        }




        binding.changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are looked up on each click, so the current text is read every time.
                EditText newpassword = findViewById(R.id.newpassword);
                EditText renewpassword = findViewById(R.id.renewpassword);

                String new_password = newpassword.getText().toString();
                String re_new_password = renewpassword.getText().toString();

                // The empty check runs before the match check. For example, "" and "" reports
                // not-empty, "ab" and "ac" reports a mismatch, and only "ab" and "ab" saves and
                // closes the screen. Input is not trimmed, so spaces count as characters.
                if (!new_password.equals("")) {
                    if (new_password.equals(re_new_password)) {
                        editor.putString("key", new_password);
                        editor.apply();
                        Toasty.success(PasswordSetActivity.this, getResources().getString(R.string.reset_password_complete), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        //not match
                        Toasty.error(PasswordSetActivity.this, getResources().getString(R.string.new_password_notmatch), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //not empty
                    Toasty.error(PasswordSetActivity.this, getResources().getString(R.string.new_password_not_empty), Toast.LENGTH_SHORT).show();
                }
            }


        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so returning true leaves the toolbar with no option items.
        return true;
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when no interstitial was prepared.
     */
    void showInterstitAd(){
        if(mInterstitial!=null){
            mInterstitial.showInterstitial();
        }
    }
    void prepareinterstitial(){
        mInterstitial = new InterstitAdvertising(this,mContext);

    }


    void prepareAdmobBanner(){


    }
}
