// Stands in for me.yokeyword.fragmentation.SupportActivity (YoKeyword's Fragmentation 1.3.x, not served):
// loads the root fragment, finds and starts fragments, and gives back presses to the top fragment first.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName()).commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /** Starts toFragment over the top fragment; with no fragment yet, over the content view. */
    public void start(SupportFragment toFragment) {
        // Fragments appear and leave with no transition here, while Fragmentation animates each
        // start and pop by default.
        SupportFragment top = SupportFragment.top(getSupportFragmentManager());
        if (top != null) top.start(toFragment);
        else SupportFragment.startIn(getSupportFragmentManager(), android.R.id.content, toFragment);
    }

    @Override
    public void onBackPressed() {
        if (!SupportFragment.dispatchBack(getSupportFragmentManager())) super.onBackPressed();
    }
}
