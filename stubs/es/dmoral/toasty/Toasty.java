// Small replacement for the Toasty library (es.dmoral.toasty), which the registry does not serve:
// each call makes a plain Toast with the text, returned for the caller to show().
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    private Toasty() {
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        // All three look alike here; Toasty gives each its own tint and icon.
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
