package kr.co.zenranex.joysdk.base;

import java.util.List;

/**
 * Response base whose Data list comes from each subclass.
 */
public abstract class BaseResponseListData extends BaseResponseData {
    protected abstract List getDataList();

    /**
     * This initializer runs in this constructor before subclass field initializers, so getDataList
     * must not rely on subclass fields.
     */
    public List Data = getDataList();

    protected BaseResponseListData() {
    }
}
