/*
 * Tab page that shows its own class name through TabPageFragment.
 */
package com.prisavan.fragments.module2;

import com.prisavan.fragments.TabPageFragment;

public class FeaturedCourseTowFragment extends TabPageFragment {
}
