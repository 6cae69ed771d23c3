/*
 * Declares the Dagger component hierarchy: SingletonC is the root, and each builder module nests
 * one child subcomponent under the component that lists it. The tree is SingletonC over
 * ActivityRetainedC and ServiceC, ActivityRetainedC over ActivityC and ViewModelC, ActivityC over
 * FragmentC and ViewC, and FragmentC over ViewWithFragmentC. Each child's Builder is bound to the
 * matching Hilt builder interface, which is how Hilt's component managers create children at
 * runtime. Components also implement injector and entry point interfaces so Hilt can reach them
 * from the app, activity, service or view model.
 */
package com.pelsavan.playtube;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.pelsavan.playtube.di.CoilModule;
import com.pelsavan.playtube.di.DatabaseModule;
import com.pelsavan.playtube.di.ManagerModule;
import com.pelsavan.playtube.di.NetworkModule;
import com.pelsavan.playtube.di.ObserverModule;
import com.pelsavan.playtube.di.PlayerModule;
import com.pelsavan.playtube.di.RepositoryModule;
import com.pelsavan.playtube.services.PlaybackService_GeneratedInjector;
import com.pelsavan.playtube.ui.screens.channel.ChannelViewModel_HiltModules;
import com.pelsavan.playtube.ui.screens.home.HomeViewModel_HiltModules;
import com.pelsavan.playtube.ui.screens.library.LibraryViewModel_HiltModules;
import com.pelsavan.playtube.ui.screens.onboarding.OnboardingViewModel_HiltModules;
import com.pelsavan.playtube.ui.screens.player.PlayerViewModel_HiltModules;
import com.pelsavan.playtube.ui.screens.playlist.PlaylistViewModel_HiltModules;
import com.pelsavan.playtube.ui.screens.search.SearchViewModel_HiltModules;
import com.pelsavan.playtube.ui.screens.settings.DataManagementViewModel_HiltModules;
import com.pelsavan.playtube.ui.screens.settings.SettingsViewModel_HiltModules;
import com.pelsavan.playtube.ui.screens.settings.UpdateViewModel_HiltModules;
import com.pelsavan.playtube.ui.screens.subscriptions.SubscriptionsFeedViewModel_HiltModules;
import com.pelsavan.playtube.workers.DownloadWorker_HiltModule;
import com.pelsavan.playtube.workers.ImportWorker_HiltModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

public final class PlayTubeApp_HiltComponents {
  /**
   * Private constructor keeps this a namespace; only the nested types are used.
   */
  private PlayTubeApp_HiltComponents() {
  }

  /**
   * Declaring ServiceC as a subcomponent makes it a child of the component listing this module,
   * which is SingletonC.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Exposes the generated builder as Hilt's ServiceComponentBuilder so the service component
     * manager can request it without knowing ServiceC.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Listed by SingletonC, making ActivityRetainedC a direct child of the root.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Lets the retained component manager create an ActivityRetainedC through the generic builder
     * type it asks for.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Listed by ActivityRetainedC, so each activity component sits under a retained component and
   * sees its bindings.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also listed by ActivityRetainedC, so view model components are siblings of activity components
   * rather than their children.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Bound so the view model factory can obtain a ViewModelC builder through Hilt's generic type.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Listed by ActivityC, so view components hang directly under the activity.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Listed by ActivityC, placing fragment components under the activity component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Listed by FragmentC, so views built with a fragment see fragment bindings as well as activity
   * ones.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Root component: these modules supply the app-wide bindings, the worker modules, and the two
   * builder modules that attach the retained and service branches; dropping a builder module
   * detaches that whole branch. Both Singleton annotations are present so bindings scoped with
   * either the jakarta or the javax form match this component.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          CoilModule.class,
          DatabaseModule.class,
          DownloadWorker_HiltModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          ImportWorker_HiltModule.class,
          ManagerModule.class,
          NetworkModule.class,
          ObserverModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          PlayerModule.class,
          RepositoryModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements PlayTubeApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Holds the KeyModule of each listed view model, while the view models themselves are bound in
   * ViewModelC. Adding a view model means adding its KeyModule here and its BindsModule to
   * ViewModelC; the two lists must stay in step.
   */
  @Subcomponent(
      modules = {
          ChannelViewModel_HiltModules.KeyModule.class,
          DataManagementViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LibraryViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          PlayerViewModel_HiltModules.KeyModule.class,
          PlaylistViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SubscriptionsFeedViewModel_HiltModules.KeyModule.class,
          UpdateViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Builder Dagger generates for this component; reached through ActivityRetainedCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Has no modules of its own, so it sees only singleton bindings; implementing
   * PlaybackService_GeneratedInjector lets it fill the playback service's fields.
   */
  @Subcomponent
  public abstract static class ServiceC implements PlaybackService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Binds each listed view model into the ViewModel map, which HiltViewModelFactory reads through
   * the entry point this class implements. Since ViewModelC is a child of ActivityRetainedC, view
   * models can use retained and singleton bindings but not activity ones.
   */
  @Subcomponent(
      modules = {
          ChannelViewModel_HiltModules.BindsModule.class,
          DataManagementViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LibraryViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          PlayerViewModel_HiltModules.BindsModule.class,
          PlaylistViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SubscriptionsFeedViewModel_HiltModules.BindsModule.class,
          UpdateViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity component: implementing MainActivity_GeneratedInjector lets it fill MainActivity's
   * fields, and its entry points expose default view model factories and the builders for its
   * fragment and view children.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Fragment component; its only module attaches ViewWithFragmentC, and its entry points let
   * fragments reach view model factories and view-with-fragment builders.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf component for views under an activity; it adds no bindings of its own.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Leaf component for views inside a fragment; it adds no bindings but inherits fragment and
   * activity ones.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
