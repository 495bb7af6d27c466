package kr.co.zenranex.joysdk.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import kr.co.zenranex.joysdk.SDK;

/**
 * Collects SDK helpers. Name-based resource lookups work only after setContext has cached the
 * Resources and package name. The language and character-info calls forward to the shared
 * DeviceInfo instance. Runtime permissions are checked on SDK.mContext and, when any permission is
 * missing, PermissionActivity is launched. addUserKey decorates URLs with user and character
 * fields read from DeviceInfo, while showBrowser and launchApp start other apps and swallow their
 * failures.
 */
public class Common extends BaseCommon {

    private Resources mResources;

    private String mPackageName;

    /**
     * Must be called before any getResourceId-based method; until then mResources is null.
     */
    public void setContext(Context context) {
        mResources = context.getResources();
        mPackageName = context.getPackageName();
    }

    public int getResourceId(String name, String resourceType) {
        // Returns 0 when no resource of that name and type exists in the app's package.
        return mResources.getIdentifier(name, resourceType, mPackageName);
    }

    public int getResourceId(String name) {
        return getResourceId(name, "id");
    }

    public int getLayoutId(String name) {
        return getResourceId(name, "layout");
    }

    public int getStringId(String name) {
        return getResourceId(name, "string");
    }

    public int getColorId(String name) {
        return getResourceId(name, "color");
    }

    public int getColor(String name) {
        return mResources.getColor(getColorId(name));
    }

    public String getString(String name) {
        return mResources.getString(getStringId(name));
    }

    /**
     * Returns "" when the app's own package info cannot be found.
     */
    public String getGameVersion(Context context) {
        String gameVersion = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            gameVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return gameVersion;
    }

    @Override
    public String getLanguage() {
        return DeviceInfo.getInstance().getLanguageCode();
    }

    @Override
    public void setLanguage(String lang) {
        DebugLog.w(lang);
        DeviceInfo.getInstance().setLanguageCode(lang);
    }

    @Override
    public void addCharacterInfo(int worldId, int serverId, String characterKey, String userNo, String userName) {
        try {
            DebugLog.w("worldId : " + worldId + ", serverId : " + serverId + ", characterKey : " + characterKey + ", userNo : " + userNo + ", userName : " + userName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // DeviceInfo takes the user fields first, so the argument order differs from this method's
        // own signature.
        DeviceInfo.getInstance().addCharacterInfo(userNo, userName, worldId, serverId, characterKey);
    }

    /**
     * Answers at once when every permission is already granted (always below Android M); otherwise
     * PermissionActivity shows the description and asks the system.
     */
    @Override
    public void getRuntimePermissions(int requestCode ,final String[] permissions, String descrption, String descrptionButton, CommonListener listener) {
        // The listener is stored even when the answer below is immediate, and it replaces any
        // earlier listener.
        setCommonListener(listener);

        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // Short-circuits after the first denied permission. An empty array leaves
                // isGranted true, so the answer is immediately granted.
                isGranted = isGranted && SDK.mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (isGranted) {
            listener.onRuntimePermissionsResult(requestCode, true);
            return;
        }

        Intent intent = new Intent(SDK.mContext, PermissionActivity.class);
        // Needed because SDK.mContext is not necessarily an Activity, and starting an activity
        // from another kind of context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PermissionActivity.REQUEST_CODE, requestCode);
        intent.putExtra(PermissionActivity.PERMISSIONS, permissions);
        intent.putExtra(PermissionActivity.DESCRIPTION, descrption);
        intent.putExtra(PermissionActivity.BUTTON_TEXT, descrptionButton);
        SDK.mContext.startActivity(intent);
    }

    public void showBrowser(Context context, String url) {
        try {
            // Failures, such as no app able to open the URL, are only printed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String addUserKey(String url) {
        DebugLog.w(url);
        // Instantiate an Uri.Builder from the given base URL.
        Uri.Builder b = Uri.parse(url).buildUpon();
        b.appendQueryParameter("userNo", DeviceInfo.getInstance().userNo);
        b.appendQueryParameter("userName", DeviceInfo.getInstance().userName);
        b.appendQueryParameter("platformId", DeviceInfo.getInstance().platformId + "");
        b.appendQueryParameter("worldId", DeviceInfo.getInstance().worldId + "");
        b.appendQueryParameter("serverId", DeviceInfo.getInstance().serverId + "");
        b.appendQueryParameter("characterKey", DeviceInfo.getInstance().characterKey + "");
        b.appendQueryParameter("os", DeviceInfo.getInstance().os + "");
        return b.build().toString();
    }

    public boolean launchApp(Context context, String appPackageName) {
        boolean isInstalled = true;
        try {
            // Returns false when the package is not installed (NameNotFoundException) or when
            // starting it throws. A package without a launcher activity gives a null launch
            // intent, which ends up in the catch block.
            PackageInfo info = context.getPackageManager().getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                Intent i = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else {
                isInstalled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isInstalled = false;
        }
        return isInstalled;
    }
}
