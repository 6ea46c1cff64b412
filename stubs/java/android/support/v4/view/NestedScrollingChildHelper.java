/* Stand-in for the support library's NestedScrollingChildHelper (com.android.support:support-compat), which the
 * served SmartRefreshLayout 2.1.0 AAR uses for nested scrolling; the support library itself is not on the class
 * path. The androidx helper does the same work. */
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
