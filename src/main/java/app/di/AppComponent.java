/*
 * Wires the app's object graph for Hilt: a singleton component that lazily builds and caches
 * network and repository objects, plus builders and implementations for the retained, activity,
 * fragment, view, view-model and service scopes. Each app-wide object is reached through a
 * provider field that pairs a SwitchingProvider id with DoubleCheck caching, so the first get()
 * runs a private factory method and later calls return that same instance. Child scopes keep
 * references to their parents and read the singleton providers directly. The view-model scope
 * builds a new ViewModel on each get() and hands them to Hilt's factory through a key-to-provider
 * map. The constructor must finish initialize before any provider is read.
 */
package app.di;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.prisavia.location.App;
import com.prisavia.location.data.repositories.ConfigRepository;
import com.prisavia.location.data.repositories.ItemRepository;
import com.prisavia.location.data.repositories.ItemsRepository;
import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.data.repositories.MemberRepository;
import com.prisavia.location.data.repositories.TrackRepository;
import com.prisavia.location.data.repositories.UserRepository;
import com.prisavia.location.module.about.AboutActivity;
import com.prisavia.location.module.addfriends.AddFriendActivity;
import com.prisavia.location.module.addfriends.AddFriendKey;
import com.prisavia.location.module.addfriends.AddFriendViewModel;
import com.prisavia.location.module.browser.BrowserActivity;
import com.prisavia.location.module.browser.BrowserKey;
import com.prisavia.location.module.browser.BrowserViewModel;
import com.prisavia.location.module.customerservice.CustomerServiceActivity;
import com.prisavia.location.module.customerservice.CustomerServiceKey;
import com.prisavia.location.module.customerservice.CustomerServiceViewModel;
import com.prisavia.location.module.feedback.UserFeedbackActivity;
import com.prisavia.location.module.feedback.UserFeedbackKey;
import com.prisavia.location.module.feedback.UserFeedbackViewModel;
import com.prisavia.location.module.friends.FriendsViewModel;
import com.prisavia.location.module.location.LocationViewModel;
import com.prisavia.location.module.login.LoginCodeActivity;
import com.prisavia.location.module.login.LoginKey;
import com.prisavia.location.module.login.LoginViewModel;
import com.prisavia.location.module.main.MainActivity;
import com.prisavia.location.module.main.MainActivity_MembersInjector;
import com.prisavia.location.module.main.MainKey;
import com.prisavia.location.module.main.MainViewModel;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.module.member.MemberKey;
import com.prisavia.location.module.member.MemberViewModel;
import com.prisavia.location.module.message.MessageViewModel;
import com.prisavia.location.module.message.deal.DealKey;
import com.prisavia.location.module.message.deal.DealMessageActivity;
import com.prisavia.location.module.message.deal.DealViewModel;
import com.prisavia.location.module.mine.MineViewModel;
import com.prisavia.location.module.permission.PermissionKey;
import com.prisavia.location.module.permission.PermissionSettingActivity;
import com.prisavia.location.module.permission.PermissionSettingViewModel;
import com.prisavia.location.module.splash.GuideFragment;
import com.prisavia.location.module.splash.SplashActivity;
import com.prisavia.location.module.splash.SplashKey;
import com.prisavia.location.module.splash.SplashViewModel;
import com.prisavia.location.module.track.TrackActivity;
import com.prisavia.location.module.track.TrackKey;
import com.prisavia.location.module.track.TrackViewModel;
import com.prisavia.location.module.track.fragment.TrackDetailViewModel;
import com.prisavia.location.module.urgent.UrgentActivity;
import com.prisavia.location.module.urgent.UrgentKey;
import com.prisavia.location.module.urgent.UrgentViewModel;

import com.prisavia.location.utils.LocationUploader;

import app.friends.FriendsFragment;
import app.friends.FriendsKey;
import app.location.LocationFragment;
import app.location.LocationKey;
import app.message.MessageFragment;
import app.message.MessageKey;
import app.mine.MineFragment;
import app.mine.MineKey;
import app.track.ui.TrackDetailFragment;
import app.track.ui.TrackUiKey;

import app.api.FriendApi;
import app.api.UserApi;

import app.network.ApiServiceProvider;
import app.network.FriendApiProvider;
import app.network.GsonModule;
import app.network.NetworkModule;
import app.network.UserApiProvider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Root of the component tree and holder of the eleven app-wide providers; every nested builder and
 * implementation below receives this instance and calls back into it for shared objects.
 */
@dagger.internal.DaggerGenerated
public final class AppComponent extends HiltComponents.SingletonComponent {
  /**
   * Self-reference handed to every SwitchingProvider and child builder so they can reach the
   * provider fields and private factory methods of this exact component.
   */
  public final AppComponent singletonCImpl = this;

  /**
   * Kept so the TrackViewModel factory and the activity-level view-model factory can pull the
   * Application out of it on demand.
   */
  public final dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule;

  /**
   * Cached Gson provider (id 2), read by the FriendApi and UserApi factories, by the
   * LocationUploader factory and by the main and member view models.
   */
  public javax.inject.Provider<com.google.gson.Gson> retrofit;

  /**
   * Cached FriendApi provider (id 1); nearly every repository factory takes its FriendApi from
   * here, so reading it first forces the Gson provider as well.
   */
  public javax.inject.Provider<FriendApi> localDataSource;

  /**
   * Cached UserRepository provider (id 3); it is also what MainActivity receives through its
   * members injector.
   */
  public javax.inject.Provider<UserRepository> sessionRepository;

  /**
   * Cached LocationRepository provider (id 0), the widest dependency here: it is read by the
   * uploader, MemberRepository and most view models.
   */
  public javax.inject.Provider<LocationRepository> accountRepository;

  public javax.inject.Provider<UserApi> prefStore;

  /**
   * Cached ConfigRepository provider (id 4), built from FriendApi and UserApi and read by
   * UserRepository, getRepository and three view models.
   */
  public javax.inject.Provider<ConfigRepository> userRepository;

  public javax.inject.Provider<ItemsRepository> deviceRepository;

  public javax.inject.Provider<ItemRepository> trackRepository;

  /**
   * Cached LocationUploader provider (id 8), exposed to callers outside the view-model scope
   * through getUploader.
   */
  public javax.inject.Provider<LocationUploader> locationManager;

  public javax.inject.Provider<MemberRepository> memberRepository;

  public javax.inject.Provider<TrackRepository> urgentRepository;

  /**
   * Stores the module before initialize runs; initialize only creates provider objects and reads
   * no field, so no factory method executes during construction.
   */
  public AppComponent(dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    initialize(applicationContextModuleParam);

  }

  /**
   * Starting point for building the component; build rejects a builder whose application context
   * module was never set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Gson comes from a static provider method, so no module instance is needed; this method runs at
   * most once because it is only reached through the cached provider.
   */
  private com.google.gson.Gson apiService() {
    return ApiServiceProvider.provideApiService();
  }

  /**
   * Both API factories take the cached Gson, so FriendApi and UserApi share one Gson instance.
   */
  private FriendApi friendApi() {
    return FriendApiProvider.provideFriendApi(retrofit.get());
  }

  private UserApi userApi() {
    return UserApiProvider.provideUserApi(retrofit.get());
  }

  /**
   * Each call here builds a new UserRepository; only the cached provider makes it a single
   * instance, so callers go through sessionRepository rather than this method.
   */
  private UserRepository userRepository() {
    return new UserRepository(localDataSource.get(), userRepository.get());
  }

  private ConfigRepository configRepository() {
    return new ConfigRepository(localDataSource.get(), prefStore.get());
  }

  /**
   * Pulls four cached dependencies; on a first read the chain runs FriendApi (which builds Gson),
   * then UserRepository (which builds ConfigRepository and UserApi), then ItemsRepository and
   * ItemRepository, each created once.
   */
  private LocationRepository locationRepository() {
    return new LocationRepository(localDataSource.get(), sessionRepository.get(), deviceRepository.get(), trackRepository.get());
  }

  private ItemsRepository itemsRepository() {
    return new ItemsRepository(localDataSource.get());
  }

  /**
   * Takes Gson and four cached repositories; because the same providers feed LocationRepository,
   * the uploader and that repository share their UserRepository, ItemsRepository and
   * ItemRepository instances.
   */
  private LocationUploader locationUploader() {
    return new LocationUploader(retrofit.get(), accountRepository.get(), sessionRepository.get(), deviceRepository.get(), trackRepository.get());
  }

  private ItemRepository trackRepository() {
    return new ItemRepository(localDataSource.get());
  }

  /**
   * Depends on the cached LocationRepository, so building a MemberRepository first also builds the
   * whole LocationRepository chain.
   */
  private MemberRepository memberRepository() {
    return new MemberRepository(localDataSource.get(), accountRepository.get());
  }

  private TrackRepository urgentRepository() {
    return new TrackRepository(localDataSource.get());
  }

  /**
   * App receives no injected members; it reaches shared objects through the getter entry points
   * below.
   */
  @Override
  public void injectApp(App app) {
  }

  /**
   * Entry point returning the cached uploader; repeated calls on one component yield the same
   * object.
   */
  @Override
  public LocationUploader getUploader() {
    return locationManager.get();
  }

  /**
   * Returns the cached ConfigRepository held in the userRepository field, not a UserRepository.
   */
  @Override
  public ConfigRepository getRepository() {
    return userRepository.get();
  }

  /**
   * Returns the cached LocationRepository held in the accountRepository field.
   */
  @Override
  public LocationRepository getLocationRepository() {
    return accountRepository.get();
  }

  /**
   * Each call makes a new builder; a service component built from it shares this component's
   * singletons.
   */
  @Override
  public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilder(singletonCImpl);
  }

  /**
   * Each retained component built from this builder gets its own lifecycle provider while sharing
   * this component's singletons.
   */
  @Override
  public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder(singletonCImpl);
  }

  /**
   * Contributes no values to the flag set, so whatever reads it sees an empty set.
   */
  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return Collections.<Boolean>emptySet();
  }

  /**
   * Creates every provider object without calling get(), so assignment order here does not matter;
   * what matters is that all eleven fields are set before the first get(), since a factory reading
   * a still-null field would throw NullPointerException.
   */
  @SuppressWarnings("unchecked")
  public final void initialize(final dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModuleParam) {
    // DoubleCheck caches the first value produced by the wrapped provider, which is what turns
    // each per-call factory method into a single shared instance.
    this.retrofit = dagger.internal.DoubleCheck.provider(new SwitchingProvider<com.google.gson.Gson>(singletonCImpl, 2));
    this.localDataSource = dagger.internal.DoubleCheck.provider(new SwitchingProvider<FriendApi>(singletonCImpl, 1));
    this.prefStore = dagger.internal.DoubleCheck.provider(new SwitchingProvider<UserApi>(singletonCImpl, 5));
    this.userRepository = dagger.internal.DoubleCheck.provider(new SwitchingProvider<ConfigRepository>(singletonCImpl, 4));
    this.sessionRepository = dagger.internal.DoubleCheck.provider(new SwitchingProvider<UserRepository>(singletonCImpl, 3));
    this.deviceRepository = dagger.internal.DoubleCheck.provider(new SwitchingProvider<ItemsRepository>(singletonCImpl, 6));
    this.trackRepository = dagger.internal.DoubleCheck.provider(new SwitchingProvider<ItemRepository>(singletonCImpl, 7));
    // The id passed here must match the case in SwitchingProvider.get that returns this field's
    // type; id 0 returns a LocationRepository, matching the type argument.
    this.accountRepository = dagger.internal.DoubleCheck.provider(new SwitchingProvider<LocationRepository>(singletonCImpl, 0));
    this.locationManager = dagger.internal.DoubleCheck.provider(new SwitchingProvider<LocationUploader>(singletonCImpl, 8));
    this.memberRepository = dagger.internal.DoubleCheck.provider(new SwitchingProvider<MemberRepository>(singletonCImpl, 9));
    this.urgentRepository = dagger.internal.DoubleCheck.provider(new SwitchingProvider<TrackRepository>(singletonCImpl, 10));
  }

  /**
   * Collects the one required module; build() passes it to the component constructor.
   */
  public static final class Builder {
    public dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule;

    public Builder() {
    }

    public Builder applicationContextModule(dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException at once, so a null module fails here rather than
      // later in build().
      this.applicationContextModule = dagger.internal.Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Returns the root as the SingletonComponent base type, so callers see only that type's
     * methods.
     */
    public HiltComponents.SingletonComponent build() {
      // Throws IllegalStateException if applicationContextModule was never set.
      dagger.internal.Preconditions.checkBuilderRequirement(applicationContextModule, dagger.hilt.android.internal.modules.ApplicationContextModule.class);
      return new AppComponent(applicationContextModule);
    }

    /**
     * This and the other two deprecated setters below null-check their argument and then drop it;
     * passing them has no effect on the component.
     */
    @Deprecated
    public Builder gsonModule(GsonModule gsonModule) {
      dagger.internal.Preconditions.checkNotNull(gsonModule);
      return this;
    }

    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      dagger.internal.Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    @Deprecated
    public Builder networkModule(NetworkModule networkModule) {
      dagger.internal.Preconditions.checkNotNull(networkModule);
      return this;
    }
  }

  /**
   * Single provider class for all eleven singleton bindings, told apart by id; each instance is
   * wrapped in DoubleCheck by initialize, so its get() normally runs once per id.
   */
  public static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
    public final AppComponent singletonCImpl;

    public final int id;

    public SwitchingProvider(AppComponent singletonCImpl, int id) {
      this.singletonCImpl = singletonCImpl;
      this.id = id;
    }

    /**
     * The cast to T is unchecked; it only holds because initialize pairs each id with the matching
     * type argument, so renumbering a case means changing both places.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (id) {
        case 0: // com.prisavia.location.data.repositories.LocationRepository 
        return (T) singletonCImpl.locationRepository();

        case 1: // app.api.FriendApi 
        return (T) singletonCImpl.friendApi();

        // Id 2 yields the shared Gson instance.
        case 2:
        return (T) singletonCImpl.apiService();

        case 3: // com.prisavia.location.data.repositories.UserRepository 
        return (T) singletonCImpl.userRepository();

        case 4: // com.prisavia.location.data.repositories.ConfigRepository 
        return (T) singletonCImpl.configRepository();

        case 5: // app.api.UserApi 
        return (T) singletonCImpl.userApi();

        case 6: // com.prisavia.location.data.repositories.ItemsRepository 
        return (T) singletonCImpl.itemsRepository();

        case 7: // com.prisavia.location.data.repositories.ItemRepository 
        return (T) singletonCImpl.trackRepository();

        case 8: // com.prisavia.location.utils.LocationUploader 
        return (T) singletonCImpl.locationUploader();

        case 9: // com.prisavia.location.data.repositories.MemberRepository 
        return (T) singletonCImpl.memberRepository();

        case 10: // com.prisavia.location.data.repositories.TrackRepository 
        return (T) singletonCImpl.urgentRepository();

        // An id with no case is a wiring error and fails fast with the bad id in the message.
        default: throw new AssertionError(id);
      }
    }
  }

  /**
   * Collects the SavedStateHandle that a view-model component requires; one builder is created per
   * getHiltInternalFactoryFactory call.
   */
  public static final class ViewModelComponentBuilder implements HiltComponents.ViewModelComponent.Builder {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public SavedStateHandle savedStateHandle;

    public ViewModelComponentBuilder(AppComponent singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = dagger.internal.Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public HiltComponents.ViewModelComponent build() {
      // Throws IllegalStateException if savedStateHandle was never set, so a view-model component
      // always starts from a handle.
      dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * Builder for view-scoped components; a non-null View must be supplied before build.
   */
  public static final class ViewComponentBuilder implements HiltComponents.ViewComponent.Builder {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ActivityComponentImpl activityCImpl;

    public View view;

    public ViewComponentBuilder(AppComponent singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl,
        ActivityComponentImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewComponentBuilder view(View view) {
      this.view = dagger.internal.Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public HiltComponents.ViewComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Like ViewComponentBuilder but also keeps the owning fragment's component, so the built
   * component sees fragment, activity, retained and singleton parents.
   */
  public static final class ViewWithFragmentComponentBuilder implements HiltComponents.ViewWithFragmentComponent.Builder {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ActivityComponentImpl activityCImpl;

    public final FragmentComponentImpl fragmentCImpl;

    public View view;

    public ViewWithFragmentComponentBuilder(AppComponent singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        FragmentComponentImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentComponentBuilder view(View view) {
      this.view = dagger.internal.Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public HiltComponents.ViewWithFragmentComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builder for fragment components, created by the activity component; a non-null Fragment is
   * required before build.
   */
  public static final class FragmentComponentBuilder implements HiltComponents.FragmentComponent.Builder {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ActivityComponentImpl activityCImpl;

    public Fragment fragment;

    public FragmentComponentBuilder(AppComponent singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl,
        ActivityComponentImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public HiltComponents.FragmentComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builder for activity components, created by a retained component; build throws
   * IllegalStateException unless an Activity was set.
   */
  public static final class ActivityComponentBuilder implements HiltComponents.ActivityComponent.Builder {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public Activity activity;

    public ActivityComponentBuilder(AppComponent singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public HiltComponents.ActivityComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * View-model scope: holds one provider per ViewModel type and publishes them by key to Hilt's
   * factory.
   */
  public static final class ViewModelComponentImpl extends HiltComponents.ViewModelComponent {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ViewModelComponentImpl viewModelCImpl = this;

    /**
     * These providers are not wrapped in DoubleCheck, so each get() constructs a new ViewModel;
     * keeping one alive across configuration changes is left to whoever stores the result.
     */
    public javax.inject.Provider<AddFriendViewModel> addFriendViewModelProvider;

    public javax.inject.Provider<BrowserViewModel> browserViewModelProvider;

    public javax.inject.Provider<CustomerServiceViewModel> customerServiceViewModelProvider;

    public javax.inject.Provider<DealViewModel> dealViewModelProvider;

    public javax.inject.Provider<FriendsViewModel> friendsViewModelProvider;

    public javax.inject.Provider<LocationViewModel> locationViewModelProvider;

    public javax.inject.Provider<LoginViewModel> loginViewModelProvider;

    public javax.inject.Provider<MainViewModel> mainViewModelProvider;

    public javax.inject.Provider<MemberViewModel> memberViewModelProvider;

    public javax.inject.Provider<MessageViewModel> messageViewModelProvider;

    public javax.inject.Provider<MineViewModel> mineViewModelProvider;

    public javax.inject.Provider<PermissionSettingViewModel> permissionSettingViewModelProvider;

    public javax.inject.Provider<SplashViewModel> splashViewModelProvider;

    public javax.inject.Provider<TrackDetailViewModel> trackDetailViewModelProvider;

    public javax.inject.Provider<TrackViewModel> trackViewModelProvider;

    public javax.inject.Provider<UrgentViewModel> urgentViewModelProvider;

    public javax.inject.Provider<UserFeedbackViewModel> userFeedbackViewModelProvider;

    /**
     * Both parents are set before initialize so the providers created there capture non-null
     * references.
     */
    public ViewModelComponentImpl(AppComponent singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam);

    }

    /**
     * Dependencies are read from the singleton providers, so every AddFriendViewModel shares the
     * same UserRepository, LocationRepository and ConfigRepository.
     */
    private AddFriendViewModel addFriendViewModel() {
      return new AddFriendViewModel(singletonCImpl.sessionRepository.get(), singletonCImpl.accountRepository.get(), singletonCImpl.userRepository.get());
    }

    private BrowserViewModel browserViewModel() {
      return new BrowserViewModel();
    }

    private CustomerServiceViewModel customerServiceViewModel() {
      return new CustomerServiceViewModel();
    }

    private DealViewModel dealViewModel() {
      return new DealViewModel(singletonCImpl.sessionRepository.get());
    }

    private FriendsViewModel friendsViewModel() {
      return new FriendsViewModel(singletonCImpl.sessionRepository.get(), singletonCImpl.accountRepository.get(), singletonCImpl.trackRepository.get());
    }

    private LocationViewModel locationViewModel() {
      return new LocationViewModel(singletonCImpl.sessionRepository.get(), singletonCImpl.locationManager.get(), singletonCImpl.accountRepository.get());
    }

    private LoginViewModel loginViewModel() {
      return new LoginViewModel(singletonCImpl.accountRepository.get());
    }

    /**
     * Takes five shared objects, including the raw Gson instance alongside the UserRepository,
     * MemberRepository, ConfigRepository and LocationRepository.
     */
    private MainViewModel mainViewModel() {
      return new MainViewModel(singletonCImpl.sessionRepository.get(), singletonCImpl.memberRepository.get(), singletonCImpl.retrofit.get(), singletonCImpl.userRepository.get(), singletonCImpl.accountRepository.get());
    }

    private MemberViewModel memberViewModel() {
      return new MemberViewModel(singletonCImpl.retrofit.get(), singletonCImpl.memberRepository.get(), singletonCImpl.accountRepository.get());
    }

    private MessageViewModel messageViewModel() {
      return new MessageViewModel(singletonCImpl.deviceRepository.get(), singletonCImpl.sessionRepository.get());
    }

    private MineViewModel mineViewModel() {
      return new MineViewModel(singletonCImpl.accountRepository.get(), singletonCImpl.memberRepository.get(), singletonCImpl.userRepository.get());
    }

    private PermissionSettingViewModel permissionSettingViewModel() {
      return new PermissionSettingViewModel();
    }

    private SplashViewModel splashViewModel() {
      return new SplashViewModel();
    }

    private TrackDetailViewModel trackDetailViewModel() {
      return new TrackDetailViewModel();
    }

    /**
     * The Application is pulled from the stored module on each call instead of from a cached
     * provider; the two repositories are the shared singletons.
     */
    private TrackViewModel trackViewModel() {
      return new TrackViewModel(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.urgentRepository.get(), singletonCImpl.accountRepository.get());
    }

    private UrgentViewModel urgentViewModel() {
      return new UrgentViewModel(singletonCImpl.accountRepository.get(), singletonCImpl.trackRepository.get());
    }

    private UserFeedbackViewModel userFeedbackViewModel() {
      return new UserFeedbackViewModel();
    }

    /**
     * Ids 0 to 16 here must match the cases in ViewModelProvider.get; the handle parameter is not
     * stored by any provider created here.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandle savedStateHandleParam) {
      this.addFriendViewModelProvider = new ViewModelProvider<AddFriendViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.browserViewModelProvider = new ViewModelProvider<BrowserViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.customerServiceViewModelProvider = new ViewModelProvider<CustomerServiceViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.dealViewModelProvider = new ViewModelProvider<DealViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.friendsViewModelProvider = new ViewModelProvider<FriendsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.locationViewModelProvider = new ViewModelProvider<LocationViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.loginViewModelProvider = new ViewModelProvider<LoginViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.mainViewModelProvider = new ViewModelProvider<MainViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.memberViewModelProvider = new ViewModelProvider<MemberViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.messageViewModelProvider = new ViewModelProvider<MessageViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.mineViewModelProvider = new ViewModelProvider<MineViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.permissionSettingViewModelProvider = new ViewModelProvider<PermissionSettingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.splashViewModelProvider = new ViewModelProvider<SplashViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.trackDetailViewModelProvider = new ViewModelProvider<TrackDetailViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.trackViewModelProvider = new ViewModelProvider<TrackViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.urgentViewModelProvider = new ViewModelProvider<UrgentViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.userFeedbackViewModelProvider = new ViewModelProvider<UserFeedbackViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
    }

    /**
     * Raw casts let providers of concrete ViewModel types sit in a map typed by ViewModel; the
     * cast is sound because each provider yields a ViewModel subclass.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Keys come from each screen's provideKey method and must be the same 17 keys that
      // getViewModelKeys lists; adding a ViewModel means adding it to both, with TrackUiKey
      // pointing at TrackDetailViewModel and TrackKey at TrackViewModel.
      return dagger.internal.MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(17).put(AddFriendKey.provideKey(),
        (javax.inject.Provider) addFriendViewModelProvider).put(BrowserKey.provideKey(),
        (javax.inject.Provider) browserViewModelProvider).put(CustomerServiceKey.provideKey(),
        (javax.inject.Provider) customerServiceViewModelProvider).put(DealKey.provideKey(),
        (javax.inject.Provider) dealViewModelProvider).put(FriendsKey.provideKey(),
        (javax.inject.Provider) friendsViewModelProvider).put(LocationKey.provideKey(),
        (javax.inject.Provider) locationViewModelProvider).put(LoginKey.provideKey(),
        (javax.inject.Provider) loginViewModelProvider).put(MainKey.provideKey(),
        (javax.inject.Provider) mainViewModelProvider).put(MemberKey.provideKey(),
        (javax.inject.Provider) memberViewModelProvider).put(MessageKey.provideKey(),
        (javax.inject.Provider) messageViewModelProvider).put(MineKey.provideKey(),
        (javax.inject.Provider) mineViewModelProvider).put(PermissionKey.provideKey(),
        (javax.inject.Provider) permissionSettingViewModelProvider).put(SplashKey.provideKey(),
        (javax.inject.Provider) splashViewModelProvider).put(TrackUiKey.provideKey(),
        (javax.inject.Provider) trackDetailViewModelProvider).put(TrackKey.provideKey(),
        (javax.inject.Provider) trackViewModelProvider).put(UrgentKey.provideKey(),
        (javax.inject.Provider) urgentViewModelProvider).put(UserFeedbackKey.provideKey(),
        (javax.inject.Provider) userFeedbackViewModelProvider).build();
    }

    /**
     * Per-type ViewModel provider that dispatches by id to the factory methods of its owning
     * view-model component.
     */
    public static final class ViewModelProvider<T> implements javax.inject.Provider<T> {
      public final AppComponent singletonCImpl;

      public final ActivityRetainedComponentImpl activityRetainedCImpl;

      public final ViewModelComponentImpl viewModelCImpl;

      public final int id;

      public ViewModelProvider(AppComponent singletonCImpl,
          ActivityRetainedComponentImpl activityRetainedCImpl,
          ViewModelComponentImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Each get() calls a factory method that builds a new ViewModel; the unchecked cast holds
       * only while ids line up with the type arguments chosen in initialize.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.prisavia.location.module.addfriends.AddFriendViewModel 
          return (T) viewModelCImpl.addFriendViewModel();

          case 1: // com.prisavia.location.module.browser.BrowserViewModel 
          return (T) viewModelCImpl.browserViewModel();

          case 2: // com.prisavia.location.module.customerservice.CustomerServiceViewModel 
          return (T) viewModelCImpl.customerServiceViewModel();

          case 3: // com.prisavia.location.module.message.deal.DealViewModel 
          return (T) viewModelCImpl.dealViewModel();

          case 4: // com.prisavia.location.module.friends.FriendsViewModel 
          return (T) viewModelCImpl.friendsViewModel();

          case 5: // com.prisavia.location.module.location.LocationViewModel 
          return (T) viewModelCImpl.locationViewModel();

          case 6: // com.prisavia.location.module.login.LoginViewModel 
          return (T) viewModelCImpl.loginViewModel();

          case 7: // com.prisavia.location.module.main.MainViewModel 
          return (T) viewModelCImpl.mainViewModel();

          case 8: // com.prisavia.location.module.member.MemberViewModel 
          return (T) viewModelCImpl.memberViewModel();

          case 9: // com.prisavia.location.module.message.MessageViewModel 
          return (T) viewModelCImpl.messageViewModel();

          case 10: // com.prisavia.location.module.mine.MineViewModel 
          return (T) viewModelCImpl.mineViewModel();

          case 11: // com.prisavia.location.module.permission.PermissionSettingViewModel 
          return (T) viewModelCImpl.permissionSettingViewModel();

          case 12: // com.prisavia.location.module.splash.SplashViewModel 
          return (T) viewModelCImpl.splashViewModel();

          case 13: // com.prisavia.location.module.track.fragment.TrackDetailViewModel 
          return (T) viewModelCImpl.trackDetailViewModel();

          case 14: // com.prisavia.location.module.track.TrackViewModel 
          return (T) viewModelCImpl.trackViewModel();

          case 15: // com.prisavia.location.module.urgent.UrgentViewModel 
          return (T) viewModelCImpl.urgentViewModel();

          case 16: // com.prisavia.location.module.feedback.UserFeedbackViewModel 
          return (T) viewModelCImpl.userFeedbackViewModel();

          // Ids outside 0 to 16 fail fast with the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Retained scope, one per retained-component build; it owns a cached lifecycle object and hands
   * out activity component builders.
   */
  public static final class ActivityRetainedComponentImpl extends HiltComponents.ActivityRetainedComponent {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl = this;

    /**
     * Raw provider typed as Object; getActivityRetainedLifecycle casts its value back to the
     * lifecycle type.
     */
    public javax.inject.Provider activityRetainedProvider;

    public ActivityRetainedComponentImpl(AppComponent singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    public final void initialize() {
      // DoubleCheck makes the lifecycle object unique within this retained component, so every
      // activity component built from it sees the same lifecycle.
      this.activityRetainedProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<Object>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Returns the cached lifecycle; the first call creates it through id 0.
     */
    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (dagger.hilt.android.ActivityRetainedLifecycle) activityRetainedProvider.get();
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Single-case dispatcher for the retained scope; only id 0 is defined.
     */
    public static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      public final AppComponent singletonCImpl;

      public final ActivityRetainedComponentImpl activityRetainedCImpl;

      public final int id;

      public SwitchingProvider(AppComponent singletonCImpl,
          ActivityRetainedComponentImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // Asks the library factory for a new lifecycle instance; the DoubleCheck wrapper ensures
          // this runs only once per retained component.
          case 0:
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Holds references to its four parents; no bindings are added at this scope, and the view passed
   * in is not kept.
   */
  public static final class ViewWithFragmentComponentImpl extends HiltComponents.ViewWithFragmentComponent {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ActivityComponentImpl activityCImpl;

    public final FragmentComponentImpl fragmentCImpl;

    public final ViewWithFragmentComponentImpl viewWithFragmentComponentImpl = this;

    public ViewWithFragmentComponentImpl(AppComponent singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        FragmentComponentImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Builder for service components; a non-null Service must be supplied or build throws
   * IllegalStateException.
   */
  public static final class ServiceComponentBuilder implements HiltComponents.ServiceComponent.Builder {
    public final AppComponent singletonCImpl;

    public Service service;

    public ServiceComponentBuilder(AppComponent singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = dagger.internal.Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public HiltComponents.ServiceComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(singletonCImpl, service);
    }
  }

  /**
   * Service scope keeps only its root reference; no service-level bindings exist.
   */
  public static final class ServiceComponentImpl extends HiltComponents.ServiceComponent {
    public final AppComponent singletonCImpl;

    public final ServiceComponentImpl serviceComponentImpl = this;

    public ServiceComponentImpl(AppComponent singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;

    }
  }

  /**
   * Activity scope: performs member injection for activities and creates fragment, view and
   * view-model builders tied to the same retained parent.
   */
  public static final class ActivityComponentImpl extends HiltComponents.ActivityComponent {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ActivityComponentImpl activityComponentImpl = this;

    public ActivityComponentImpl(AppComponent singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Activities with empty inject methods receive no fields here; only MainActivity gets members
     * injected.
     */
    @Override
    public void inject(AboutActivity aboutActivity) {
    }

    @Override
    public void inject(MemberActivity memberActivity) {
    }

    @Override
    public void inject(AddFriendActivity addFriendActivity) {
    }

    @Override
    public void inject(BrowserActivity browserActivity) {
    }

    @Override
    public void inject(CustomerServiceActivity customerServiceActivity) {
    }

    @Override
    public void inject(DealMessageActivity dealMessageActivity) {
    }

    @Override
    public void inject(LoginCodeActivity loginCodeActivity) {
    }

    @Override
    public void inject(PermissionSettingActivity permissionSettingActivity) {
    }

    @Override
    public void inject(SplashActivity splashActivity) {
    }

    @Override
    public void inject(TrackActivity trackActivity) {
    }

    @Override
    public void inject(UrgentActivity urgentActivity) {
    }

    @Override
    public void inject(UserFeedbackActivity userFeedbackActivity) {
    }

    /**
     * Delegates to injectMainActivity so the field-setting logic lives in one place.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilder(singletonCImpl, activityRetainedCImpl, activityComponentImpl);
    }

    /**
     * Each call returns a new builder; the resulting view-model component still shares the
     * singleton providers.
     */
    @Override
    public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewComponentBuilder viewComponentBuilder() {
      return new ViewComponentBuilder(singletonCImpl, activityRetainedCImpl, activityComponentImpl);
    }

    /**
     * Builds a new factory on each call from the Application, the key set and a fresh view-model
     * builder; fragments reuse this method rather than building their own.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), getViewModelKeys(), new ViewModelComponentBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Must list exactly the keys used in getHiltViewModelMap; 17 is the expected size passed to
      // the set builder.
      return dagger.internal.SetBuilder.<String>newSetBuilder(17).add(AddFriendKey.provideKey()).add(BrowserKey.provideKey()).add(CustomerServiceKey.provideKey()).add(DealKey.provideKey()).add(FriendsKey.provideKey()).add(LocationKey.provideKey()).add(LoginKey.provideKey()).add(MainKey.provideKey()).add(MemberKey.provideKey()).add(MessageKey.provideKey()).add(MineKey.provideKey()).add(PermissionKey.provideKey()).add(SplashKey.provideKey()).add(TrackUiKey.provideKey()).add(TrackKey.provideKey()).add(UrgentKey.provideKey()).add(UserFeedbackKey.provideKey()).build();
    }

    /**
     * Return value exists for chaining and may be ignored; the activity instance is changed in
     * place.
     */
    @com.google.errorprone.annotations.CanIgnoreReturnValue
    public final MainActivity injectMainActivity(MainActivity instance) {
      // Sets MainActivity's injected field to the cached UserRepository, so it is the same
      // instance the view models receive.
      MainActivity_MembersInjector.injectFriendsRepository(instance, singletonCImpl.sessionRepository.get());
      return instance;
    }
  }

  /**
   * Fragment scope: keeps its parents for building view-with-fragment components; the fragment
   * passed in is not stored.
   */
  public static final class FragmentComponentImpl extends HiltComponents.FragmentComponent {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ActivityComponentImpl activityCImpl;

    public final FragmentComponentImpl fragmentComponentImpl = this;

    public FragmentComponentImpl(AppComponent singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * All fragment inject methods here are empty, so these fragments receive no injected fields
     * from this component.
     */
    @Override
    public void inject(MessageFragment messageFragment) {
    }

    @Override
    public void inject(MineFragment mineFragment) {
    }

    @Override
    public void inject(FriendsFragment friendsFragment) {
    }

    @Override
    public void inject(LocationFragment locationFragment) {
    }

    @Override
    public void inject(GuideFragment guideFragment) {
    }

    @Override
    public void inject(TrackDetailFragment trackFragment) {
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentComponentBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentComponentImpl);
    }

    /**
     * Delegates to the activity component, so fragments and their host activity resolve ViewModels
     * with the same keys and map.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }
  }

  /**
   * View scope: keeps its three parents only; no bindings are added and the view passed in is not
   * stored.
   */
  public static final class ViewComponentImpl extends HiltComponents.ViewComponent {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ActivityComponentImpl activityCImpl;

    public final ViewComponentImpl viewComponentImpl = this;

    public ViewComponentImpl(AppComponent singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Needs no seed object, so build can be called straight away.
   */
  public static final class ActivityRetainedComponentBuilder implements HiltComponents.ActivityRetainedComponent.Builder {
    public final AppComponent singletonCImpl;

    public ActivityRetainedComponentBuilder(AppComponent singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Each build creates a new retained component and with it a separate cached lifecycle.
     */
    @Override
    public HiltComponents.ActivityRetainedComponent build() {
      return new ActivityRetainedComponentImpl(singletonCImpl);
    }
  }
}
