/*
 * Gives each observer a set value at most once and never replays an already delivered value to
 * observers added later. For example, after one delivery both counters are 1, so a new observer
 * starts with seen at 1 and skips the replayed value.
 */
package app.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private int version;
    private int delivered;

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        int[] seen = {delivered};
        super.observe(owner, value -> {
            if (seen[0] < version) {
                seen[0] = version;
                delivered = version;
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }

    public void call() {
        // call and clear both set null as a new event, so observers receive null.
        setValue(null);
    }

    public void clear() {
        setValue(null);
    }
}
