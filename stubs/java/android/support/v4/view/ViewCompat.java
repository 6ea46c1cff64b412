/* Stand-in for the support library's ViewCompat (com.android.support:support-compat): only the member the served
 * SmartRefreshLayout 2.1.0 AAR calls, handed on to androidx's ViewCompat. */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
