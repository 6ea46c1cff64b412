/* Stand-in for the support library's RecyclerView (com.android.support:recyclerview-v7), which the served
 * SmartRefreshLayout 2.1.0 AAR flings; androidx's RecyclerView does the same work. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
