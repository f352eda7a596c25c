// Stand-in for the Facebook SDK's ProfileTracker (AAR only): tracks from construction until
// stopTracking() and is told of every change of Profile's current profile.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> TRACKERS = new ArrayList<ProfileTracker>();

    public ProfileTracker() {
        startTracking();
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        synchronized (TRACKERS) {
            if (!TRACKERS.contains(this)) {
                TRACKERS.add(this);
            }
        }
    }

    public void stopTracking() {
        synchronized (TRACKERS) {
            TRACKERS.remove(this);
        }
    }

    public boolean isTracking() {
        synchronized (TRACKERS) {
            return TRACKERS.contains(this);
        }
    }

    static void notifyChanged(Profile oldProfile, Profile currentProfile) {
        List<ProfileTracker> copy;
        synchronized (TRACKERS) {
            copy = new ArrayList<ProfileTracker>(TRACKERS);
        }
        for (ProfileTracker tracker : copy) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
