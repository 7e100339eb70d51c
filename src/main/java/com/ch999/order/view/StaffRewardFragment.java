package com.ch999.order.view;

import androidx.fragment.app.Fragment;

/** The customers who rewarded a staff member, opened from the staff page. */
public class StaffRewardFragment extends Fragment {
}
