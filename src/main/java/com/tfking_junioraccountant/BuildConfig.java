package com.tfking_junioraccountant;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.tfking_junioraccountant";
}
