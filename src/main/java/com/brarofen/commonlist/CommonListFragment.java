package com.brarofen.commonlist;

import androidx.fragment.app.Fragment;

/**
 * A room list page that its category pager can refresh, scroll to the top, and mark as shown to a
 * new user.
 */
public abstract class CommonListFragment extends Fragment {
    public abstract void setNewUser(boolean newUser);

    public abstract void refreshData();

    public abstract void recyclerViewDataToTop();
}
