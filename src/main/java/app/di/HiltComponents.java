/*
 * Defines the app's abstract Hilt component hierarchy as nested classes, each extending the
 * matching dagger.hilt component interface and GeneratedComponent. Parents hand out builders for
 * their children through the builder entry points they implement. SingletonComponent gives
 * ActivityRetainedComponent and ServiceComponent builders, ActivityRetainedComponent gives
 * ActivityComponent builders, ActivityComponent gives FragmentComponent and ViewComponent
 * builders, and FragmentComponent gives ViewWithFragmentComponent builders. HiltActivity and
 * HiltFragment cast their generated components to ActivityComponent or FragmentComponent to reach
 * the typed inject methods declared here.
 */
package app.di;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.prisavia.location.App;
import com.prisavia.location.data.repositories.ConfigRepositoryComponent;
import com.prisavia.location.data.repositories.LocationRepositoryComponent;
import com.prisavia.location.module.about.AboutActivity;
import com.prisavia.location.module.addfriends.AddFriendActivity;
import com.prisavia.location.module.browser.BrowserActivity;
import com.prisavia.location.module.customerservice.CustomerServiceActivity;
import com.prisavia.location.module.feedback.UserFeedbackActivity;
import com.prisavia.location.module.login.LoginCodeActivity;
import com.prisavia.location.module.main.MainActivity;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.module.message.deal.DealMessageActivity;
import com.prisavia.location.module.permission.PermissionSettingActivity;
import com.prisavia.location.module.splash.GuideFragment;
import com.prisavia.location.module.splash.GuideFragmentInjector;
import com.prisavia.location.module.splash.SplashActivity;
import com.prisavia.location.module.track.TrackActivity;
import com.prisavia.location.module.urgent.UrgentActivity;
import com.prisavia.location.sdk.amap.AmapLocationManager;

import app.friends.FragmentInjector;
import app.friends.FriendsFragment;
import app.location.LocationFragment;
import app.message.MessageFragment;
import app.message.MessageFragmentInjector;
import app.mine.MineFragment;
import app.track.ui.TrackDetailFragment;
import app.track.ui.TrackDetailFragmentInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public final class HiltComponents {
    /**
     * Private constructor: the outer class serves only as a namespace for the nested components.
     */
    private HiltComponents() {
    }

    /**
     * Besides the builder entry points, this component implements the repository components and
     * AmapLocationManager.LocationEntryPoint, so every accessor those interfaces declare must be
     * satisfiable from singleton-scoped bindings.
     */
    public abstract static class SingletonComponent implements dagger.hilt.components.SingletonComponent,
            GeneratedComponent,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            ServiceComponentManager.ServiceComponentBuilderEntryPoint,
            FragmentGetContextFix.FragmentGetContextFixEntryPoint,
            ConfigRepositoryComponent,
            LocationRepositoryComponent,
            AmapLocationManager.LocationEntryPoint {

        /**
         * Injects the App instance; as the root component, it is the only one here that injects
         * the application.
         */
        public abstract void injectApp(App app);
    }

    public abstract static class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent,
            GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

        /**
         * Each nested Builder redeclares build() with the concrete component as its return type,
         * so code holding the builder gets this component without a cast.
         */
        public interface Builder extends ActivityRetainedComponentBuilder {
            @Override
            ActivityRetainedComponent build();
        }
    }

    /**
     * Implements DefaultViewModelFactories.ActivityEntryPoint, which getActivityFactory in
     * HiltActivity.getDefaultViewModelProviderFactory needs from the activity's component.
     */
    public abstract static class ActivityComponent implements dagger.hilt.android.components.ActivityComponent,
            GeneratedComponent,
            DefaultViewModelFactories.ActivityEntryPoint,
            HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ViewComponentManager.ViewComponentBuilderEntryPoint {

        /**
         * There is one inject overload per injected activity. A HiltActivity subclass must call
         * the overload for its own type from injectInto, so a new activity needs a new overload
         * here.
         */
        public abstract void inject(AboutActivity aboutActivity);

        public abstract void inject(MemberActivity memberActivity);

        public abstract void inject(AddFriendActivity addFriendActivity);

        public abstract void inject(BrowserActivity browserActivity);

        public abstract void inject(CustomerServiceActivity customerServiceActivity);

        public abstract void inject(DealMessageActivity dealMessageActivity);

        public abstract void inject(LoginCodeActivity loginCodeActivity);

        public abstract void inject(PermissionSettingActivity permissionSettingActivity);

        public abstract void inject(SplashActivity splashActivity);

        public abstract void inject(TrackActivity trackActivity);

        public abstract void inject(UrgentActivity urgentActivity);

        public abstract void inject(UserFeedbackActivity userFeedbackActivity);

        public abstract void inject(MainActivity mainActivity);

        public interface Builder extends ActivityComponentBuilder {
            /**
             * Narrows the inherited activity() return type to this Builder, so chained calls can
             * still reach the covariant build().
             */
            @Override
            Builder activity(Activity activity);

            @Override
            ActivityComponent build();
        }
    }

    /**
     * Besides the framework interfaces, it implements four per-feature injector interfaces, so
     * code that only knows an interface such as FragmentInjector can still inject its fragment.
     */
    public abstract static class FragmentComponent implements dagger.hilt.android.components.FragmentComponent,
            GeneratedComponent,
            DefaultViewModelFactories.FragmentEntryPoint,
            ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
            FragmentInjector,
            MessageFragmentInjector,
            TrackDetailFragmentInjector,
            GuideFragmentInjector {

        /**
         * Overloads resolve by the fragment's static type, so Hilt_LocationFragment casts itself
         * to LocationFragment before calling to get the right overload.
         */
        public abstract void inject(MessageFragment messageFragment);

        public abstract void inject(MineFragment mineFragment);

        public abstract void inject(FriendsFragment friendsFragment);

        public abstract void inject(LocationFragment locationFragment);

        public abstract void inject(GuideFragment guideFragment);

        @Override
        public abstract void inject(TrackDetailFragment trackDetailFragment);

        /**
         * The injectX methods are final adapters that forward to the matching inject overload, so
         * callers through an injector interface and direct callers run the same injection.
         */
        @Override
        public final void injectFragment(FriendsFragment friendsFragment) {
            inject(friendsFragment);
        }

        @Override
        public final void injectMessageFragment(MessageFragment messageFragment) {
            inject(messageFragment);
        }

        @Override
        public final void injectGuideFragment(GuideFragment guideFragment) {
            inject(guideFragment);
        }

        public interface Builder extends FragmentComponentBuilder {
            @Override
            Builder fragment(Fragment fragment);

            @Override
            FragmentComponent build();
        }
    }

    public abstract static class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent,
            GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {

        /**
         * Takes a SavedStateHandle before build, so each ViewModel's component can supply that
         * ViewModel's own saved state.
         */
        public interface Builder extends ViewModelComponentBuilder {
            @Override
            Builder savedStateHandle(SavedStateHandle savedStateHandle);

            @Override
            ViewModelComponent build();
        }
    }

    /**
     * Built from ActivityComponent, while ViewWithFragmentComponent is built from
     * FragmentComponent, matching the entry points those parents implement; both take the View
     * through view() before build.
     */
    public abstract static class ViewComponent implements dagger.hilt.android.components.ViewComponent,
            GeneratedComponent {

        public interface Builder extends ViewComponentBuilder {
            @Override
            Builder view(View view);

            @Override
            ViewComponent build();
        }
    }

    public abstract static class ViewWithFragmentComponent implements dagger.hilt.android.components.ViewWithFragmentComponent,
            GeneratedComponent {

        public interface Builder extends ViewWithFragmentComponentBuilder {
            @Override
            Builder view(View view);

            @Override
            ViewWithFragmentComponent build();
        }
    }

    /**
     * Built from SingletonComponent through ServiceComponentBuilderEntryPoint; service() must
     * receive the Service before build().
     */
    public abstract static class ServiceComponent implements dagger.hilt.android.components.ServiceComponent,
            GeneratedComponent {

        public interface Builder extends ServiceComponentBuilder {
            @Override
            Builder service(Service service);

            @Override
            ServiceComponent build();
        }
    }
}
