/* Stand-in for the support library's NestedScrollingChild (com.android.support:support-compat), which the served
 * SmartRefreshLayout 2.1.0 AAR tests views against; the support library itself is not on the class path.
 * Same members as the androidx interface it extends. */
package android.support.v4.view;

public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
