/*
 * Lets the user set, change or clear the lock password stored under "key" in the "locknotas"
 * preferences file, where an empty string means no password is set. On create, if a non-empty
 * password is stored, an indefinite snackbar offers to clear it by writing an empty string. The
 * change button saves the new password only when it is non-empty and matches the confirmation
 * field, then closes the screen; otherwise a toast explains why nothing was saved.
 */
package com.brararix.diaryprivate.note;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.brararix.diaryprivate.BaseActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.admobstuff.InterstitAdvertising;

public class SettingActivity extends BaseActivity {

	private Context mContext;
	private InterstitAdvertising mInterstitial;// Interstitial advertiser.
	private CoordinatorLayout coordinatorLayout;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The activity itself serves as the context handed to the advertiser.
        this.mContext = this;
		this.coordinatorLayout = (CoordinatorLayout) this
				.findViewById(R.id.coordinatorLayout);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.set_password));
		toolbar.setNavigationIcon(ContextCompat.getDrawable(this,
				R.drawable.ic_action_back));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Initialize interstitial advertiser.
		mInterstitial = new InterstitAdvertising(this, mContext);

		preferences = getSharedPreferences("locknotas", MODE_PRIVATE);
		// One editor is reused for both clearing and setting; apply writes to disk in the
		// background.
		editor = this.preferences.edit();
		//change password button
		final Button chgPwdBtn = (Button) this
				.findViewById(R.id.changepass);
		//永遠有值 用來判斷有沒有設密碼 有密碼才會顯示下面的提示
		String leatestPW = preferences.getString("key", "");
		//即有設密碼,提供取消功能
		if(!TextUtils.isEmpty(leatestPW)){
			// LENGTH_INDEFINITE keeps the offer visible until it is dismissed or its action is
			// tapped.
			final Snackbar snackbar = Snackbar.make(coordinatorLayout,
					getResources().getString(R.string.deletepw),
					Snackbar.LENGTH_INDEFINITE);
			snackbar.setAction(getResources().getString(R.string.delete),
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Clearing stores an empty string rather than removing the key; since
							// getString defaults to "" as well, both read as no password.
							editor.putString("key", "");
							editor.apply();
							Snackbar.make(coordinatorLayout, getResources().getString(
									R.string.deletedpassword), Snackbar.LENGTH_SHORT)
							.show();
						}
					});
			snackbar.show();
		}
		//evtLis change pw
		chgPwdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are read at click time, so the current text is used.
				EditText passworEditText = (EditText) findViewById(R.id.newpassword);
				EditText repassworEditText = (EditText) findViewById(R.id.renewpassword);
				String password = passworEditText.getText().toString();
				String repassword = repassworEditText.getText().toString();
				// The empty check comes first, so two empty fields give the "not empty" message
				// rather than a mismatch.
				if (!password.equals("")) {
					if (password.equals(repassword)) {
						editor.putString("key", password);
						editor.apply();
						Toast toast = Toast.makeText(SettingActivity.this,
								getResources().getString(R.string.reset_password_complete), Toast.LENGTH_SHORT);
						toast.show();
						// The screen closes only on success; after a mismatch the fields stay
						// filled for correction.
						finish();
					} else {
						Toast toast = Toast.makeText(SettingActivity.this,
								getResources().getString(R.string.new_password_notmatch), Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					Toast toast = Toast.makeText(SettingActivity.this,
							getResources().getString(R.string.new_password_not_empty), Toast.LENGTH_SHORT);
					toast.show();
				}
			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added; returning true still lets the options menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		// All item handling, including anything the toolbar sends here, is left to the base class.
		return super.onOptionsItemSelected(item);
	}

}
