/*
 * Tab page that shows its own class name through TabPageFragment.
 */
package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.TabPageFragment;

public class AttendClassFragment extends TabPageFragment {
}
