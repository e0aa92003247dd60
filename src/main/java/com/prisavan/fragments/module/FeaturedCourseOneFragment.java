/*
 * Tab page that shows its own class name through TabPageFragment.
 */
package com.prisavan.fragments.module;

import com.prisavan.fragments.TabPageFragment;

public class FeaturedCourseOneFragment extends TabPageFragment {
}
