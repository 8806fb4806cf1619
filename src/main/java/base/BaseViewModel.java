/*
 * ViewModel base that gathers RxJava subscriptions into one CompositeDisposable and disposes all
 * of them when the view model is cleared.
 */
package base;

import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class BaseViewModel extends ViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void handleException(Disposable disposable) {
        addDisposable(disposable);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // After this call, a disposable that is added later is disposed at once.
        disposables.dispose();
    }
}
