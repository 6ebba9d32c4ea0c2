/*
 * Hosts an EngineFragment and mirrors the activity's callbacks into lifecycleTracker. onCreate
 * reuses the fragment stored under the tag "flutter_fragment" in fragments, or creates, registers
 * and attaches a new one. onDestroy detaches the fragment before the state becomes DESTROYED.
 * Start, resume, pause and stop step the tracked state up and down the LifecycleState order, so
 * observers always see the state the activity has just entered. onActivityResult offers each
 * result to resultRegistry first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * An activity that shows the engine in its fragment: at create the fragment gets its engine from
 * provideFlutterEngine (or makes one) and hands it to configureFlutterEngine; at destroy
 * cleanUpFlutterEngine gets it back. Activity results go to the keys of resultRegistry.
 */
public class FragmentActivityBase extends Activity implements FragmentActivityMarker {
    public final ResultRegistry resultRegistry = new ResultRegistry(this);
    /**
     * Counter for locally issued request codes; a fresh AtomicInteger starts at 0.
     */
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    public final LifecycleTracker lifecycleTracker = new LifecycleTracker();
    public final Fragments fragments = new Fragments();
    /**
     * Set in onCreate and dereferenced in onDestroy, so it is non-null for any activity that went
     * through onCreate.
     */
    public EngineFragment flutterFragment;

    public Fragments fragmentManager() {
        return fragments;
    }

    /* The engine to show; null lets the fragment create its own. */
    public EngineHolder provideFlutterEngine(Context context) {
        return null;
    }

    /**
     * Empty by default, as is cleanUpFlutterEngine below; neither hook is called from this class's
     * own code.
     */
    public void configureFlutterEngine(EngineHolder flutterEngine) {
    }

    public void cleanUpFlutterEngine(EngineHolder flutterEngine) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the fragment lookup, so anything registering on lifecycleTracker while the
        // fragment is built or attached would hear CREATED, not INITIALIZED.
        lifecycleTracker.setState(LifecycleState.CREATED);
        // A fragment already kept under the tag is reused without a second attach; only a freshly
        // made one is attached below.
        flutterFragment = (EngineFragment) fragments.findByTag("flutter_fragment");
        if (flutterFragment == null) {
            flutterFragment = new EngineFragment(this);
            fragments.tags.put("flutter_fragment", flutterFragment);
            flutterFragment.delegate.attach();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleTracker.setState(LifecycleState.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleTracker.setState(LifecycleState.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause steps back only to STARTED and stop to CREATED, the forward steps in reverse.
        lifecycleTracker.setState(LifecycleState.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleTracker.setState(LifecycleState.CREATED);
    }

    @Override
    protected void onDestroy() {
        // Detach runs before DESTROYED is published and before the superclass call, while the
        // activity is still alive.
        flutterFragment.delegate.detach();
        lifecycleTracker.setState(LifecycleState.DESTROYED);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A true return means a registered key consumed the request code; only unclaimed results
        // reach the platform implementation.
        if (!resultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /* The activity's fragments by tag. */
    public static final class Fragments {
        /**
         * A put under an existing tag replaces the earlier fragment; findByTag gives null for an
         * unknown tag.
         */
        public final HashMap<String, Object> tags = new HashMap<>();

        public Object findByTag(String tag) {
            return tags.get(tag);
        }
    }
}
