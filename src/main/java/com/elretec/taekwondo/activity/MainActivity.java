/*
 * Hosts the app's single fragment container and navigation drawer, and ties them to three back
 * ends: a bound DownloaderService that fetches package files, an in-app billing processor that
 * records purchases, and stored preferences of what was bought and downloaded. The listener
 * methods it implements let other components get the package list, start purchases or downloads,
 * and hand back results. Billing callbacks, download broadcasts and service connection events all
 * end in refreshFragment, usually after a short Handler delay, which asks the fragment in the
 * container to redraw from the shared packages list. onCreate must run first, since it loads
 * packages, creates the billing processor and binds the views the other methods use.
 */
package com.elretec.taekwondo.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.elretec.taekwondo.R;
import com.elretec.taekwondo.dialog.BaseDialog;
import com.elretec.taekwondo.dialog.DownloadConfirmationDialog;
import com.elretec.taekwondo.dialog.MessageDialog;
import com.elretec.taekwondo.fragment.AboutFragment;
import com.elretec.taekwondo.fragment.BaseFragment;
import com.elretec.taekwondo.fragment.PackagesFragment;
import com.elretec.taekwondo.fragment.PatternsFragment;
import com.elretec.taekwondo.listener.PackageListener;
import com.elretec.taekwondo.listener.ActivityListener;
import com.elretec.taekwondo.listener.ResultCallback;
import com.elretec.taekwondo.model.Package;
import com.elretec.taekwondo.model.Pattern;
import com.elretec.taekwondo.service.DownloaderService;
import com.elretec.taekwondo.utils.AppPrefs;
import com.elretec.taekwondo.utils.AppUtils;
import com.elretec.taekwondo.utils.PackageUtils;
import com.elretec.taekwondo.utils.PatternLoader;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements ActivityListener, BillingProcessor.IBillingHandler,
        EasyPermissions.PermissionCallbacks, PackageListener, ResultCallback {

    private static final String TAG = "MainActivity";
    /**
     * Request code given to EasyPermissions, which routes the grant or denial back to
     * onPermissionsGranted or onPermissionsDenied.
     */
    private static final int RC_EXT_STORAGE_PERMISSION = 123;
    /**
     * Both storage permissions are requested together; checkStoragePermissions asks for only the
     * first entry below Jelly Bean.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    /** 'Back' button has been pressed once, wait until pressed again within 2 sec. to exit the app.
     * */
    private boolean backPressedOnce = false;

    /**
     * True from a successful bindService call in onStart until onStop unbinds or the connection
     * drops; unbindService is only called while this is set.
     */
    private boolean serviceBound;
    /**
     * Set in onServiceConnected and cleared on disconnect, so it is still null while serviceBound
     * is already true, between bindService and the connection callback.
     */
    private DownloaderService downloaderService;
    /**
     * Loaded once in onCreate; the purchase and price methods change these Package objects in
     * place, and getPackages returns this same list, so callers see the updates when
     * refreshFragment asks for a redraw.
     */
    private List<Package> packages;
    /**
     * Created in onCreate and released in onDestroy; its events arrive through the IBillingHandler
     * methods below.
     */
    private BillingProcessor billingProcessor;

    /**
     * Filled in by ButterKnife.bind in onCreate through MainActivity_ViewBinding, so they are
     * package-private and null before that call.
     */
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come after setContentView, because the binding looks up the drawer, navigation view
        // and title by id in the inflated layout.
        ButterKnife.bind(this);

        // Only whether a messaging token exists is logged, not the token itself; every install is
        // subscribed to the "all" topic.
        String token  = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "token onCreate: " + (token != null));
        FirebaseMessaging.getInstance().subscribeToTopic("all");

        // Loaded before billing starts, because onBillingInitialized and the purchase callbacks
        // look products up in this list.
        packages = new PatternLoader(this).loadPackages();

        // ask permission first or show packages
        if (checkStoragePermissions() && savedInstanceState == null) {
            // With saved state the fragment manager restores the earlier fragment, so adding one
            // here would stack a second; without permission the fragment is added later from
            // onPermissionsGranted.
            showPackagesFragment();
        }

        setupNavigationView(navigationView);

        // start the in app billing service
        billingProcessor = new BillingProcessor(this, getString(com.elretec.taekwondo.R.string.license_key), this);

        // A notification can start this activity with title and message extras; the message alone
        // decides whether a dialog appears, and a missing title falls back to the app name.
        if (getIntent() != null) {
            Log.d(TAG, "intent != null");
            String title = getIntent().getStringExtra("NOTIFICATION_TITLE");
            String message = getIntent().getStringExtra("NOTIFICATION_MESSAGE");
            Log.d(TAG, title + " / " + message);
            if (message != null) {
                Log.d(TAG, "message != null: " + title + " / " + message);
                BaseDialog.show(MessageDialog.newInstance(title == null ? getString(R.string.app_name) : title, message),
                        getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection before the activity goes away; the null check covers a
        // processor that was never created.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    /**
     * Wired to the ivMenu click by MainActivity_ViewBinding; toggles the drawer on the start edge.
     */
    void onMenuClick() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library consumes results of purchase flows it started and returns true; any
        // other result gets the default handling.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within the window finishes the activity. Example: presses at 0 ms and
        // 1500 ms exit; presses at 0 ms and 2500 ms only show the toast twice, because the reset
        // posted for 2000 ms cleared the flag in between.
        if (backPressedOnce) {
            finish();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, R.string.back_twice_to_exit, Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity as the PermissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();

        // Registered only while started, so download broadcasts sent while stopped are not seen;
        // the refresh posted from onServiceConnected on the next start covers that gap.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadStateReceiver,
                new IntentFilter("com.elretec.taekwondo.service.DownloaderService"));

        // bind service
        Intent intent = new Intent(this, DownloaderService.class);
        // Bound again on every start, and unbound in onStop even before onServiceConnected.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadStateReceiver);

        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Any broadcast on the DownloaderService action is a trigger only and its extras are not read;
     * after one second it prunes stored entries whose files are gone and redraws the visible
     * fragment.
     */
    private BroadcastReceiver downloadStateReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            Log.d("mDownloadStateReceiver", "onReceive");

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    AppPrefs.removeMissingFiles();

                    refreshFragment();
                }
            }, 1000);
        }
    };

    /**
     * Returns true only when every permission in PERMISSIONS is already held; otherwise it starts
     * the request and returns false, and the answer arrives later through onPermissionsGranted or
     * onPermissionsDenied.
     */
    public boolean checkStoragePermissions() {
        // show permissions dialog
        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            // Below Jelly Bean only the write permission is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.external_storage_rationale),
                        RC_EXT_STORAGE_PERMISSION, PERMISSIONS);
            } else {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.external_storage_rationale),
                        RC_EXT_STORAGE_PERMISSION, PERMISSIONS[0]);
            }
            return false;
        }
        return true;
    }

    /**
     * Adds the packages fragment that onCreate skipped while permission was missing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // go on...
        showPackagesFragment();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // the user refused to grant permission, start over...
        startActivity(new Intent(this, SplashActivity.class));
        // A denial sends the user back to SplashActivity and closes this activity.
        finish();
    }

    private void setupNavigationView(NavigationView navigationView) {
        // Every drawer selection goes to showFragmentForMenuItem and is reported as consumed.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // show appropriate fragment
                        showFragmentForMenuItem(item);
                        return true;
                    }
                });

        // custom fonts in navigation menu
        Menu menu = navigationView.getMenu();
        // set selected menu item
        menu.getItem(1).setChecked(true);

        // One span instance is shared by every title; each title is rewrapped as a SpannableString
        // spanning its whole length so the font loaded from assets covers the full text.
        Typeface typeface = TypefaceUtils.load(getAssets(), "MuseoSans-700-SemiBold.otf");
        CalligraphyTypefaceSpan font = new CalligraphyTypefaceSpan(typeface);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SpannableString spannedString = new SpannableString(menuItem.getTitle());
            spannedString.setSpan(font, 0, spannedString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(spannedString);
        }
    }

    /**
     * Picks a fragment class and header text by item id, builds the fragment by reflection through
     * its no-argument constructor, and replaces whatever is in the container, unlike
     * showPackagesFragment, which adds.
     */
    private void showFragmentForMenuItem(MenuItem menuItem) {
        Class fragmentClass;
        String title;
        switch (menuItem.getItemId()) {
            // The default label falls through to the packages case, so an unknown item id shows
            // PackagesFragment.
            default:
            case R.id.menu_packages:
                fragmentClass = PackagesFragment.class;
                title = getString(R.string.packages);
                break;

            case R.id.menu_patterns:
                fragmentClass = PatternsFragment.class;
                title = getString(R.string.patterns);
                break;

            case R.id.menu_about:
                fragmentClass = AboutFragment.class;
                title = getString(R.string.about);
                break;
        }

        BaseFragment fragment = null;
        try {
            fragment = (BaseFragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();

        // Highlight the selected item, update the title, and close the drawer
        menuItem.setChecked(true);
        // The window title takes the menu item's text while the visible header shows the string
        // chosen in the switch.
        setTitle(menuItem.getTitle());
        tvTitle.setText(title);

        // close drawerLayout
        drawerLayout.closeDrawers();
    }

    /**
     * Whatever fragment currently sits in the container, or null when it is empty.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Only PatternsFragment and PackagesFragment are redrawn; any other fragment or an empty
     * container is left alone. Every delayed refresh in this class ends here.
     */
    private void refreshFragment() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof PatternsFragment) {
                ((PatternsFragment) fragment).refreshPackages();
            } else if (fragment instanceof PackagesFragment) {
                ((PackagesFragment) fragment).updateList();
            }
        }
    }

    private void showPackagesFragment() {
        Fragment fragment = new PackagesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses add rather than replace; the tag argument is null here, since a fragment that has
        // not been added yet has no tag.
        transaction.add(R.id.frame_container, fragment, fragment.getTag());
        transaction.commit();

        // update title
        tvTitle.setText(getString(R.string.packages));
    }

    /**
     * The binder is cast to DownloaderService.LocalBinder, so this connection only works with the
     * in-process service. A refresh is posted 100 ms after connecting so the visible fragment
     * redraws now that isDownloadingActive can consult the service.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName className, IBinder service) {
            // Set again here even though onStart already stored bindService's result.
            serviceBound = true;

            DownloaderService.LocalBinder binder = (DownloaderService.LocalBinder) service;
            downloaderService = binder.getService();

            Log.d(TAG, "Service is connected, downloaderService.getPendingCount(): " + downloaderService.getPendingCount());

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    refreshFragment();
                }
            }, 100);
        }

        @Override public void onServiceDisconnected(ComponentName arg0) {
            Log.d(TAG, "Service is disconnected");
            // Clearing this state makes isDownloadingActive report false until the service connects again.
            serviceBound = false;
            downloaderService = null;
        }
    };

    @Override
    public boolean isDownloadingActive() {
        // Active only while bound, connected and the service reports pending work; before the
        // first connection callback this is false because downloaderService is still null.
        return serviceBound && downloaderService != null && downloaderService.getPendingCount() > 0;
    }

    @Override
    public void hideKeyboard() {
        // hide keyboard if it is shown
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The content root's window token names the whole window, so the keyboard is hidden
        // whichever view inside it has focus.
        View view = findViewById(android.R.id.content);
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void restorePurchases() {
        // Runs only when billing is available and loading owned purchases succeeds; otherwise
        // nothing happens, not even the toast. For each owned product it records the id, marks the
        // matching package and its patterns as bought, and collects that package's filenames with
        // no saved entry, so one dialog can offer all missing downloads.
        if (BillingProcessor.isIabServiceAvailable(this) && billingProcessor.loadOwnedPurchasesFromGoogle()) {
            List<String> bought = AppPrefs.getBought();
            Map savedFiles = AppPrefs.getFilenameMap();
            ArrayList<String> missingFiles = new ArrayList<>();
            Log.d(TAG, "onPurchaseHistoryRestored");
            boolean updated = false;
            for (String productId : billingProcessor.listOwnedProducts()) {
                Log.d(TAG, "Owned Managed Product: " + productId);
                // A product already in the stored list is not added again.
                if (!bought.contains(productId)) {
                    bought.add(productId);
                }
                // Products with no matching package are still saved as bought but change nothing
                // else.
                Package pack = AppUtils.findPackageByIap(packages, productId);
                if (pack != null) {
                    // Packages already bought only contribute missing files and do not set
                    // updated, so on their own they never trigger refreshFragment.
                    if (pack.isBought()) {
                        // collect the files of the bought cams that are missing
                        for (String filename : PackageUtils.getFilenames(pack)) {
                            if (savedFiles.get(filename) == null) {
                                missingFiles.add(filename);
                            }
                        }
                        continue;
                    }

                    // update "bought" status of the package and all patterns related to it
                    for (Package p : packages) {
                        if (!p.equals(pack)) {
                            continue;
                        }
                        if (productId.equals(p.getIapName2Cams())) {
                            p.setBought2Cams(true);
                        } else if (productId.equals(p.getIapName4Cams())) {
                            p.setBought4Cams(true);
                        }
                        for (Pattern pattern : p.getPatterns()) {
                            if (p.isBought2Cams()) {
                                pattern.setBought2Cams(true);
                                continue;
                            }
                            if (p.isBought4Cams()) {
                                pattern.setBought4Cams(true);
                            }
                        }
                        break;
                    }

                    // collect the files of the bought cams that are missing
                    for (String filename : PackageUtils.getFilenames(pack)) {
                        if (savedFiles.get(filename) == null) {
                            missingFiles.add(filename);
                        }
                    }
                    // Marks that some package changed, so the fragment is redrawn once after the
                    // loop rather than once per product.
                    updated = true;
                }
            }
            // Saved even when updated is false, because ids of products without a package may have
            // been added.
            AppPrefs.saveBought(bought);
            if (updated) {
                refreshFragment();
            }
            // One dialog lists the missing files of all owned packages. Example: two newly
            // restored packages each missing three files give one dialog with six names.
            if (missingFiles.size() > 0) {
                BaseDialog.show(DownloadConfirmationDialog.newInstance(missingFiles), getSupportFragmentManager());
            }
            Toast.makeText(this, R.string.purchases_restored, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the same package and pattern update as restorePurchases for a single product, then
     * stores the id, offers the package's files for download and redraws the list.
     */
    @Override public void onProductPurchased(String productId, TransactionDetails details) {
        Log.d(TAG, "onProductPurchased: " + productId + ", details: " + details);

        // update "bought" status of a package and all patterns related to it
        Package pack = AppUtils.findPackageByIap(packages, productId);
        Log.d(TAG, "1 pack: " + pack);
        for (Package p : packages) {
            Log.d(TAG, "2 pack: " + p);
            if (p.equals(pack)) {
                Log.d(TAG, "3 equals");
                // set flags to update package status
                if (productId.equals(p.getIapName2Cams())) {
                    p.setBought2Cams(true);
                } else if (productId.equals(p.getIapName4Cams())) {
                    p.setBought4Cams(true);
                }
                Log.d(TAG, "p getCamsBought(): " + p.getCamsBought());
                // The else-if gives 2-cam state precedence, matching restorePurchases.
                for (Pattern pattern : p.getPatterns()) {
                    if (p.isBought2Cams()) {
                        pattern.setBought2Cams(true);
                    } else if (p.isBought4Cams()) {
                        pattern.setBought4Cams(true);
                    }
                    Log.d(TAG, "p pattern: " + pattern.getName() + " / pattern getCamsBought(): " + pattern.getCamsBought());
                }
                break;
            }
        }

        // save as bought
        AppPrefs.addBought(productId);

        // show dialog
        // Posted so that the dialog is shown on a later main-loop pass, not inside the billing
        // callback. The list is refreshed 2000 ms later.
        new Handler().post(new Runnable() {
            @Override public void run() {
                BaseDialog.show(DownloadConfirmationDialog.newInstance(pack), getSupportFragmentManager());
            }
        });

        // refresh fragment
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // update list
                refreshFragment();
            }
        }, 2000);
    }

    @Override public void onPurchaseHistoryRestored() {
        Log.d(TAG, "onPurchaseHistoryRestored");
    }

    /**
     * Asks the billing library for listing details of every product id PackageUtils collects,
     * applies the prices to the Package objects and redraws; nothing happens with no packages, no
     * ids or a null reply.
     */
    private void requestPrices() {
        if (packages != null) {
            ArrayList<String> iapNames = PackageUtils.collectIapNames(packages);
            if (iapNames.size() > 0) {
                Log.d(TAG, "request prices for " + iapNames);
                List<SkuDetails> skusDetails = billingProcessor.getPurchaseListingDetails(iapNames);
                if (skusDetails != null) {
                    for (SkuDetails skuDetails : skusDetails) {
                        Log.d(TAG, "skuDetails: " + skuDetails);
                    }
                    PackageUtils.applyPrices(packages, skusDetails);
                    // update list (UI)
                    refreshFragment();
                }
            }
        }
    }

    /**
     * Errors are only logged; no dialog is shown.
     */
    @Override public void onBillingError(int errorCode, Throwable throwable) { Log.e(TAG, "onBillingError: " + errorCode, throwable); }

    /**
     * Called by the billing library once it is ready; the owned-purchase calls here only log, and
     * prices are requested from here rather than from onCreate.
     */
    @Override public void onBillingInitialized() {
        Log.d(TAG, "onBillingInitialized");
        Log.d(TAG, "loadOwnedPurchasesFromGoogle: " + billingProcessor.loadOwnedPurchasesFromGoogle());
        Log.d(TAG, "billingProcessor.listOwnedProducts() != null: " + (billingProcessor.listOwnedProducts() != null));
        if (billingProcessor.listOwnedProducts() != null) {
            for (String s : billingProcessor.listOwnedProducts()) {
                Log.d(TAG, "Owned Managed Product: " + s);
            }
        }

        // Get real prices from Google API services
        requestPrices();
    }

    @Override public void showFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adds on top of the current fragment, tagged with its log tag, and commits even after
        // state has been saved, so it can run from late callbacks; such a change can be lost if
        // the activity is later restored.
        transaction.add(R.id.frame_container, fragment, fragment.getLogTag());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void purchase(String iapName) {
        // Without the store's billing service an error dialog replaces the purchase flow; a
        // finished purchase comes back through onActivityResult to onProductPurchased.
        if (BillingProcessor.isIabServiceAvailable(this)) {
            // start purchase
            billingProcessor.purchase(this, iapName);
        } else {
            BaseDialog.show(MessageDialog.newInstance(
                    getString(R.string.error),
                    getString(R.string.purchase_error_unavailable)),
                    getSupportFragmentManager());
        }
    }

    @Override
    public void setTitle(String title, int pos) {
        // pos indexes the drawer menu by position, not by item id, so it must stay below
        // menu.size().
        tvTitle.setText(title);
        // highlight menu option
        navigationView.getMenu().getItem(pos).setChecked(true);
    }

    /**
     * Hands the whole package to DownloaderService as a Parceler-wrapped extra under the same key
     * as the action; startService keeps the service running apart from the bind made in onStart.
     * The redraw after one second lets the visible fragment pick up the new download state.
     */
    @SuppressWarnings("unchecked")
    @Override public void onPackageSelected(com.elretec.taekwondo.model.Package pack) {
        // start downloading
        Intent intent = new Intent(this, DownloaderService.class);
        intent.setAction("ACTION_START_DOWNLOAD_PACKAGE");
        intent.putExtra("ACTION_START_DOWNLOAD_PACKAGE", Parcels.wrap(pack));
        startService(intent);
        Toast.makeText(this, getString(R.string.download_started), Toast.LENGTH_SHORT).show();

        // update list
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                refreshFragment();
            }
        }, 1000);
    }

    /**
     * Same as onPackageSelected but sends plain filenames; names is copied into an ArrayList
     * because putStringArrayListExtra requires one.
     */
    @Override
    public void onNamesLoaded(List<String> names) {
        // start downloading
        Intent intent = new Intent(this, DownloaderService.class);
        intent.setAction("ACTION_START_DOWNLOAD_FILENAMES");
        intent.putStringArrayListExtra("ACTION_START_DOWNLOAD_FILENAMES", new ArrayList<>(names));
        startService(intent);
        Toast.makeText(this, getString(R.string.download_started), Toast.LENGTH_SHORT).show();

        // update list
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                refreshFragment();
            }
        }, 1000);
    }

    /**
     * Only request code 11 is handled; its result is unwrapped as a Package whose downloaded files
     * are deleted. Missing-file entries are pruned before collecting files and again after
     * deleting, so the stored map matches the files left on disk.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void deliverResult(int requestCode, Parcelable result) {
        if (requestCode == 11) {
            Package selPackage = Parcels.unwrap(result);
            if (selPackage != null) {
                // clean up missing files
                AppPrefs.removeMissingFiles();

                // get all downloaded files to delete
                List<String> files = PackageUtils.getDownloadedFiles(selPackage);
                Log.d(TAG, "files to delete: " + files);

                // delete files
                if (!PackageUtils.deleteFiles(this, files)) {
                    BaseDialog.show(MessageDialog.newInstance(
                            getString(R.string.delete_files_error)),
                            getSupportFragmentManager());
                } else {
                    Toast.makeText(this, R.string.remove_success, Toast.LENGTH_SHORT).show();
                }

                // clean up missing files
                AppPrefs.removeMissingFiles();

                // update list
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        refreshFragment();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers share the bought and price changes made here.
     */
    @Override
    public List<Package> getPackages() {
        return packages;
    }
}
