package com.ch999.order.view;

import androidx.fragment.app.Fragment;

/** A staff member's ranking charts (index: which ranking), opened from the staff page. */
public class StaffChartsFragment extends Fragment {
}
