/*
 * Stand-in for the old support library's ActionBarActivity (appcompat-v7), which no registry
 * here serves. The screens use only what android.app.Activity has; the action bar comes from the
 * application theme in the manifest.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Empty body over Activity, unlike appcompat's FragmentActivity with getSupportActionBar.
 */
public class ActionBarActivity extends Activity {
}
