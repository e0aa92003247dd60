/*
 * Page with no behaviour beyond what BaseActivity provides.
 */
package com.prisavan.activities;

public class SelectExaminTwoActivity extends BaseActivity {
}
