/*
 * Sets up the app's main screen. Before the base context is attached, a stored light or dark
 * preference is applied to it, and the dependency components are built lazily. In onCreate,
 * initViewModel runs first; it calls super.onCreate and then gets the retained component through
 * the activity's model store. onCreate then turns on edge-to-edge drawing with an implementation
 * chosen by SDK level, reads the first tab and screen from the launching intent to build the
 * screen stack, and hosts that stack in Compose content. Last, it starts three coroutines. The
 * lazily built component manager is shared state, and onDestroy clears the extras of its retained
 * component.
 */
package com.quatetix.adroid;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.ActivityComponentImpl;
import unnamed.ActivityComponents;
import unnamed.ActivityEntryPoint;
import unnamed.BarStyle;
import unnamed.BaseComponentActivity;
import unnamed.BlockingCalls;
import unnamed.ComponentHolder;
import unnamed.ComposableWrapper;
import unnamed.ComposeDefaults;
import unnamed.ComposeHostView;
import unnamed.ContextHelper;
import unnamed.ContextTask;
import unnamed.CoroutineContexts;
import unnamed.CoroutineLaunch;
import unnamed.EdgeToEdgeApi26;
import unnamed.EdgeToEdgeApi28;
import unnamed.EdgeToEdgeApi29;
import unnamed.EdgeToEdgeApi30;
import unnamed.EdgeToEdgeApi35;
import unnamed.EdgeToEdgeBase;
import unnamed.EdgeToEdgeImpl;
import unnamed.EdgeToEdgeSetup;
import unnamed.EdgeToEdgeSupport;
import unnamed.EdgeToEdgeWatcherView;
import unnamed.EntryPointLookup;
import unnamed.Errors;
import unnamed.IndexedFunction;
import unnamed.IndexedTask;
import unnamed.InjectingModelFactory;
import unnamed.InjectionListener;
import unnamed.IntentApi;
import unnamed.KClassRef;
import unnamed.KClasses;
import unnamed.LifecycleOwners;
import unnamed.LifecycleScopes;
import unnamed.Lists;
import unnamed.MainActivityTask;
import unnamed.MainScreen;
import unnamed.ModelExtras;
import unnamed.ModelFactory;
import unnamed.ModelProvider;
import unnamed.ModelStore;
import unnamed.ModelStoreOwners;
import unnamed.ModelStores;
import unnamed.MutableValue;
import unnamed.Navigator;
import unnamed.RetainedComponent;
import unnamed.RetainedComponentManager;
import unnamed.RetainedComponentModel;
import unnamed.RetainedFactory;
import unnamed.SavedExtras;
import unnamed.SavedStateOwners;
import unnamed.Screen;
import unnamed.ScreenContent;
import unnamed.ScreenState;
import unnamed.ThemeModeCache;
import unnamed.ViewModelComponentFactory;
import unnamed.ViewModelKeys;

public final class MainActivity extends BaseComponentActivity implements ComponentHolder {
   public static final int TAB_COUNT = 2;
   public MutableValue pendingNavigation;
   public Navigator navigationState;
   public ScreenState screenState;
   /**
    * Volatile so that the double-checked locking in getComponentManager publishes a fully built
    * manager to other threads.
    */
   public volatile ActivityComponents componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;
   /**
    * Set in onCreate from the intent's initial-tab extra. It stays 0 when there is no intent or no
    * extra.
    */
   public int initialTab;

   /**
    * The listener is called at once if the helper already holds a context, so that moment is not
    * missed. It is also added to the list for later notifications.
    */
   public MainActivity() {
      InjectionListener listener = new InjectionListener(this);
      ContextHelper helper = this.contextHelper;
      BaseComponentActivity availableContext = helper.context;
      if (availableContext != null) {
         listener.onContextAvailable(availableContext);
      }
      helper.listeners.add(listener);
      this.initialTab = 0;
   }

   @Override
   public final void attachBaseContext(Context context) {
      // The mode is cached in a static field, so the background lookup runs only while the cache
      // is still null.
      Number cachedMode = ThemeModeCache.themeMode;
      int themeMode;
      if (cachedMode != null) {
         themeMode = cachedMode.intValue();
      } else {
         ContextTask task = new ContextTask(context, null, 3);
         // The result is read as a Number straight away, so this call has to return the task's
         // value synchronously before attach can continue.
         themeMode = ((Number) BlockingCalls.run(CoroutineContexts.background, task)).intValue();
         ThemeModeCache.themeMode = themeMode;
      }
      // 1 forces light, 2 forces dark; any other mode keeps the system setting
      int nightMode;
      if (themeMode != 1) {
         if (themeMode != 2) {
            super.attachBaseContext(context);
            return;
         }
         nightMode = Configuration.UI_MODE_NIGHT_YES;
      } else {
         nightMode = Configuration.UI_MODE_NIGHT_NO;
      }
      // The resources' configuration is copied so that only the new context sees the changed
      // uiMode.
      Configuration configuration = new Configuration(context.getResources().getConfiguration());
      int uiMode = configuration.uiMode;
      // A new configuration context is created only when the night bits differ from the forced
      // mode. Otherwise the original context is attached unchanged.
      if ((uiMode & Configuration.UI_MODE_NIGHT_MASK) != nightMode) {
         // Replaces the night bits and keeps only the UI type bits. For
         // example, uiMode 0x21 forced to light becomes 0x11.
         configuration.uiMode = nightMode | uiMode & Configuration.UI_MODE_TYPE_MASK;
         context = context.createConfigurationContext(configuration);
      }
      super.attachBaseContext(context);
   }

   @Override
   public final Object getAppGraph() {
      // Creates the component manager on first use if needed.
      return this.getComponentManager().getAppGraph();
   }

   @Override
   public final ModelFactory createViewModelFactory() {
      // The default factory is wrapped so that injected view models come from the activity's entry
      // point. requireNonNull throws if the default factory is missing.
      ModelFactory delegate = this.defaultModelFactory.getValue();
      ActivityComponentImpl entryPoint = (ActivityComponentImpl) EntryPointLookup.get(this, ActivityEntryPoint.class);
      ViewModelKeys keys = entryPoint.viewModelKeys();
      ViewModelComponentFactory componentFactory = new ViewModelComponentFactory(entryPoint.appComponent, entryPoint.retainedComponent);
      return new InjectingModelFactory(keys, Objects.requireNonNull(delegate), componentFactory);
   }

   /**
    * Double-checked locking. The second null check inside the lock means that at most one
    * ActivityComponents is created, even when several threads race here.
    */
   public final ActivityComponents getComponentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new ActivityComponents(this);
            }
         }
      }
      return this.componentManager;
   }

   /**
    * After super.onCreate, this gets the RetainedComponentModel from the activity's model store
    * under the default-key prefix plus the class name. The same retained component is therefore
    * reused for as long as the store keeps that model.
    */
   public final void initViewModel(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ActivityComponents components = this.getComponentManager();
      RetainedComponentManager retainedManager = components.retainedManager;
      BaseComponentActivity storeOwner = retainedManager.storeOwner;
      MainActivity activity = retainedManager.activity;
      RetainedFactory factory = new RetainedFactory(0, activity);
      ModelStore store = storeOwner.getModelStore();
      ModelExtras extras = ModelStores.extrasOf(storeOwner);
      ModelProvider provider = new ModelProvider(store, factory, extras);
      KClassRef modelClass = KClasses.of(RetainedComponentModel.class);
      String qualifiedName = modelClass.qualifiedName();
      // Local and anonymous classes have no qualified name, so that case is reported as an illegal
      // argument.
      if (qualifiedName != null) {
         RetainedComponent retained = ((RetainedComponentModel) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName))).component;
         components.retainedComponent = retained;
         // Creation extras are set only once. A retained component that does not allow it is
         // reported as an illegal state.
         if (retained.extras == null) {
            SavedExtras creationExtras = components.host.getCreationExtras();
            if (retained.extrasSettable) {
               retained.extras = creationExtras;
               return;
            }
            Errors.illegalState("setExtras should only be called for an Activity that extends ComponentActivity");
         }
         return;
      }
      Errors.illegalArgument("Local and anonymous classes can not be ViewModels");
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Must come first. It performs super.onCreate and assigns the retained component before
      // anything below uses the activity.
      this.initViewModel(savedInstanceState);
      IndexedFunction statusBarDarkMode = new IndexedFunction(24);
      BarStyle systemBarStyle = new BarStyle(0, 0, statusBarDarkMode);
      int lightScrim = EdgeToEdgeSupport.lightScrim;
      int darkScrim = EdgeToEdgeSupport.darkScrim;
      IndexedFunction navigationBarDarkMode = new IndexedFunction(24);
      // The status bar style gets zero scrims, while the navigation bar style uses the support's
      // light and dark scrims.
      BarStyle navigationBarStyle = new BarStyle(lightScrim, darkScrim, navigationBarDarkMode);
      View view = this.getWindow().getDecorView();
      EdgeToEdgeImpl impl = EdgeToEdgeSupport.impl;
      // The implementation is picked once per process and cached. For example, SDK 33 fails the 35
      // check and passes the 30 check, so it gets EdgeToEdgeApi30.
      if (impl == null) {
         int sdk = Build.VERSION.SDK_INT;
         if (sdk >= 35) {
            impl = new EdgeToEdgeApi35();
         } else if (sdk >= 30) {
            impl = new EdgeToEdgeApi30();
         } else if (sdk >= 29) {
            impl = new EdgeToEdgeApi29();
         } else if (sdk >= 28) {
            impl = new EdgeToEdgeApi28();
         } else if (sdk >= 26) {
            impl = new EdgeToEdgeApi26();
         } else {
            impl = new EdgeToEdgeBase();
         }
         EdgeToEdgeSupport.impl = impl;
      }
      EdgeToEdgeSetup edgeToEdgeSetup = new EdgeToEdgeSetup(impl, systemBarStyle, navigationBarStyle, this, view);
      ViewGroup root = (ViewGroup) view;
      // Add a hidden watcher view unless a child tagged with an impl is already present
      int index = 0;
      while (true) {
         if (index >= root.getChildCount()) {
            Context rootContext = root.getContext();
            View watcher = new EdgeToEdgeWatcherView(edgeToEdgeSetup, rootContext);
            watcher.setTag(impl);
            watcher.setVisibility(View.GONE);
            watcher.setWillNotDraw(true);
            root.addView(watcher);
            break;
         }
         int next = index + 1;
         View child = root.getChildAt(index);
         // The index is always below the child count here, so a null child is treated as an index
         // error.
         if (child == null) {
            throw new IndexOutOfBoundsException();
         }
         // A tagged child means a watcher already exists, so at most one watcher added here sits
         // on the decor view.
         if (child.getTag() instanceof EdgeToEdgeImpl) {
            break;
         }
         index = next;
      }
      // The setup is run once directly, and then the window-level settings are applied.
      edgeToEdgeSetup.run();
      Window window = this.getWindow();
      impl.applyToWindow(window);
      Intent intent = this.getIntent();
      this.initialTab = intent != null ? intent.getIntExtra("com.quatetix.adroid.extra.INITIAL_TAB", 0) : 0;
      Screen screen;
      if (intent != null) {
         Object extra;
         // From SDK 34 the typed getter is used. On older versions the isInstance check turns an
         // extra of the wrong type into null instead of a ClassCastException.
         if (Build.VERSION.SDK_INT >= 34) {
            extra = IntentApi.getParcelableExtra(intent, "com.quatetix.adroid.extra.SCREEN", Screen.class);
         } else {
            extra = intent.getParcelableExtra("com.quatetix.adroid.extra.SCREEN");
            if (!Screen.class.isInstance(extra)) {
               extra = null;
            }
         }
         screen = (Screen) extra;
         // The main screen is always the root of the stack, so it is not pushed twice
         if (screen == null || screen instanceof MainScreen) {
            screen = null;
         }
      } else {
         screen = null;
      }
      // The list is built from the main screen for the chosen tab and the optional intent screen.
      // The intent screen is null when it is absent or is itself a main screen.
      ArrayList initialStack = Lists.nonNullList(new Screen[]{new MainScreen(this.initialTab), screen});
      ScreenContent content = new ScreenContent(1, initialStack);
      ComposableWrapper composable = new ComposableWrapper(-1189729092, true, content);
      // If the content frame already holds a Compose host as its first child, that host gets the
      // new content instead of a second one being added.
      View firstChild = ((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
      ComposeHostView existingCompose;
      if (firstChild instanceof ComposeHostView) {
         existingCompose = (ComposeHostView) firstChild;
      } else {
         existingCompose = null;
      }
      if (existingCompose != null) {
         existingCompose.setParentCompositionContext(null);
         existingCompose.setContent(composable);
      } else {
         ComposeHostView composeView = new ComposeHostView(this);
         composeView.setParentCompositionContext(null);
         composeView.setContent(composable);
         View decorView = this.getWindow().getDecorView();
         // Each view-tree owner tag is set on the decor view only when none is found, so Compose
         // can locate the lifecycle, model store and saved-state owners. Owners that already exist
         // are not overwritten.
         if (LifecycleOwners.find(decorView) == null) {
            decorView.setTag(R.id.view_tree_lifecycle_owner, this);
         }
         if (ModelStoreOwners.find(decorView) == null) {
            decorView.setTag(R.id.view_tree_view_model_store_owner, this);
         }
         if (SavedStateOwners.find(decorView) == null) {
            decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
         }
         this.setContentView(composeView, ComposeDefaults.layoutParams);
      }
      // The three coroutines are launched on the activity's lifecycle scope only after the content
      // has been set.
      CoroutineLaunch.launch(LifecycleScopes.of(this), null, null, new MainActivityTask(this, null, 0), 3);
      CoroutineLaunch.launch(LifecycleScopes.of(this), null, null, new IndexedTask(12, null, this), 3);
      CoroutineLaunch.launch(LifecycleScopes.of(this), null, null, new MainActivityTask(this, null, 1), 3);
   }

   @Override
   public final void onDestroy() {
      // The null check covers the case where the retained component was never assigned. Clearing
      // the extras stops them from holding this instance's creation extras.
      super.onDestroy();
      RetainedComponent retainedComponent = this.getComponentManager().retainedComponent;
      if (retainedComponent != null) {
         retainedComponent.extras = null;
      }
   }
}
