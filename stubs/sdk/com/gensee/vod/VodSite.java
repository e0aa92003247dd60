// Stand-in for the Gensee video-on-demand SDK, which no registry here serves: the app plays no
// video here, so there is nothing to release.
package com.gensee.vod;

public class VodSite {

    public static void release() {
    }
}
