/*
 * Tab page that shows its own class name through TabPageFragment.
 */
package com.prisavan.fragments;

public class HomeVideoModuleFragment extends TabPageFragment {
}
