/* Stand-in for the support library's NestedScrollView (com.android.support:support-core-ui), which the served
 * SmartRefreshLayout 2.1.0 AAR flings; androidx's NestedScrollView does the same work. */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
