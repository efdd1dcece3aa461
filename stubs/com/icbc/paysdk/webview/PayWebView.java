// Stand-in for the bank's pay SDK (not rebuilt): its pay page, a plain Activity that shows nothing
// and reports no payment.
package com.icbc.paysdk.webview;

import android.app.Activity;

public class PayWebView extends Activity {
}
