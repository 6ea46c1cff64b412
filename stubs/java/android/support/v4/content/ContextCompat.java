/* Stand-in for the support library's ContextCompat (com.android.support:support-compat): only the member the
 * served SmartRefreshLayout 2.1.0 AAR calls, handed on to androidx's ContextCompat. */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
