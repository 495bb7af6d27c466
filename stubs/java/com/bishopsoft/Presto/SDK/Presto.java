/*
 * Stand-in for the Presto scanner SDK: keeps the context it was initialised with.
 */
package com.bishopsoft.Presto.SDK;

import android.content.Context;

public class Presto {
    private static final Presto sInstance = new Presto();
    private Context mContext;

    public static Presto getInstance() {
        return sInstance;
    }

    public void Presto_Init(Context context) {
        mContext = context;
    }

    public boolean isInitialized() {
        return mContext != null;
    }
}
