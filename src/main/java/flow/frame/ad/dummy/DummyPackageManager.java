package flow.frame.ad.dummy;

import android.content.*;
import android.content.pm.*;
import android.content.res.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;

import java.util.*;

/**
 * The package manager a {@link DummyActivity} hands out: every call goes to the host context's
 * own package manager.
 */
public class DummyPackageManager extends PackageManager {
    private final PackageManager mBase;

    public DummyPackageManager(PackageManager base, String pkgName, Context context) {
        mBase = base;
    }

    @Override public void addCrossProfileIntentFilter(IntentFilter a0, int a1, int a2, int a3) { mBase.addCrossProfileIntentFilter(a0, a1, a2, a3); }
    @Override public void addOnPermissionsChangeListener(OnPermissionsChangedListener a0) { mBase.addOnPermissionsChangeListener(a0); }
    @Override public void addPackageToPreferred(String a0) { mBase.addPackageToPreferred(a0); }
    @Override public boolean addPermission(PermissionInfo a0) { return mBase.addPermission(a0); }
    @Override public boolean addPermissionAsync(PermissionInfo a0) { return mBase.addPermissionAsync(a0); }
    @Override public void addPreferredActivity(IntentFilter a0, int a1, ComponentName[] a2, ComponentName a3) { mBase.addPreferredActivity(a0, a1, a2, a3); }
    @Override public boolean arePermissionsIndividuallyControlled() { return mBase.arePermissionsIndividuallyControlled(); }
    @Override public boolean canRequestPackageInstalls() { return mBase.canRequestPackageInstalls(); }
    @Override public String[] canonicalToCurrentPackageNames(String[] a0) { return mBase.canonicalToCurrentPackageNames(a0); }
    @Override public int checkPermission(String a0, String a1) { return mBase.checkPermission(a0, a1); }
    @Override public int checkSignatures(String a0, String a1) { return mBase.checkSignatures(a0, a1); }
    @Override public int checkSignatures(int a0, int a1) { return mBase.checkSignatures(a0, a1); }
    @Override public void clearApplicationUserData(String a0, IPackageDataObserver a1) { mBase.clearApplicationUserData(a0, a1); }
    @Override public void clearCrossProfileIntentFilters(int a0) { mBase.clearCrossProfileIntentFilters(a0); }
    @Override public void clearInstantAppCookie() { mBase.clearInstantAppCookie(); }
    @Override public void clearPackagePreferredActivities(String a0) { mBase.clearPackagePreferredActivities(a0); }
    @Override public String[] currentToCanonicalPackageNames(String[] a0) { return mBase.currentToCanonicalPackageNames(a0); }
    @Override public void deleteApplicationCacheFiles(String a0, IPackageDataObserver a1) { mBase.deleteApplicationCacheFiles(a0, a1); }
    @Override public void deleteApplicationCacheFilesAsUser(String a0, int a1, IPackageDataObserver a2) { mBase.deleteApplicationCacheFilesAsUser(a0, a1, a2); }
    @Override public void deletePackage(String a0, IPackageDeleteObserver a1, int a2) { mBase.deletePackage(a0, a1, a2); }
    @Override public void deletePackageAsUser(String a0, IPackageDeleteObserver a1, int a2, int a3) { mBase.deletePackageAsUser(a0, a1, a2, a3); }
    @Override public void extendVerificationTimeout(int a0, int a1, long a2) { mBase.extendVerificationTimeout(a0, a1, a2); }
    @Override public void flushPackageRestrictionsAsUser(int a0) { mBase.flushPackageRestrictionsAsUser(a0); }
    @Override public void freeStorage(String a0, long a1, IntentSender a2) { mBase.freeStorage(a0, a1, a2); }
    @Override public void freeStorageAndNotify(String a0, long a1, IPackageDataObserver a2) { mBase.freeStorageAndNotify(a0, a1, a2); }
    @Override public Drawable getActivityBanner(ComponentName a0) throws NameNotFoundException { return mBase.getActivityBanner(a0); }
    @Override public Drawable getActivityBanner(Intent a0) throws NameNotFoundException { return mBase.getActivityBanner(a0); }
    @Override public Drawable getActivityIcon(ComponentName a0) throws NameNotFoundException { return mBase.getActivityIcon(a0); }
    @Override public Drawable getActivityIcon(Intent a0) throws NameNotFoundException { return mBase.getActivityIcon(a0); }
    @Override public ActivityInfo getActivityInfo(ComponentName a0, int a1) throws NameNotFoundException { return mBase.getActivityInfo(a0, a1); }
    @Override public Drawable getActivityLogo(ComponentName a0) throws NameNotFoundException { return mBase.getActivityLogo(a0); }
    @Override public Drawable getActivityLogo(Intent a0) throws NameNotFoundException { return mBase.getActivityLogo(a0); }
    @Override public List<IntentFilter> getAllIntentFilters(String a0) { return mBase.getAllIntentFilters(a0); }
    @Override public List<PermissionGroupInfo> getAllPermissionGroups(int a0) { return mBase.getAllPermissionGroups(a0); }
    @Override public Drawable getApplicationBanner(ApplicationInfo a0) { return mBase.getApplicationBanner(a0); }
    @Override public Drawable getApplicationBanner(String a0) throws NameNotFoundException { return mBase.getApplicationBanner(a0); }
    @Override public int getApplicationEnabledSetting(String a0) { return mBase.getApplicationEnabledSetting(a0); }
    @Override public boolean getApplicationHiddenSettingAsUser(String a0, UserHandle a1) { return mBase.getApplicationHiddenSettingAsUser(a0, a1); }
    @Override public Drawable getApplicationIcon(ApplicationInfo a0) { return mBase.getApplicationIcon(a0); }
    @Override public Drawable getApplicationIcon(String a0) throws NameNotFoundException { return mBase.getApplicationIcon(a0); }
    @Override public ApplicationInfo getApplicationInfo(String a0, int a1) throws NameNotFoundException { return mBase.getApplicationInfo(a0, a1); }
    @Override public ApplicationInfo getApplicationInfoAsUser(String a0, int a1, int a2) throws NameNotFoundException { return mBase.getApplicationInfoAsUser(a0, a1, a2); }
    @Override public CharSequence getApplicationLabel(ApplicationInfo a0) { return mBase.getApplicationLabel(a0); }
    @Override public Drawable getApplicationLogo(ApplicationInfo a0) { return mBase.getApplicationLogo(a0); }
    @Override public Drawable getApplicationLogo(String a0) throws NameNotFoundException { return mBase.getApplicationLogo(a0); }
    @Override public Intent getCarLaunchIntentForPackage(String a0) { return mBase.getCarLaunchIntentForPackage(a0); }
    @Override public ChangedPackages getChangedPackages(int a0) { return mBase.getChangedPackages(a0); }
    @Override public int getComponentEnabledSetting(ComponentName a0) { return mBase.getComponentEnabledSetting(a0); }
    @Override public Drawable getDefaultActivityIcon() { return mBase.getDefaultActivityIcon(); }
    @Override public String getDefaultBrowserPackageNameAsUser(int a0) { return mBase.getDefaultBrowserPackageNameAsUser(a0); }
    @Override public Drawable getDrawable(String a0, int a1, ApplicationInfo a2) { return mBase.getDrawable(a0, a1, a2); }
    @Override public ComponentName getHomeActivities(List<ResolveInfo> a0) { return mBase.getHomeActivities(a0); }
    @Override public int getInstallReason(String a0, UserHandle a1) { return mBase.getInstallReason(a0, a1); }
    @Override public List<ApplicationInfo> getInstalledApplications(int a0) { return mBase.getInstalledApplications(a0); }
    @Override public List<ApplicationInfo> getInstalledApplicationsAsUser(int a0, int a1) { return mBase.getInstalledApplicationsAsUser(a0, a1); }
    @Override public List<PackageInfo> getInstalledPackages(int a0) { return mBase.getInstalledPackages(a0); }
    @Override public List<PackageInfo> getInstalledPackagesAsUser(int a0, int a1) { return mBase.getInstalledPackagesAsUser(a0, a1); }
    @Override public String getInstallerPackageName(String a0) { return mBase.getInstallerPackageName(a0); }
    @Override public String getInstantAppAndroidId(String a0, UserHandle a1) { return mBase.getInstantAppAndroidId(a0, a1); }
    @Override public byte[] getInstantAppCookie() { return mBase.getInstantAppCookie(); }
    @Override public int getInstantAppCookieMaxBytes() { return mBase.getInstantAppCookieMaxBytes(); }
    @Override public int getInstantAppCookieMaxSize() { return mBase.getInstantAppCookieMaxSize(); }
    @Override public Drawable getInstantAppIcon(String a0) { return mBase.getInstantAppIcon(a0); }
    @Override public ComponentName getInstantAppInstallerComponent() { return mBase.getInstantAppInstallerComponent(); }
    @Override public ComponentName getInstantAppResolverSettingsComponent() { return mBase.getInstantAppResolverSettingsComponent(); }
    @Override public List<InstantAppInfo> getInstantApps() { return mBase.getInstantApps(); }
    @Override public InstrumentationInfo getInstrumentationInfo(ComponentName a0, int a1) throws NameNotFoundException { return mBase.getInstrumentationInfo(a0, a1); }
    @Override public List<IntentFilterVerificationInfo> getIntentFilterVerifications(String a0) { return mBase.getIntentFilterVerifications(a0); }
    @Override public int getIntentVerificationStatusAsUser(String a0, int a1) { return mBase.getIntentVerificationStatusAsUser(a0, a1); }
    @Override public KeySet getKeySetByAlias(String a0, String a1) { return mBase.getKeySetByAlias(a0, a1); }
    @Override public Intent getLaunchIntentForPackage(String a0) { return mBase.getLaunchIntentForPackage(a0); }
    @Override public Intent getLeanbackLaunchIntentForPackage(String a0) { return mBase.getLeanbackLaunchIntentForPackage(a0); }
    @Override public int getMoveStatus(int a0) { return mBase.getMoveStatus(a0); }
    @Override public String getNameForUid(int a0) { return mBase.getNameForUid(a0); }
    @Override public String[] getNamesForUids(int[] a0) { return mBase.getNamesForUids(a0); }
    @Override public List<android.os.storage.VolumeInfo> getPackageCandidateVolumes(ApplicationInfo a0) { return mBase.getPackageCandidateVolumes(a0); }
    @Override public android.os.storage.VolumeInfo getPackageCurrentVolume(ApplicationInfo a0) { return mBase.getPackageCurrentVolume(a0); }
    @Override public int[] getPackageGids(String a0, int a1) throws NameNotFoundException { return mBase.getPackageGids(a0, a1); }
    @Override public int[] getPackageGids(String a0) throws NameNotFoundException { return mBase.getPackageGids(a0); }
    @Override public PackageInfo getPackageInfo(VersionedPackage a0, int a1) throws NameNotFoundException { return mBase.getPackageInfo(a0, a1); }
    @Override public PackageInfo getPackageInfo(String a0, int a1) throws NameNotFoundException { return mBase.getPackageInfo(a0, a1); }
    @Override public PackageInfo getPackageInfoAsUser(String a0, int a1, int a2) throws NameNotFoundException { return mBase.getPackageInfoAsUser(a0, a1, a2); }
    @Override public PackageInstaller getPackageInstaller() { return mBase.getPackageInstaller(); }
    @Override public void getPackageSizeInfoAsUser(String a0, int a1, IPackageStatsObserver a2) { mBase.getPackageSizeInfoAsUser(a0, a1, a2); }
    @Override public int getPackageUid(String a0, int a1) throws NameNotFoundException { return mBase.getPackageUid(a0, a1); }
    @Override public int getPackageUidAsUser(String a0, int a1, int a2) throws NameNotFoundException { return mBase.getPackageUidAsUser(a0, a1, a2); }
    @Override public int getPackageUidAsUser(String a0, int a1) throws NameNotFoundException { return mBase.getPackageUidAsUser(a0, a1); }
    @Override public String[] getPackagesForUid(int a0) { return mBase.getPackagesForUid(a0); }
    @Override public List<PackageInfo> getPackagesHoldingPermissions(String[] a0, int a1) { return mBase.getPackagesHoldingPermissions(a0, a1); }
    @Override public int getPermissionFlags(String a0, String a1, UserHandle a2) { return mBase.getPermissionFlags(a0, a1, a2); }
    @Override public PermissionGroupInfo getPermissionGroupInfo(String a0, int a1) throws NameNotFoundException { return mBase.getPermissionGroupInfo(a0, a1); }
    @Override public PermissionInfo getPermissionInfo(String a0, int a1) throws NameNotFoundException { return mBase.getPermissionInfo(a0, a1); }
    @Override public int getPreferredActivities(List<IntentFilter> a0, List<ComponentName> a1, String a2) { return mBase.getPreferredActivities(a0, a1, a2); }
    @Override public List<PackageInfo> getPreferredPackages(int a0) { return mBase.getPreferredPackages(a0); }
    @Override public List<android.os.storage.VolumeInfo> getPrimaryStorageCandidateVolumes() { return mBase.getPrimaryStorageCandidateVolumes(); }
    @Override public android.os.storage.VolumeInfo getPrimaryStorageCurrentVolume() { return mBase.getPrimaryStorageCurrentVolume(); }
    @Override public ProviderInfo getProviderInfo(ComponentName a0, int a1) throws NameNotFoundException { return mBase.getProviderInfo(a0, a1); }
    @Override public ActivityInfo getReceiverInfo(ComponentName a0, int a1) throws NameNotFoundException { return mBase.getReceiverInfo(a0, a1); }
    @Override public Resources getResourcesForActivity(ComponentName a0) throws NameNotFoundException { return mBase.getResourcesForActivity(a0); }
    @Override public Resources getResourcesForApplication(ApplicationInfo a0) throws NameNotFoundException { return mBase.getResourcesForApplication(a0); }
    @Override public Resources getResourcesForApplication(String a0) throws NameNotFoundException { return mBase.getResourcesForApplication(a0); }
    @Override public Resources getResourcesForApplicationAsUser(String a0, int a1) throws NameNotFoundException { return mBase.getResourcesForApplicationAsUser(a0, a1); }
    @Override public ServiceInfo getServiceInfo(ComponentName a0, int a1) throws NameNotFoundException { return mBase.getServiceInfo(a0, a1); }
    @Override public String getServicesSystemSharedLibraryPackageName() { return mBase.getServicesSystemSharedLibraryPackageName(); }
    @Override public List<SharedLibraryInfo> getSharedLibraries(int a0) { return mBase.getSharedLibraries(a0); }
    @Override public List<SharedLibraryInfo> getSharedLibrariesAsUser(int a0, int a1) { return mBase.getSharedLibrariesAsUser(a0, a1); }
    @Override public String getSharedSystemSharedLibraryPackageName() { return mBase.getSharedSystemSharedLibraryPackageName(); }
    @Override public KeySet getSigningKeySet(String a0) { return mBase.getSigningKeySet(a0); }
    @Override public FeatureInfo[] getSystemAvailableFeatures() { return mBase.getSystemAvailableFeatures(); }
    @Override public String[] getSystemSharedLibraryNames() { return mBase.getSystemSharedLibraryNames(); }
    @Override public CharSequence getText(String a0, int a1, ApplicationInfo a2) { return mBase.getText(a0, a1, a2); }
    @Override public int getUidForSharedUser(String a0) throws NameNotFoundException { return mBase.getUidForSharedUser(a0); }
    @Override public Drawable getUserBadgeForDensity(UserHandle a0, int a1) { return mBase.getUserBadgeForDensity(a0, a1); }
    @Override public Drawable getUserBadgeForDensityNoBackground(UserHandle a0, int a1) { return mBase.getUserBadgeForDensityNoBackground(a0, a1); }
    @Override public Drawable getUserBadgedDrawableForDensity(Drawable a0, UserHandle a1, Rect a2, int a3) { return mBase.getUserBadgedDrawableForDensity(a0, a1, a2, a3); }
    @Override public Drawable getUserBadgedIcon(Drawable a0, UserHandle a1) { return mBase.getUserBadgedIcon(a0, a1); }
    @Override public CharSequence getUserBadgedLabel(CharSequence a0, UserHandle a1) { return mBase.getUserBadgedLabel(a0, a1); }
    @Override public VerifierDeviceIdentity getVerifierDeviceIdentity() { return mBase.getVerifierDeviceIdentity(); }
    @Override public XmlResourceParser getXml(String a0, int a1, ApplicationInfo a2) { return mBase.getXml(a0, a1, a2); }
    @Override public void grantRuntimePermission(String a0, String a1, UserHandle a2) { mBase.grantRuntimePermission(a0, a1, a2); }
    @Override public boolean hasSystemFeature(String a0, int a1) { return mBase.hasSystemFeature(a0, a1); }
    @Override public boolean hasSystemFeature(String a0) { return mBase.hasSystemFeature(a0); }
    @Override public int installExistingPackage(String a0, int a1) throws NameNotFoundException { return mBase.installExistingPackage(a0, a1); }
    @Override public int installExistingPackage(String a0) throws NameNotFoundException { return mBase.installExistingPackage(a0); }
    @Override public int installExistingPackageAsUser(String a0, int a1) throws NameNotFoundException { return mBase.installExistingPackageAsUser(a0, a1); }
    @Override public boolean isInstantApp() { return mBase.isInstantApp(); }
    @Override public boolean isInstantApp(String a0) { return mBase.isInstantApp(a0); }
    @Override public boolean isPackageAvailable(String a0) { return mBase.isPackageAvailable(a0); }
    @Override public boolean isPackageSuspendedForUser(String a0, int a1) { return mBase.isPackageSuspendedForUser(a0, a1); }
    @Override public boolean isPermissionRevokedByPolicy(String a0, String a1) { return mBase.isPermissionRevokedByPolicy(a0, a1); }
    @Override public boolean isSafeMode() { return mBase.isSafeMode(); }
    @Override public boolean isSignedBy(String a0, KeySet a1) { return mBase.isSignedBy(a0, a1); }
    @Override public boolean isSignedByExactly(String a0, KeySet a1) { return mBase.isSignedByExactly(a0, a1); }
    @Override public boolean isUpgrade() { return mBase.isUpgrade(); }
    @Override public boolean isWirelessConsentModeEnabled() { return mBase.isWirelessConsentModeEnabled(); }
    @Override public Drawable loadItemIcon(PackageItemInfo a0, ApplicationInfo a1) { return mBase.loadItemIcon(a0, a1); }
    @Override public Drawable loadUnbadgedItemIcon(PackageItemInfo a0, ApplicationInfo a1) { return mBase.loadUnbadgedItemIcon(a0, a1); }
    @Override public int movePackage(String a0, android.os.storage.VolumeInfo a1) { return mBase.movePackage(a0, a1); }
    @Override public int movePrimaryStorage(android.os.storage.VolumeInfo a0) { return mBase.movePrimaryStorage(a0); }
    @Override public List<ResolveInfo> queryBroadcastReceivers(Intent a0, int a1) { return mBase.queryBroadcastReceivers(a0, a1); }
    @Override public List<ResolveInfo> queryBroadcastReceiversAsUser(Intent a0, int a1, int a2) { return mBase.queryBroadcastReceiversAsUser(a0, a1, a2); }
    @Override public List<ProviderInfo> queryContentProviders(String a0, int a1, int a2) { return mBase.queryContentProviders(a0, a1, a2); }
    @Override public List<InstrumentationInfo> queryInstrumentation(String a0, int a1) { return mBase.queryInstrumentation(a0, a1); }
    @Override public List<ResolveInfo> queryIntentActivities(Intent a0, int a1) { return mBase.queryIntentActivities(a0, a1); }
    @Override public List<ResolveInfo> queryIntentActivitiesAsUser(Intent a0, int a1, int a2) { return mBase.queryIntentActivitiesAsUser(a0, a1, a2); }
    @Override public List<ResolveInfo> queryIntentActivityOptions(ComponentName a0, Intent[] a1, Intent a2, int a3) { return mBase.queryIntentActivityOptions(a0, a1, a2, a3); }
    @Override public List<ResolveInfo> queryIntentContentProviders(Intent a0, int a1) { return mBase.queryIntentContentProviders(a0, a1); }
    @Override public List<ResolveInfo> queryIntentContentProvidersAsUser(Intent a0, int a1, int a2) { return mBase.queryIntentContentProvidersAsUser(a0, a1, a2); }
    @Override public List<ResolveInfo> queryIntentServices(Intent a0, int a1) { return mBase.queryIntentServices(a0, a1); }
    @Override public List<ResolveInfo> queryIntentServicesAsUser(Intent a0, int a1, int a2) { return mBase.queryIntentServicesAsUser(a0, a1, a2); }
    @Override public List<PermissionInfo> queryPermissionsByGroup(String a0, int a1) throws NameNotFoundException { return mBase.queryPermissionsByGroup(a0, a1); }
    @Override public void registerDexModule(String a0, DexModuleRegisterCallback a1) { mBase.registerDexModule(a0, a1); }
    @Override public void registerMoveCallback(MoveCallback a0, Handler a1) { mBase.registerMoveCallback(a0, a1); }
    @Override public void removeOnPermissionsChangeListener(OnPermissionsChangedListener a0) { mBase.removeOnPermissionsChangeListener(a0); }
    @Override public void removePackageFromPreferred(String a0) { mBase.removePackageFromPreferred(a0); }
    @Override public void removePermission(String a0) { mBase.removePermission(a0); }
    @Override public void replacePreferredActivity(IntentFilter a0, int a1, ComponentName[] a2, ComponentName a3) { mBase.replacePreferredActivity(a0, a1, a2, a3); }
    @Override public ResolveInfo resolveActivity(Intent a0, int a1) { return mBase.resolveActivity(a0, a1); }
    @Override public ResolveInfo resolveActivityAsUser(Intent a0, int a1, int a2) { return mBase.resolveActivityAsUser(a0, a1, a2); }
    @Override public ProviderInfo resolveContentProvider(String a0, int a1) { return mBase.resolveContentProvider(a0, a1); }
    @Override public ProviderInfo resolveContentProviderAsUser(String a0, int a1, int a2) { return mBase.resolveContentProviderAsUser(a0, a1, a2); }
    @Override public ResolveInfo resolveService(Intent a0, int a1) { return mBase.resolveService(a0, a1); }
    @Override public ResolveInfo resolveServiceAsUser(Intent a0, int a1, int a2) { return mBase.resolveServiceAsUser(a0, a1, a2); }
    @Override public void revokeRuntimePermission(String a0, String a1, UserHandle a2) { mBase.revokeRuntimePermission(a0, a1, a2); }
    @Override public void setApplicationCategoryHint(String a0, int a1) { mBase.setApplicationCategoryHint(a0, a1); }
    @Override public void setApplicationEnabledSetting(String a0, int a1, int a2) { mBase.setApplicationEnabledSetting(a0, a1, a2); }
    @Override public boolean setApplicationHiddenSettingAsUser(String a0, boolean a1, UserHandle a2) { return mBase.setApplicationHiddenSettingAsUser(a0, a1, a2); }
    @Override public void setComponentEnabledSetting(ComponentName a0, int a1, int a2) { mBase.setComponentEnabledSetting(a0, a1, a2); }
    @Override public boolean setDefaultBrowserPackageNameAsUser(String a0, int a1) { return mBase.setDefaultBrowserPackageNameAsUser(a0, a1); }
    @Override public void setInstallerPackageName(String a0, String a1) { mBase.setInstallerPackageName(a0, a1); }
    @Override public boolean setInstantAppCookie(byte[] a0) { return mBase.setInstantAppCookie(a0); }
    @Override public void setUpdateAvailable(String a0, boolean a1) { mBase.setUpdateAvailable(a0, a1); }
    @Override public boolean shouldShowRequestPermissionRationale(String a0) { return mBase.shouldShowRequestPermissionRationale(a0); }
    @Override public void unregisterMoveCallback(MoveCallback a0) { mBase.unregisterMoveCallback(a0); }
    @Override public void updateInstantAppCookie(byte[] a0) { mBase.updateInstantAppCookie(a0); }
    @Override public boolean updateIntentVerificationStatusAsUser(String a0, int a1, int a2) { return mBase.updateIntentVerificationStatusAsUser(a0, a1, a2); }
    @Override public void updatePermissionFlags(String a0, String a1, int a2, int a3, UserHandle a4) { mBase.updatePermissionFlags(a0, a1, a2, a3, a4); }
    @Override public void verifyIntentFilter(int a0, int a1, List<String> a2) { mBase.verifyIntentFilter(a0, a1, a2); }
    @Override public void verifyPendingInstall(int a0, int a1) { mBase.verifyPendingInstall(a0, a1); }
}
