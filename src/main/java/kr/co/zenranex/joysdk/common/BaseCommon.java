package kr.co.zenranex.joysdk.common;

/**
 * Abstract contract for language, character info and runtime permissions. It also holds one
 * CommonListener, which the permission request stores so the result can later be delivered to the
 * caller.
 */
public abstract class BaseCommon {
    public abstract void setLanguage(String lang);
    public abstract String getLanguage();
    public abstract void addCharacterInfo(int worldId, int serverId, String characterKey, String userKey, String userName);
    public abstract void getRuntimePermissions(int requestCode ,final String[] permissions, String descrption, String descrptionButton, CommonListener listener);
    private CommonListener mCommonListener;

    public CommonListener getCommonListener() {
        return mCommonListener;
    }

    public void setCommonListener(CommonListener commonListener) {
        mCommonListener = commonListener;
    }
}
