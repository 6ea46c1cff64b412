/* Stand-in for the support library's FragmentActivity (com.android.support:support-fragment), which the served
 * SmartRefreshLayout 2.1.0 AAR's ClassicsHeader checks a context against; androidx's FragmentActivity does the same work. */
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
