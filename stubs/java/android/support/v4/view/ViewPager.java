/* Stand-in for the support library's ViewPager (com.android.support:support-core-ui), which the served
 * SmartRefreshLayout 2.1.0 AAR tests its content against; androidx's ViewPager does the same work. */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
