// Stand-in for AndroidX AppCompat's AppCompatActivity, which no registry here serves as a jar:
// the app's screens only use what a plain platform Activity already offers.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
