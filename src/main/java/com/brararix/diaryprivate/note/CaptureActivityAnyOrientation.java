/*
 * Adds no behavior of its own; onCreate just delegates to the barcode scanner's CaptureActivity.
 */
package com.brararix.diaryprivate.note;

import android.os.Bundle;

public class CaptureActivityAnyOrientation extends com.journeyapps.barcodescanner.CaptureActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
