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

    @Override public void addCrossProfileIntentFilter(IntentFilter filter, int sourceUserId, int targetUserId, int flags) { mBase.addCrossProfileIntentFilter(filter, sourceUserId, targetUserId, flags); }
    @Override public void addOnPermissionsChangeListener(OnPermissionsChangedListener listener) { mBase.addOnPermissionsChangeListener(listener); }
    @Override public void addPackageToPreferred(String packageName) { mBase.addPackageToPreferred(packageName); }
    @Override public boolean addPermission(PermissionInfo info) { return mBase.addPermission(info); }
    @Override public boolean addPermissionAsync(PermissionInfo info) { return mBase.addPermissionAsync(info); }
    @Override public void addPreferredActivity(IntentFilter filter, int match, ComponentName[] set, ComponentName activity) { mBase.addPreferredActivity(filter, match, set, activity); }
    @Override public boolean arePermissionsIndividuallyControlled() { return mBase.arePermissionsIndividuallyControlled(); }
    @Override public boolean canRequestPackageInstalls() { return mBase.canRequestPackageInstalls(); }
    @Override public String[] canonicalToCurrentPackageNames(String[] names) { return mBase.canonicalToCurrentPackageNames(names); }
    @Override public int checkPermission(String permName, String packageName) { return mBase.checkPermission(permName, packageName); }
    @Override public int checkSignatures(String packageName1, String packageName2) { return mBase.checkSignatures(packageName1, packageName2); }
    @Override public int checkSignatures(int uid1, int uid2) { return mBase.checkSignatures(uid1, uid2); }
    @Override public void clearApplicationUserData(String packageName, IPackageDataObserver observer) { mBase.clearApplicationUserData(packageName, observer); }
    @Override public void clearCrossProfileIntentFilters(int sourceUserId) { mBase.clearCrossProfileIntentFilters(sourceUserId); }
    @Override public void clearInstantAppCookie() { mBase.clearInstantAppCookie(); }
    @Override public void clearPackagePreferredActivities(String packageName) { mBase.clearPackagePreferredActivities(packageName); }
    @Override public String[] currentToCanonicalPackageNames(String[] names) { return mBase.currentToCanonicalPackageNames(names); }
    @Override public void deleteApplicationCacheFiles(String packageName, IPackageDataObserver observer) { mBase.deleteApplicationCacheFiles(packageName, observer); }
    @Override public void deleteApplicationCacheFilesAsUser(String packageName, int userId, IPackageDataObserver observer) { mBase.deleteApplicationCacheFilesAsUser(packageName, userId, observer); }
    @Override public void deletePackage(String packageName, IPackageDeleteObserver observer, int flags) { mBase.deletePackage(packageName, observer, flags); }
    @Override public void deletePackageAsUser(String packageName, IPackageDeleteObserver observer, int flags, int userId) { mBase.deletePackageAsUser(packageName, observer, flags, userId); }
    @Override public void extendVerificationTimeout(int id, int verificationCodeAtTimeout, long millisecondsToDelay) { mBase.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay); }
    @Override public void flushPackageRestrictionsAsUser(int userId) { mBase.flushPackageRestrictionsAsUser(userId); }
    @Override public void freeStorage(String volumeUuid, long freeStorageSize, IntentSender intentSender) { mBase.freeStorage(volumeUuid, freeStorageSize, intentSender); }
    @Override public void freeStorageAndNotify(String volumeUuid, long idealStorageSize, IPackageDataObserver observer) { mBase.freeStorageAndNotify(volumeUuid, idealStorageSize, observer); }
    @Override public Drawable getActivityBanner(ComponentName activityName) throws NameNotFoundException { return mBase.getActivityBanner(activityName); }
    @Override public Drawable getActivityBanner(Intent intent) throws NameNotFoundException { return mBase.getActivityBanner(intent); }
    @Override public Drawable getActivityIcon(ComponentName activityName) throws NameNotFoundException { return mBase.getActivityIcon(activityName); }
    @Override public Drawable getActivityIcon(Intent intent) throws NameNotFoundException { return mBase.getActivityIcon(intent); }
    @Override public ActivityInfo getActivityInfo(ComponentName component, int flags) throws NameNotFoundException { return mBase.getActivityInfo(component, flags); }
    @Override public Drawable getActivityLogo(ComponentName activityName) throws NameNotFoundException { return mBase.getActivityLogo(activityName); }
    @Override public Drawable getActivityLogo(Intent intent) throws NameNotFoundException { return mBase.getActivityLogo(intent); }
    @Override public List<IntentFilter> getAllIntentFilters(String packageName) { return mBase.getAllIntentFilters(packageName); }
    @Override public List<PermissionGroupInfo> getAllPermissionGroups(int flags) { return mBase.getAllPermissionGroups(flags); }
    @Override public Drawable getApplicationBanner(ApplicationInfo info) { return mBase.getApplicationBanner(info); }
    @Override public Drawable getApplicationBanner(String packageName) throws NameNotFoundException { return mBase.getApplicationBanner(packageName); }
    @Override public int getApplicationEnabledSetting(String packageName) { return mBase.getApplicationEnabledSetting(packageName); }
    @Override public boolean getApplicationHiddenSettingAsUser(String packageName, UserHandle user) { return mBase.getApplicationHiddenSettingAsUser(packageName, user); }
    @Override public Drawable getApplicationIcon(ApplicationInfo info) { return mBase.getApplicationIcon(info); }
    @Override public Drawable getApplicationIcon(String packageName) throws NameNotFoundException { return mBase.getApplicationIcon(packageName); }
    @Override public ApplicationInfo getApplicationInfo(String packageName, int flags) throws NameNotFoundException { return mBase.getApplicationInfo(packageName, flags); }
    @Override public ApplicationInfo getApplicationInfoAsUser(String packageName, int flags, int userId) throws NameNotFoundException { return mBase.getApplicationInfoAsUser(packageName, flags, userId); }
    @Override public CharSequence getApplicationLabel(ApplicationInfo info) { return mBase.getApplicationLabel(info); }
    @Override public Drawable getApplicationLogo(ApplicationInfo info) { return mBase.getApplicationLogo(info); }
    @Override public Drawable getApplicationLogo(String packageName) throws NameNotFoundException { return mBase.getApplicationLogo(packageName); }
    @Override public Intent getCarLaunchIntentForPackage(String packageName) { return mBase.getCarLaunchIntentForPackage(packageName); }
    @Override public ChangedPackages getChangedPackages(int sequenceNumber) { return mBase.getChangedPackages(sequenceNumber); }
    @Override public int getComponentEnabledSetting(ComponentName componentName) { return mBase.getComponentEnabledSetting(componentName); }
    @Override public Drawable getDefaultActivityIcon() { return mBase.getDefaultActivityIcon(); }
    @Override public String getDefaultBrowserPackageNameAsUser(int userId) { return mBase.getDefaultBrowserPackageNameAsUser(userId); }
    @Override public Drawable getDrawable(String packageName, int resId, ApplicationInfo appInfo) { return mBase.getDrawable(packageName, resId, appInfo); }
    @Override public ComponentName getHomeActivities(List<ResolveInfo> outActivities) { return mBase.getHomeActivities(outActivities); }
    @Override public int getInstallReason(String packageName, UserHandle user) { return mBase.getInstallReason(packageName, user); }
    @Override public List<ApplicationInfo> getInstalledApplications(int flags) { return mBase.getInstalledApplications(flags); }
    @Override public List<ApplicationInfo> getInstalledApplicationsAsUser(int flags, int userId) { return mBase.getInstalledApplicationsAsUser(flags, userId); }
    @Override public List<PackageInfo> getInstalledPackages(int flags) { return mBase.getInstalledPackages(flags); }
    @Override public List<PackageInfo> getInstalledPackagesAsUser(int flags, int userId) { return mBase.getInstalledPackagesAsUser(flags, userId); }
    @Override public String getInstallerPackageName(String packageName) { return mBase.getInstallerPackageName(packageName); }
    @Override public String getInstantAppAndroidId(String packageName, UserHandle user) { return mBase.getInstantAppAndroidId(packageName, user); }
    @Override public byte[] getInstantAppCookie() { return mBase.getInstantAppCookie(); }
    @Override public int getInstantAppCookieMaxBytes() { return mBase.getInstantAppCookieMaxBytes(); }
    @Override public int getInstantAppCookieMaxSize() { return mBase.getInstantAppCookieMaxSize(); }
    @Override public Drawable getInstantAppIcon(String packageName) { return mBase.getInstantAppIcon(packageName); }
    @Override public ComponentName getInstantAppInstallerComponent() { return mBase.getInstantAppInstallerComponent(); }
    @Override public ComponentName getInstantAppResolverSettingsComponent() { return mBase.getInstantAppResolverSettingsComponent(); }
    @Override public List<InstantAppInfo> getInstantApps() { return mBase.getInstantApps(); }
    @Override public InstrumentationInfo getInstrumentationInfo(ComponentName component, int flags) throws NameNotFoundException { return mBase.getInstrumentationInfo(component, flags); }
    @Override public List<IntentFilterVerificationInfo> getIntentFilterVerifications(String packageName) { return mBase.getIntentFilterVerifications(packageName); }
    @Override public int getIntentVerificationStatusAsUser(String packageName, int userId) { return mBase.getIntentVerificationStatusAsUser(packageName, userId); }
    @Override public KeySet getKeySetByAlias(String packageName, String alias) { return mBase.getKeySetByAlias(packageName, alias); }
    @Override public Intent getLaunchIntentForPackage(String packageName) { return mBase.getLaunchIntentForPackage(packageName); }
    @Override public Intent getLeanbackLaunchIntentForPackage(String packageName) { return mBase.getLeanbackLaunchIntentForPackage(packageName); }
    @Override public int getMoveStatus(int moveId) { return mBase.getMoveStatus(moveId); }
    @Override public String getNameForUid(int uid) { return mBase.getNameForUid(uid); }
    @Override public String[] getNamesForUids(int[] uids) { return mBase.getNamesForUids(uids); }
    @Override public List<android.os.storage.VolumeInfo> getPackageCandidateVolumes(ApplicationInfo app) { return mBase.getPackageCandidateVolumes(app); }
    @Override public android.os.storage.VolumeInfo getPackageCurrentVolume(ApplicationInfo app) { return mBase.getPackageCurrentVolume(app); }
    @Override public int[] getPackageGids(String packageName, int flags) throws NameNotFoundException { return mBase.getPackageGids(packageName, flags); }
    @Override public int[] getPackageGids(String packageName) throws NameNotFoundException { return mBase.getPackageGids(packageName); }
    @Override public PackageInfo getPackageInfo(VersionedPackage versionedPackage, int flags) throws NameNotFoundException { return mBase.getPackageInfo(versionedPackage, flags); }
    @Override public PackageInfo getPackageInfo(String packageName, int flags) throws NameNotFoundException { return mBase.getPackageInfo(packageName, flags); }
    @Override public PackageInfo getPackageInfoAsUser(String packageName, int flags, int userId) throws NameNotFoundException { return mBase.getPackageInfoAsUser(packageName, flags, userId); }
    @Override public PackageInstaller getPackageInstaller() { return mBase.getPackageInstaller(); }
    @Override public void getPackageSizeInfoAsUser(String packageName, int userId, IPackageStatsObserver observer) { mBase.getPackageSizeInfoAsUser(packageName, userId, observer); }
    @Override public int getPackageUid(String packageName, int flags) throws NameNotFoundException { return mBase.getPackageUid(packageName, flags); }
    @Override public int getPackageUidAsUser(String packageName, int flags, int userId) throws NameNotFoundException { return mBase.getPackageUidAsUser(packageName, flags, userId); }
    @Override public int getPackageUidAsUser(String packageName, int userId) throws NameNotFoundException { return mBase.getPackageUidAsUser(packageName, userId); }
    @Override public String[] getPackagesForUid(int uid) { return mBase.getPackagesForUid(uid); }
    @Override public List<PackageInfo> getPackagesHoldingPermissions(String[] permissions, int flags) { return mBase.getPackagesHoldingPermissions(permissions, flags); }
    @Override public int getPermissionFlags(String permName, String packageName, UserHandle user) { return mBase.getPermissionFlags(permName, packageName, user); }
    @Override public PermissionGroupInfo getPermissionGroupInfo(String groupName, int flags) throws NameNotFoundException { return mBase.getPermissionGroupInfo(groupName, flags); }
    @Override public PermissionInfo getPermissionInfo(String permName, int flags) throws NameNotFoundException { return mBase.getPermissionInfo(permName, flags); }
    @Override public int getPreferredActivities(List<IntentFilter> outFilters, List<ComponentName> outActivities, String packageName) { return mBase.getPreferredActivities(outFilters, outActivities, packageName); }
    @Override public List<PackageInfo> getPreferredPackages(int flags) { return mBase.getPreferredPackages(flags); }
    @Override public List<android.os.storage.VolumeInfo> getPrimaryStorageCandidateVolumes() { return mBase.getPrimaryStorageCandidateVolumes(); }
    @Override public android.os.storage.VolumeInfo getPrimaryStorageCurrentVolume() { return mBase.getPrimaryStorageCurrentVolume(); }
    @Override public ProviderInfo getProviderInfo(ComponentName component, int flags) throws NameNotFoundException { return mBase.getProviderInfo(component, flags); }
    @Override public ActivityInfo getReceiverInfo(ComponentName component, int flags) throws NameNotFoundException { return mBase.getReceiverInfo(component, flags); }
    @Override public Resources getResourcesForActivity(ComponentName activityName) throws NameNotFoundException { return mBase.getResourcesForActivity(activityName); }
    @Override public Resources getResourcesForApplication(ApplicationInfo app) throws NameNotFoundException { return mBase.getResourcesForApplication(app); }
    @Override public Resources getResourcesForApplication(String packageName) throws NameNotFoundException { return mBase.getResourcesForApplication(packageName); }
    @Override public Resources getResourcesForApplicationAsUser(String packageName, int userId) throws NameNotFoundException { return mBase.getResourcesForApplicationAsUser(packageName, userId); }
    @Override public ServiceInfo getServiceInfo(ComponentName component, int flags) throws NameNotFoundException { return mBase.getServiceInfo(component, flags); }
    @Override public String getServicesSystemSharedLibraryPackageName() { return mBase.getServicesSystemSharedLibraryPackageName(); }
    @Override public List<SharedLibraryInfo> getSharedLibraries(int flags) { return mBase.getSharedLibraries(flags); }
    @Override public List<SharedLibraryInfo> getSharedLibrariesAsUser(int flags, int userId) { return mBase.getSharedLibrariesAsUser(flags, userId); }
    @Override public String getSharedSystemSharedLibraryPackageName() { return mBase.getSharedSystemSharedLibraryPackageName(); }
    @Override public KeySet getSigningKeySet(String packageName) { return mBase.getSigningKeySet(packageName); }
    @Override public FeatureInfo[] getSystemAvailableFeatures() { return mBase.getSystemAvailableFeatures(); }
    @Override public String[] getSystemSharedLibraryNames() { return mBase.getSystemSharedLibraryNames(); }
    @Override public CharSequence getText(String packageName, int resId, ApplicationInfo appInfo) { return mBase.getText(packageName, resId, appInfo); }
    @Override public int getUidForSharedUser(String sharedUserName) throws NameNotFoundException { return mBase.getUidForSharedUser(sharedUserName); }
    @Override public Drawable getUserBadgeForDensity(UserHandle user, int density) { return mBase.getUserBadgeForDensity(user, density); }
    @Override public Drawable getUserBadgeForDensityNoBackground(UserHandle user, int density) { return mBase.getUserBadgeForDensityNoBackground(user, density); }
    @Override public Drawable getUserBadgedDrawableForDensity(Drawable drawable, UserHandle user, Rect badgeLocation, int badgeDensity) { return mBase.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity); }
    @Override public Drawable getUserBadgedIcon(Drawable icon, UserHandle user) { return mBase.getUserBadgedIcon(icon, user); }
    @Override public CharSequence getUserBadgedLabel(CharSequence label, UserHandle user) { return mBase.getUserBadgedLabel(label, user); }
    @Override public VerifierDeviceIdentity getVerifierDeviceIdentity() { return mBase.getVerifierDeviceIdentity(); }
    @Override public XmlResourceParser getXml(String packageName, int resId, ApplicationInfo appInfo) { return mBase.getXml(packageName, resId, appInfo); }
    @Override public void grantRuntimePermission(String packageName, String permName, UserHandle user) { mBase.grantRuntimePermission(packageName, permName, user); }
    @Override public boolean hasSystemFeature(String featureName, int version) { return mBase.hasSystemFeature(featureName, version); }
    @Override public boolean hasSystemFeature(String featureName) { return mBase.hasSystemFeature(featureName); }
    @Override public int installExistingPackage(String packageName, int installReason) throws NameNotFoundException { return mBase.installExistingPackage(packageName, installReason); }
    @Override public int installExistingPackage(String packageName) throws NameNotFoundException { return mBase.installExistingPackage(packageName); }
    @Override public int installExistingPackageAsUser(String packageName, int userId) throws NameNotFoundException { return mBase.installExistingPackageAsUser(packageName, userId); }
    @Override public boolean isInstantApp() { return mBase.isInstantApp(); }
    @Override public boolean isInstantApp(String packageName) { return mBase.isInstantApp(packageName); }
    @Override public boolean isPackageAvailable(String packageName) { return mBase.isPackageAvailable(packageName); }
    @Override public boolean isPackageSuspendedForUser(String packageName, int userId) { return mBase.isPackageSuspendedForUser(packageName, userId); }
    @Override public boolean isPermissionRevokedByPolicy(String permName, String packageName) { return mBase.isPermissionRevokedByPolicy(permName, packageName); }
    @Override public boolean isSafeMode() { return mBase.isSafeMode(); }
    @Override public boolean isSignedBy(String packageName, KeySet keySet) { return mBase.isSignedBy(packageName, keySet); }
    @Override public boolean isSignedByExactly(String packageName, KeySet keySet) { return mBase.isSignedByExactly(packageName, keySet); }
    @Override public boolean isUpgrade() { return mBase.isUpgrade(); }
    @Override public boolean isWirelessConsentModeEnabled() { return mBase.isWirelessConsentModeEnabled(); }
    @Override public Drawable loadItemIcon(PackageItemInfo itemInfo, ApplicationInfo appInfo) { return mBase.loadItemIcon(itemInfo, appInfo); }
    @Override public Drawable loadUnbadgedItemIcon(PackageItemInfo itemInfo, ApplicationInfo appInfo) { return mBase.loadUnbadgedItemIcon(itemInfo, appInfo); }
    @Override public int movePackage(String packageName, android.os.storage.VolumeInfo volume) { return mBase.movePackage(packageName, volume); }
    @Override public int movePrimaryStorage(android.os.storage.VolumeInfo volume) { return mBase.movePrimaryStorage(volume); }
    @Override public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags) { return mBase.queryBroadcastReceivers(intent, flags); }
    @Override public List<ResolveInfo> queryBroadcastReceiversAsUser(Intent intent, int flags, int userId) { return mBase.queryBroadcastReceiversAsUser(intent, flags, userId); }
    @Override public List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) { return mBase.queryContentProviders(processName, uid, flags); }
    @Override public List<InstrumentationInfo> queryInstrumentation(String targetPackage, int flags) { return mBase.queryInstrumentation(targetPackage, flags); }
    @Override public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) { return mBase.queryIntentActivities(intent, flags); }
    @Override public List<ResolveInfo> queryIntentActivitiesAsUser(Intent intent, int flags, int userId) { return mBase.queryIntentActivitiesAsUser(intent, flags, userId); }
    @Override public List<ResolveInfo> queryIntentActivityOptions(ComponentName caller, Intent[] specifics, Intent intent, int flags) { return mBase.queryIntentActivityOptions(caller, specifics, intent, flags); }
    @Override public List<ResolveInfo> queryIntentContentProviders(Intent intent, int flags) { return mBase.queryIntentContentProviders(intent, flags); }
    @Override public List<ResolveInfo> queryIntentContentProvidersAsUser(Intent intent, int flags, int userId) { return mBase.queryIntentContentProvidersAsUser(intent, flags, userId); }
    @Override public List<ResolveInfo> queryIntentServices(Intent intent, int flags) { return mBase.queryIntentServices(intent, flags); }
    @Override public List<ResolveInfo> queryIntentServicesAsUser(Intent intent, int flags, int userId) { return mBase.queryIntentServicesAsUser(intent, flags, userId); }
    @Override public List<PermissionInfo> queryPermissionsByGroup(String groupName, int flags) throws NameNotFoundException { return mBase.queryPermissionsByGroup(groupName, flags); }
    @Override public void registerDexModule(String dexModulePath, DexModuleRegisterCallback callback) { mBase.registerDexModule(dexModulePath, callback); }
    @Override public void registerMoveCallback(MoveCallback callback, Handler handler) { mBase.registerMoveCallback(callback, handler); }
    @Override public void removeOnPermissionsChangeListener(OnPermissionsChangedListener listener) { mBase.removeOnPermissionsChangeListener(listener); }
    @Override public void removePackageFromPreferred(String packageName) { mBase.removePackageFromPreferred(packageName); }
    @Override public void removePermission(String permName) { mBase.removePermission(permName); }
    @Override public void replacePreferredActivity(IntentFilter filter, int match, ComponentName[] set, ComponentName activity) { mBase.replacePreferredActivity(filter, match, set, activity); }
    @Override public ResolveInfo resolveActivity(Intent intent, int flags) { return mBase.resolveActivity(intent, flags); }
    @Override public ResolveInfo resolveActivityAsUser(Intent intent, int flags, int userId) { return mBase.resolveActivityAsUser(intent, flags, userId); }
    @Override public ProviderInfo resolveContentProvider(String authority, int flags) { return mBase.resolveContentProvider(authority, flags); }
    @Override public ProviderInfo resolveContentProviderAsUser(String authority, int flags, int userId) { return mBase.resolveContentProviderAsUser(authority, flags, userId); }
    @Override public ResolveInfo resolveService(Intent intent, int flags) { return mBase.resolveService(intent, flags); }
    @Override public ResolveInfo resolveServiceAsUser(Intent intent, int flags, int userId) { return mBase.resolveServiceAsUser(intent, flags, userId); }
    @Override public void revokeRuntimePermission(String packageName, String permName, UserHandle user) { mBase.revokeRuntimePermission(packageName, permName, user); }
    @Override public void setApplicationCategoryHint(String packageName, int categoryHint) { mBase.setApplicationCategoryHint(packageName, categoryHint); }
    @Override public void setApplicationEnabledSetting(String packageName, int newState, int flags) { mBase.setApplicationEnabledSetting(packageName, newState, flags); }
    @Override public boolean setApplicationHiddenSettingAsUser(String packageName, boolean hidden, UserHandle user) { return mBase.setApplicationHiddenSettingAsUser(packageName, hidden, user); }
    @Override public void setComponentEnabledSetting(ComponentName componentName, int newState, int flags) { mBase.setComponentEnabledSetting(componentName, newState, flags); }
    @Override public boolean setDefaultBrowserPackageNameAsUser(String packageName, int userId) { return mBase.setDefaultBrowserPackageNameAsUser(packageName, userId); }
    @Override public void setInstallerPackageName(String targetPackage, String installerPackageName) { mBase.setInstallerPackageName(targetPackage, installerPackageName); }
    @Override public boolean setInstantAppCookie(byte[] cookie) { return mBase.setInstantAppCookie(cookie); }
    @Override public void setUpdateAvailable(String packageName, boolean updateAvailable) { mBase.setUpdateAvailable(packageName, updateAvailable); }
    @Override public boolean shouldShowRequestPermissionRationale(String permName) { return mBase.shouldShowRequestPermissionRationale(permName); }
    @Override public void unregisterMoveCallback(MoveCallback callback) { mBase.unregisterMoveCallback(callback); }
    @Override public void updateInstantAppCookie(byte[] cookie) { mBase.updateInstantAppCookie(cookie); }
    @Override public boolean updateIntentVerificationStatusAsUser(String packageName, int status, int userId) { return mBase.updateIntentVerificationStatusAsUser(packageName, status, userId); }
    @Override public void updatePermissionFlags(String permName, String packageName, int flagMask, int flagValues, UserHandle user) { mBase.updatePermissionFlags(permName, packageName, flagMask, flagValues, user); }
    @Override public void verifyIntentFilter(int verificationId, int verificationCode, List<String> failedDomains) { mBase.verifyIntentFilter(verificationId, verificationCode, failedDomains); }
    @Override public void verifyPendingInstall(int id, int verificationCode) { mBase.verifyPendingInstall(id, verificationCode); }
}
