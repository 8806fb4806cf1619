/*
 * View model for the emergency-help screen. It exposes the contact list straight from
 * ItemRepository and runs one-shot repository requests to send help, toggle, add and delete
 * contacts. Each request follows one pattern: onSubscribe raises the loading flag and registers
 * the Disposable, while both success and error lower it and show a toast, so the activity's
 * loading dialog covers the request. Membership and login state are read synchronously from
 * LocationRepository's current LiveData values, so they reflect whatever was last loaded. Results
 * reach the activity through the LiveData fields and toasts.
 */
package com.prisavia.location.module.urgent;

import android.widget.Toast;

import base.BaseViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.livedata.SingleLiveEvent;
import app.session.ItemsResponse;
import app.strings.LogUtil;
import app.di.Strings;

import com.prisavia.location.data.repositories.ItemRepository;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.RxResponseUtil;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import model.EmergencyContact;
import model.MemberInfo;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import dagger.hilt.android.lifecycle.HiltViewModel;

import core.AppContext;

import javax.inject.Inject;

@HiltViewModel
public class UrgentViewModel extends BaseViewModel {
    /**
     * Source of login-token validity and of the MemberInfo used for membership checks.
     */
    public final LocationRepository accountRepository;
    /**
     * Backs the contact list and every contact request made here.
     */
    public final ItemRepository emergencyRepository;
    /**
     * Raised in each request's onSubscribe and lowered in its success or error callback.
     */
    public final SingleLiveEvent<Boolean> loadingLiveData = new SingleLiveEvent<>();
    /**
     * The activity opens the add-contact dialog on any emission from this event.
     */
    public final SingleLiveEvent<?> addContactEvent = new SingleLiveEvent<>();
    /**
     * Holds the failure list from sendUrgentHelp; it is set only when that list is non-empty.
     */
    public final SingleLiveEvent<List<String>> sendFailList = new SingleLiveEvent<>();
    /**
     * Has no initial value; toggleEditMode treats that null as false.
     */
    public final MutableLiveData<Boolean> editMode = new MutableLiveData<>();


    @Inject
    public UrgentViewModel(LocationRepository accountRepository,
                           ItemRepository emergencyRepository) {
        this.accountRepository = accountRepository;
        this.emergencyRepository = emergencyRepository;
        // 开始获取数据
        emergencyRepository.refresh();
    }

    /**
     * 发送求助，有发送失败的人时需要弹窗显示失败人员信息
     */
    public void sendUrgentHelp() {
        // setValue in these callbacks must run on the main thread, so the returned Single is
        // expected to deliver there.
        emergencyRepository.fetchItems().subscribe(new SingleObserver<ItemsResponse>() {
            @Override
            public void onSuccess(@NonNull ItemsResponse sendHelpResponse) {
                loadingLiveData.setValue(false);
                // A null list and an empty list both count as full success and give the success
                // toast with no dialog.
                if (sendHelpResponse.getFailList() == null || sendHelpResponse.getFailList().size() == 0) {
                    LogUtil.logMessage(Strings.decrypt("", ""));
                    // 显示成功提示
                    ToastUtils.show(R.string.send_help_success, Toast.LENGTH_SHORT);
                } else {
                    // A non-empty list, say with two entries, goes to sendFailList, and the
                    // activity shows both entries in the failure dialog.
                    sendFailList.setValue(sendHelpResponse.getFailList());
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                loadingLiveData.setValue(false);
                LogUtil.logMessage(Strings.decrypt("", ""));
                ToastUtils.show(R.string.request_fail, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                loadingLiveData.setValue(true);
                // Registers the subscription with BaseViewModel through addDisposable.
                addDisposable(disposable);
            }
        });
    }

    public void sendHelpToContact(String phone) {
        emergencyRepository.deleteItem(phone).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSuccess(@NonNull Object o) {
                loadingLiveData.setValue(false);
                ToastUtils.show(R.string.send_help_success, Toast.LENGTH_SHORT);
                LogUtil.logMessage(Strings.decrypt("", ""));
            }

            @Override
            public void onError(@NonNull Throwable t) {
                loadingLiveData.setValue(false);
                LogUtil.logMessage(Strings.decrypt("", ""));
                // Only ApiException carries a server code; any other throwable falls through to
                // the generic request_fail message.
                RxResponseUtil.ApiException exception = t instanceof RxResponseUtil.ApiException ?
                        (RxResponseUtil.ApiException) t : null;
                if (exception != null) {
                    // Code 1202 shows send_help_fail; every other code shows request_fail.
                    if (exception.getCode() == 1202) {
                        ToastUtils.show(R.string.send_help_fail, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(R.string.request_fail, Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(R.string.request_fail, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                loadingLiveData.setValue(true);
                addDisposable(disposable);
            }
        });
    }

    /**
     * enable is forwarded as given; success and failure only show a toast, and this method does
     * not touch the contacts LiveData.
     */
    public void updateContactSetting(String phone, boolean enable) {
        emergencyRepository.updateItem(phone, enable).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSuccess(@NonNull Object o) {
                loadingLiveData.setValue(false);
                ToastUtils.show(R.string.setting_success, Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(@NonNull Throwable t) {
                loadingLiveData.setValue(false);
                ToastUtils.show(R.string.request_fail, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                loadingLiveData.setValue(true);
                addDisposable(disposable);
            }
        });
    }

    public void checkContactLimit() {
        List<EmergencyContact> value = getContacts().getValue();
        // At five or more contacts (size() == 5, for example) the limit toast is shown and the
        // method returns; a null list skips the check.
        if (value != null && value.size() >= 5) {
            // 显示通用提示
            ToastUtils.show(R.string.urgent_contract_limit_toast, Toast.LENGTH_SHORT);
            return;
        }
        addContactEvent.clear();
    }

    public void deleteContact(String phone) {
        // The result is reported only by toast.
        emergencyRepository.removeItem(phone).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSuccess(@NonNull Object o) {
                loadingLiveData.setValue(false);
                ToastUtils.show(R.string.delete_contact_success, Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(@NonNull Throwable t) {
                loadingLiveData.setValue(false);
                ToastUtils.show(R.string.delete_contact_fail, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                loadingLiveData.setValue(true);
                addDisposable(disposable);
            }
        });
    }

    public LiveData<List<EmergencyContact>> getContacts() {
        // Returns the repository's own LiveData, so observers see repository updates directly.
        return emergencyRepository.getItems();
    }

    public LiveData<Boolean> getEditMode() {
        return editMode;
    }

    public void toggleEditMode() {
        Boolean mode = editMode.getValue();
        // Null counts as false, so the first call sets true and later calls alternate.
        editMode.setValue(!CheckUtils.isTrue(mode));
    }

    public LiveData<?> getAddContactEvent() {
        return addContactEvent;
    }

    public LiveData<Boolean> getLoading() {
        return loadingLiveData;
    }

    public LiveData<List<String>> getSendFailList() {
        return sendFailList;
    }

    /**
     * Being a member means a MemberInfo is loaded and not expired; a null value counts as
     * non-member.
     */
    public boolean isMember() {
        LiveData<MemberInfo> locationLiveData = accountRepository.getLocation();
        MemberInfo info = locationLiveData.getValue();
        return info != null && !info.isExpired();
    }


    /**
     * 点击了添加紧急联系人的处理逻辑
     */
    public void addContact(String phone) {
        // 未登录时，应当发出未登录 Toast
        if (!CheckUtils.isTrue(accountRepository.getTokenValid().getValue())) {
            // 显示通用提示
            ToastUtils.show(R.string.account_no_login, Toast.LENGTH_SHORT);
            return;
        }

        // 未开通会员，跳转会员页面
        LiveData<MemberInfo> locationLiveData = accountRepository.getLocation();
        MemberInfo info = locationLiveData.getValue();
        // Null and expired info both send the user to the membership screen; the start call uses
        // the application context because no activity is held here.
        if (info == null || info.isExpired()) {
            MemberActivity.start(AppContext.getContext(), 1004);
            return;
        }

        // Only a logged-in member reaches this request.
        emergencyRepository.addItem(phone).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSuccess(@NonNull Object ignored) {
                loadingLiveData.setValue(false);
                ToastUtils.show(R.string.contact_add_success, Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(@NonNull Throwable t) {
                loadingLiveData.setValue(false);
                RxResponseUtil.ApiException exception = t instanceof RxResponseUtil.ApiException ?
                        (RxResponseUtil.ApiException) t : null;
                if (exception != null) {
                    // 1201 shows contact_add_added and 1200 shows send_add_friend_max; any other
                    // code shows request_fail.
                    if (exception.getCode() == 1201) {
                        ToastUtils.show(R.string.contact_add_added, Toast.LENGTH_SHORT);
                    } else if (exception.getCode() == 1200) {
                        ToastUtils.show(R.string.send_add_friend_max, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(R.string.request_fail, Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(R.string.request_fail, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                loadingLiveData.setValue(true);
                addDisposable(disposable);
            }
        });
    }

}
