// Stand-in for SafeLiveData (com.github.dqh147258:SafeLiveData, package androidx.lifecycle): a
// MutableLiveData whose value can be set from any thread; off the main thread the value is posted.
package androidx.lifecycle;

import android.os.Looper;

public class SafeLiveData<T> extends MutableLiveData<T> {

    public SafeLiveData() {
        super();
    }

    public SafeLiveData(T value) {
        super(value);
    }

    @Override
    public void setValue(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value);
        else super.postValue(value);
    }
}
