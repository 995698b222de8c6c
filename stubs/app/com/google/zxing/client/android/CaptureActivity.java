package com.google.zxing.client.android;

/**
 * Stand-in: the scanner screen that barcodereader starts by this name. It hands the whole work
 * on to zxing-android-embedded's CaptureActivity, which serves the SCAN action and returns the
 * code in the SCAN_RESULT extra.
 */
public class CaptureActivity extends com.journeyapps.barcodescanner.CaptureActivity {
}
