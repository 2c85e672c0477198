package com.cs.bd.subscribe.client.param;

import com.cs.bd.subscribe.client.custom.ICustomUI;

/**
 * Where in the host a paywall is asked for; its id picks the config 610 entry (appear_scene). A subclass
 * gives the host's own paywall for a custom style, or null to let the SDK show its own.
 */
public abstract class Scene {
    private final int mId;

    public Scene(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    /**
     * Extra text that the statistics add to the scene id; none by default.
     */
    public String getParam() {
        return null;
    }

    public ICustomUI getCustomUI(int styleId) {
        return null;
    }
}
