/*
 * A two-tab bar, inbox (0) and share (1), that keeps a stack of BaseFragments per tab in a
 * TabHolder stored as that tab button's tag. It swaps those fragments into a managed ViewGroup
 * through a FragmentManager. setFragmentForTab sets a tab's root, addFragment pushes onto the
 * current tab, and setTab either trims back to the root or reshows the top. setFragmentManager and
 * setManagedViewGroup must be called before any fragment can appear, and tab changes are ignored
 * while the toolbar is not visible.
 */
package com.weltatia.app;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltatia.R;
import com.weltatia.inbox.BaseFragment;

import roboguice.inject.ContextSingleton;

/**
 * RoboGuice's ContextSingleton scope gives one injected instance per Context.
 */
@ContextSingleton
public class Toolbar extends LinearLayout {

    /**
     * Badge showing the inbox count; it is hidden when the count is 0.
     */
    private TextView inboxCountView;

    private FragmentManager fragmentManager;
    private ViewGroup contentGroup;

    private Button inboxButton;
    private Button shareButton;

    /**
     * 0 is the inbox tab; tabState treats any other value as the share tab.
     */
    int currentTab = 0;

    TabSelectionListener tabSelectionListener;

    /**
     * Example: 0 returns the inbox holder, while 1, 2 or -1 all return the share holder.
     */
    private TabHolder tabState(int position) {
        if (position == 0) {
            return (TabHolder) inboxButton.getTag();
        }
        return (TabHolder) shareButton.getTag();
    }

    /**
     * setTab ignores calls while hidden, so on becoming visible the current tab is reapplied. This
     * reshows its top fragment rather than clearing its stack.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            setTab(currentTab, false);
        }
    }

    /**
     * Inflates the toolbar layout into this view, tags each button with its tab holder and gives
     * both buttons one TabClickListener.
     */
    public Toolbar(Context context, AttributeSet attr) {
        super(context, attr);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.toolbar, this);
        contentView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        inboxCountView = (TextView) findViewById(R.id.inbox_count);

        inboxButton = (Button) findViewById(R.id.btn_inbox);
        TabHolder inboxHolder = new TabHolder();
        inboxHolder.position = 0;
        inboxButton.setTag(inboxHolder);

        shareButton = (Button) findViewById(R.id.btn_share);
        TabHolder shareHolder = new TabHolder();
        shareHolder.position = 1;
        shareButton.setTag(shareHolder);

        TabClickListener listener = new TabClickListener(this);
        inboxButton.setOnClickListener(listener);
        shareButton.setOnClickListener(listener);

        // No fragment manager or container is set yet, so at most the button state changes here.
        setTab(currentTab);
    }

    public void setFragmentManager(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    public void setOnTabSelectionListener(TabSelectionListener listener) {
        this.tabSelectionListener = listener;
    }

    public void setManagedViewGroup(ViewGroup viewGroup) {
        this.contentGroup = viewGroup;
    }

    /**
     * Resets the tab's stack to just this fragment; it is shown at once only when that tab is
     * current.
     */
    public void setFragmentForTab(int tab, BaseFragment fragment) {
        TabHolder state = tabState(tab);

        state.items.clear();
        state.items.add(fragment);

        fragment.setToolbar(this);

        if (currentTab == tab) {
            showFirstFragment();
        }
    }

    /**
     * Trims the current tab's stack back to its root, e.g. [A, B, C] becomes [A], and shows A; an
     * empty stack does nothing.
     */
    private void showFirstFragment() {
        TabHolder state = tabState(currentTab);

        if (state.items.size() == 0) {
            return;
        }
        BaseFragment fragment = state.items.get(0);
        state.items.clear();
        state.items.add(fragment);

        replaceFragment(fragment);
    }

    /**
     * Shows the top of the current stack without removing anything from it.
     */
    private void showLastFragment() {
        TabHolder state = tabState(currentTab);

        if (state.items.size() == 0) {
            return;
        }
        BaseFragment frag = state.items.get(state.items.size() - 1);
        replaceFragment(frag);
    }

    private void replaceFragment(BaseFragment fragment) {
        // Until setFragmentManager and setManagedViewGroup have been called, showing a fragment
        // silently does nothing; so does showing the fragment that is already shown (the toolbar
        // also reapplies its tab when it is attached to the window).
        if (fragmentManager == null || fragment == null || contentGroup == null
                || fragment.isAdded()) {
            return;
        }

        try {
            FragmentTransaction fragmentTransaction
                    = fragmentManager.beginTransaction();

            // The container is looked up by the managed group's view id, so that group needs an
            // id.
            fragmentTransaction.replace(contentGroup.getId(), fragment);
            fragmentTransaction.setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setTab(int index) {
        setTab(index, true);
    }

    /**
     * clearStack only matters when index is already the current tab.
     */
    public void setTab(int index, boolean clearStack) {
        // While hidden nothing changes, not even currentTab; onVisibilityChanged reapplies the tab
        // later.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        if (index == 0) {
            inboxButton.setSelected(true);
            // The inbox icon is drawn on the left of its button, the share icon on the right of
            // its button.
            inboxButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.inbox_small_btn_selected, 0, 0, 0);

            shareButton.setSelected(false);
            shareButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.share_small_btn_normal, 0);
        } else {
            shareButton.setSelected(true);
            shareButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.share_small_btn_selected, 0);

            inboxButton.setSelected(false);
            inboxButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.inbox_small_btn_normal, 0, 0, 0);
        }

        // Example on tab 0 with stack [A, B]: setTab(0) shows A and drops B, setTab(0, false)
        // reshows B, and setTab(1) shows the share tab's top. Switching tabs never trims a stack.
        boolean tabChanged = (index != currentTab);
        currentTab = index;

        if (!tabChanged) {
            if (clearStack) {
                showFirstFragment();
            } else {
                showLastFragment();
            }
        } else {
            showLastFragment();
        }
    }

    public int getTab() {
        return this.currentTab;
    }

    /**
     * Pushes a fragment onto the current tab and shows it at once. Unlike replaceFragment it has
     * no contentGroup or isAdded check and no catch, so setManagedViewGroup must have been called
     * and a commit failure propagates.
     */
    public final void addFragment(BaseFragment fragment) {
        if (fragmentManager == null) {
            return;
        }

        if (fragment == null) {
            return;
        }

        fragment.setToolbar(this);

        FragmentTransaction fragmentTransaction
                = fragmentManager.beginTransaction();

        fragmentTransaction.replace(contentGroup.getId(), fragment);
        fragmentTransaction.setTransition(
                FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();

        // The fragment joins the stack only after the commit call returns.
        TabHolder state = tabState(currentTab);
        state.items.add(fragment);
    }

    /**
     * Returns the same value as getTab.
     */
    public int getSelectedTab() {
        return this.currentTab;
    }

    public void setInboxCount(int count) {
        if (count == 0) {
            inboxCountView.setVisibility(View.GONE);
        } else {
            inboxCountView.setVisibility(View.VISIBLE);
            // Example: 3 shows "3"; only 0 hides the badge.
            inboxCountView.setText(count + "");
        }
    }

    /**
     * Always returns the top of the inbox tab's stack, whatever tab is current. The inbox stack
     * must not be empty, since index -1 makes get throw.
     */
    public final Fragment getFragment() {
        TabHolder holder = tabState(0);

        int index = holder.items.size() - 1;

        return holder.items.get(index);
    }

    /**
     * Rebinds every stacked fragment of both tabs to this toolbar and the given app.
     */
    public final void attachApp(MainApp mainApp) {
        for (int tabIndex = 0; tabIndex < 2; tabIndex++) {
            TabHolder tab = tabState(tabIndex);
            for (BaseFragment frag : tab.items) {
                frag.setToolbar(this);
                frag.setMainApp(mainApp);
            }
        }
    }
}
