// Stands in for me.yokeyword.fragmentation.SupportFragment (YoKeyword's Fragmentation 1.3.x, not served):
// fragments stacked, shown and hidden on the support FragmentManager, with lazy-init and visibility callbacks.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;
    private boolean resumed, supportVisible, lazyDone;
    private Bundle savedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyDone = false;
    }

    /** Called the first time this fragment, or a view it makes again, is visible to the user. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Called each time this fragment becomes visible: resumed, shown, and its parent visible. */
    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /** Back pressed while this is the top fragment: true keeps it here, false lets it be popped. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Adds the fragments to containerId as children of this one; only the one at showPosition is shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int k = 0; k < toFragments.length; k++) {
            ft.add(containerId, toFragments[k], toFragments[k].getClass().getName());
            if (k != showPosition) ft.hide(toFragments[k]);
        }
        ft.commitAllowingStateLoss();
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        if (showFragment == hideFragment) return;
        FragmentTransaction ft = showFragment.getFragmentManager().beginTransaction().show(showFragment);
        // With a null hideFragment only showFragment changes here, while Fragmentation then hides
        // every other fragment of that manager.
        if (hideFragment != null) ft.hide(hideFragment);
        ft.commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return (T) getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /** Adds toFragment over the top one of this fragment's container, on the back stack. */
    public void start(SupportFragment toFragment) {
        // No transition animation runs here, unlike Fragmentation's default.
        startIn(getFragmentManager(), getId(), toFragment);
    }

    public void pop() {
        getFragmentManager().popBackStack();
    }

    static void startIn(FragmentManager fm, int containerId, SupportFragment to) {
        SupportFragment from = top(fm);
        FragmentTransaction ft = fm.beginTransaction().add(containerId, to, to.getClass().getName());
        if (from != null) ft.hide(from);
        ft.addToBackStack(to.getClass().getName()).commitAllowingStateLoss();
    }

    /** The last added fragment of fm that is not hidden. */
    static SupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int k = fragments.size() - 1; k >= 0; k--) {
            Fragment f = fragments.get(k);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()) return (SupportFragment) f;
        }
        return null;
    }

    /** Back goes to the deepest top fragment first, then up to its parents; unhandled, the stack it is in is popped. */
    static boolean dispatchBack(FragmentManager fm) {
        SupportFragment top = top(fm);
        if (top == null) return false;
        if (dispatchBack(top.getChildFragmentManager()) || top.onBackPressedSupport()) return true;
        if (fm.getBackStackEntryCount() == 0) return false;
        fm.popBackStack();
        return true;
    }

    private void updateVisible() {
        Fragment parent = getParentFragment();
        // Only resumed, hidden and the parent count here, while Fragmentation also follows
        // setUserVisibleHint, so pages in a ViewPager get these callbacks as pages change.
        boolean visible = resumed && !isHidden()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).supportVisible);
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (visible) {
            if (!lazyDone) {
                lazyDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) return;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) ((SupportFragment) child).updateVisible();
        }
    }
}
