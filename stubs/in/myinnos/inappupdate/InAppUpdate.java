// Small replacement for in.myinnos InAppUpdate, which the registry does not serve, written over
// the served Play in-app update library (com.google.android.play:app-update): when Play offers an
// update that may be installed immediately, the immediate update flow is started; on resume, an
// immediate update already in progress is brought back to the screen.
package in.myinnos.inappupdate;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class InAppUpdate {

    private static final int REQUEST_CODE_IMMEDIATE_UPDATE = 5401;

    private InAppUpdate() {
    }

    public static void setImmediateUpdate(final AppUpdateManager appUpdateManager, final Activity activity) {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startImmediateUpdate(appUpdateManager, appUpdateInfo, activity);
                }
            }
        });
    }

    public static void setImmediateUpdateOnResume(final AppUpdateManager appUpdateManager, final Activity activity) {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability()
                        == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    startImmediateUpdate(appUpdateManager, appUpdateInfo, activity);
                }
            }
        });
    }

    private static void startImmediateUpdate(AppUpdateManager appUpdateManager,
                                             AppUpdateInfo appUpdateInfo, Activity activity) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, activity,
                    AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE),
                    REQUEST_CODE_IMMEDIATE_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            Log.e("InAppUpdate", "Could not start the update flow", e);
        }
    }
}
