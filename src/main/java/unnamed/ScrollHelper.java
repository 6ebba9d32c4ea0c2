/*
 * Five untyped fields are shared among three unrelated jobs, and each job casts them to its own
 * types, so any one instance can serve only one job. For nested scrolling, the two parents, the
 * scroll view and a reusable consumed array drive dispatchNestedScroll, which is gated by started.
 * For messaging auto-init, initialize caches a Boolean read from shared preferences or manifest
 * metadata, or registers a callback when neither has a value, and isAutoInitEnabled falls back to
 * the app's data collection flag. For audio routes, selectPreferredDevice carries two chosen ids,
 * a saved id and the last set of available ids from one call to the next.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.util.Log;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class ScrollHelper {
    public static final IntHolder EMPTY = new IntHolder(0);
    public Object primaryParent;
    public Object secondaryParent;
    public Object scrollView;
    public Object sharedState;
    public boolean started;

    /**
     * Fills the fields for the nested-scroll role; started must be true before
     * dispatchNestedScroll does anything.
     */
    public ScrollHelper(Subscriber primaryParent, ViewParent secondaryParent, NestedScrollView scrollView, FirebaseMessaging sharedState, boolean started) {
        this.primaryParent = primaryParent;
        this.secondaryParent = secondaryParent;
        this.scrollView = scrollView;
        this.sharedState = sharedState;
        this.started = started;
    }

    /**
     * Returns true only when started is set, a parent exists for type and at least one delta is
     * nonzero; offsetInWindow then holds how far the view moved in its window while the parent
     * handled the scroll.
     */
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        NestedScrollView scrollView = (NestedScrollView) this.scrollView;
        if (this.started) {
            ViewParent parent = getParent(type);
            if (parent != null) {
                if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                    int startX = 0;
                    int startY = 0;
                    if (offsetInWindow != null) {
                        scrollView.getLocationInWindow(offsetInWindow);
                        startX = offsetInWindow[0];
                        startY = offsetInWindow[1];
                    }
                    // Without a caller array, a shared array created on first use is zeroed and
                    // used instead, so the parent's additions do not mix with values left from an
                    // earlier call.
                    if (consumed == null) {
                        if (this.sharedState == null) {
                            this.sharedState = new int[2];
                        }
                        int[] sharedConsumed = (int[]) this.sharedState;
                        sharedConsumed[0] = 0;
                        sharedConsumed[1] = 0;
                        consumed = sharedConsumed;
                    }
                    if (parent instanceof NestedScrollingParent3) {
                        ((NestedScrollingParent3) parent).onNestedScroll(scrollView, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
                    } else {
                        // A parent without the consumed-reporting callback is treated as consuming
                        // all of the unconsumed distance.
                        consumed[0] += dxUnconsumed;
                        consumed[1] += dyUnconsumed;
                        if (parent instanceof NestedScrollingParent2) {
                            ((NestedScrollingParent2) parent).onNestedScroll(scrollView, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
                        } else if (type == 0) {
                            // A plain ViewParent receives only type 0 scrolls; if it lacks the
                            // method, the error is logged so the dispatch can finish.
                            try {
                                parent.onNestedScroll(scrollView, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
                            } catch (AbstractMethodError e) {
                                Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface method onNestedScroll", e);
                            }
                        }
                    }
                    if (offsetInWindow != null) {
                        // Measuring again after the parent acted turns the stored start position
                        // into the view's shift, e.g. window y 100 then 80 gives -20.
                        scrollView.getLocationInWindow(offsetInWindow);
                        offsetInWindow[0] -= startX;
                        offsetInWindow[1] -= startY;
                    }
                    return true;
                }
                // There is nothing to dispatch, so the view is reported as not having moved.
                if (offsetInWindow != null) {
                    offsetInWindow[0] = 0;
                    offsetInWindow[1] = 0;
                }
            }
        }
        return false;
    }

    /**
     * Type 0 maps to primaryParent and type 1 to secondaryParent; any other type has no parent,
     * which makes dispatch return false.
     */
    public ViewParent getParent(int type) {
        if (type != 0) {
            if (type != 1) {
                return null;
            }
            return (ViewParent) this.secondaryParent;
        }
        return (ViewParent) this.primaryParent;
    }

    /**
     * Runs once per instance: started guards repeat calls, and synchronized keeps two threads from
     * registering the callback twice.
     */
    public synchronized void initialize() {
        if (this.started) {
            return;
        }
        Boolean readAutoInit = readAutoInitMetadata();
        this.scrollView = readAutoInit;
        // Only when neither preferences nor metadata give a value is a callback built on this
        // helper registered, and it is kept in secondaryParent.
        if (readAutoInit == null) {
            AutoInitCallback callback = new AutoInitCallback(this);
            this.secondaryParent = callback;
            ((Registrar) this.primaryParent).register(callback);
        }
        this.started = true;
    }

    /**
     * An explicit Boolean cached by initialize wins; otherwise the app's data collection flag
     * decides, read under that object's own lock.
     */
    public synchronized boolean isAutoInitEnabled() {
        boolean enabled;
        initialize();
        Boolean value = (Boolean) this.scrollView;
        if (value != null) {
            enabled = value;
        } else {
            FirebaseApp app = ((FirebaseMessaging) this.sharedState).a;
            app.a();
            DataCollectionState dataCollectionState = (DataCollectionState) app.g.get();
            synchronized (dataCollectionState) {
                enabled = dataCollectionState.enabled;
            }
        }
        return enabled;
    }

    /**
     * Checks the saved preference first, then the manifest metadata key; returns null when neither
     * is set or the package lookup fails.
     */
    public Boolean readAutoInitMetadata() {
        FirebaseApp app = ((FirebaseMessaging) this.sharedState).a;
        app.a();
        Context context = app.a;
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        // contains is checked first because getBoolean's false default cannot tell an unset key
        // from a stored false.
        if (prefs.contains("auto_init")) {
            return Boolean.valueOf(prefs.getBoolean("auto_init", false));
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                // GET_META_DATA is needed for metaData to be filled in.
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    BaseBundle metaData = appInfo.metaData;
                    // Both the null check and containsKey are needed, since getBoolean on a
                    // missing key would return false rather than "unset".
                    if (metaData != null && metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                        return Boolean.valueOf(appInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled"));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    /**
     * Returns a route id in this order: primaryParent, secondaryParent, the saved id in
     * scrollView, preferredId if it is available, the first available option, the first option of
     * the type chosen by started ("speaker" when true, else "earpiece"), the first speaker, or
     * null.
     */
    public String selectPreferredDevice(String preferredId, ArrayList<AudioRouteOption> list) {
        ArrayList<String> allIds = new ArrayList(CollectionUtils.collectionSizeOrDefault(list, 10));
        Iterator<AudioRouteOption> it = list.iterator();
        while (it.hasNext()) {
            allIds.add(it.next().id);
        }
        Set<String> allIdSet = SetUtils.toSet(allIds);
        // A chosen id is dropped only when it is missing from the list entirely, while the saved
        // id below is dropped as soon as it is not available.
        if (!SetUtils.contains(allIdSet, (String) this.primaryParent)) {
            this.primaryParent = null;
        }
        if (!SetUtils.contains(allIdSet, (String) this.secondaryParent)) {
            this.secondaryParent = null;
        }
        ArrayList<AudioRouteOption> available = new ArrayList<>();
        Iterator<AudioRouteOption> optionIterator = list.iterator();
        while (optionIterator.hasNext()) {
            AudioRouteOption next = optionIterator.next();
            if (next.isAvailable()) {
                available.add(next);
            }
        }
        ArrayList<String> availableIds = new ArrayList(CollectionUtils.collectionSizeOrDefault(available, 10));
        Iterator<AudioRouteOption> availableIterator = available.iterator();
        while (availableIterator.hasNext()) {
            availableIds.add(availableIterator.next().id);
        }
        Set<String> availableIdSet = SetUtils.toSet(availableIds);
        if (!SetUtils.contains(availableIdSet, (String) this.scrollView)) {
            this.scrollView = null;
        }
        // sharedState holds the ids that were available on the previous call; it is null on the
        // first call, so no switch to a new route happens then.
        Set<String> previousIds = (Set<String>) this.sharedState;
        if (previousIds != null) {
            // Options that became available since the previous call
            ArrayList<AudioRouteOption> newlyAvailable = new ArrayList();
            Iterator<AudioRouteOption> newIterator = available.iterator();
            while (newIterator.hasNext()) {
                AudioRouteOption option = newIterator.next();
                if (!previousIds.contains(option.id)) {
                    newlyAvailable.add(option);
                }
            }
            boolean preferredIsNew = false;
            for (AudioRouteOption audioRouteOption : newlyAvailable) {
                if (audioRouteOption.id.equals(preferredId)) {
                    preferredIsNew = true;
                    break;
                }
            }

            boolean selectionAvailable = SetUtils.contains(availableIdSet, (String) this.primaryParent) || SetUtils.contains(availableIdSet, (String) this.secondaryParent);

            boolean preferredStillAvailable;
            if (SetUtils.contains(previousIds, preferredId)) {
                preferredStillAvailable = SetUtils.contains(availableIdSet, preferredId);
            } else {
                preferredStillAvailable = false;
            }

            // New routes take over when preferredId is among them, or when no chosen id, no
            // previously known preferred route and no saved id is still usable. E.g. previous {a},
            // now available {a, b}, preferredId b: b is new, so both chosen ids are cleared and b
            // is saved.
            if (!newlyAvailable.isEmpty() && (preferredIsNew || (!selectionAvailable && !preferredStillAvailable && this.scrollView == null))) {
                this.primaryParent = null;
                this.secondaryParent = null;

                AudioRouteOption preferred = null;

                for (AudioRouteOption audioRouteOption : newlyAvailable) {
                    if (audioRouteOption.id.equals(preferredId)) {
                        preferred = audioRouteOption;
                        break;
                    }
                }

                if (preferred != null) {
                    this.scrollView = preferred.id;
                } else {
                    // With no preferred route among the new ones, the option SetUtils.first takes
                    // from the new list is saved.
                    this.scrollView = ((AudioRouteOption) SetUtils.first(newlyAvailable)).id;
                }
            }
        }
        // Stored after the switch check, so the next call compares against the ids available on
        // this call.
        this.sharedState = availableIdSet;
        String primary = (String) this.primaryParent;
        if (primary != null) {
            return primary;
        }
        String secondary = (String) this.secondaryParent;
        if (secondary != null) {
            return secondary;
        }
        String saved = (String) this.scrollView;
        if (saved != null) {
            return saved;
        }
        AudioRouteOption preferred = null;
        for (AudioRouteOption audioRouteOption : available) {
            if (audioRouteOption.id.equals(preferredId)) {
                preferred = audioRouteOption;
                break;
            }
        }
        if (preferred != null) {
            return preferred.id;
        }
        AudioRouteOption first = (AudioRouteOption) SetUtils.firstOrNull(available);
        if (first != null) {
            return first.id;
        }
        AudioRouteOption preferredType = null;
        // Reached only when nothing is available, so an option of the desired type is returned
        // even though it is unavailable.
        for (AudioRouteOption audioRouteOption : list) {
            String desiredType = this.started ? "speaker" : "earpiece";
            if (audioRouteOption.type.equals(desiredType)) {
                preferredType = audioRouteOption;
                break;
            }
        }
        if (preferredType != null) {
            return preferredType.id;
        }
        AudioRouteOption speaker = null;
        // The last resort is any speaker in the list, whatever started selects.
        for (AudioRouteOption audioRouteOption : list) {
            if (audioRouteOption.type.equals("speaker")) {
                speaker = audioRouteOption;
                break;
            }
        }
        if (speaker != null) {
            return speaker.id;
        }
        return null;
    }

    /**
     * Leaves every field null and started false; selectPreferredDevice treats that as no chosen
     * ids, no saved id and a first call.
     */
    public ScrollHelper() {
    }
}
