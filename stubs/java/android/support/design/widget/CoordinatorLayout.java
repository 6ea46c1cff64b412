/* Stand-in for the support library's CoordinatorLayout (com.android.support:design), which the served
 * SmartRefreshLayout 2.1.0 AAR looks for among its parents; androidx's CoordinatorLayout does the work. */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
