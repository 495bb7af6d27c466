/*
 * Stand-in for the Unity engine's player view (Unity can't run here): a plain view that shows one
 * solid colour and keeps a list of the calls it got from its activity.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private final List<String> mCalls = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(34, 34, 68));
        setFocusable(true);
    }

    public List<String> getCalls() {
        return mCalls;
    }

    /**
     * Only records here; Unity's quit shuts the player down.
     */
    public void quit() {
        mCalls.add("quit");
    }

    public void pause() {
        mCalls.add("pause");
    }

    public void resume() {
        mCalls.add("resume");
    }

    public void configurationChanged(Configuration newConfig) {
        mCalls.add("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        mCalls.add("windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        mCalls.add(event.getClass().getSimpleName());
        return true;
    }
}
