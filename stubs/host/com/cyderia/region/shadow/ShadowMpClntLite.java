package com.cyderia.region.shadow;

import com.cyderia.region.MpClntLite;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric stand-in for the native library "mpcv6lite" behind MpClntLite (no such library can be
 * had here). Each native the code calls is answered from the region table in Regions.
 */
@Implements(MpClntLite.class)
public class ShadowMpClntLite {

    @Implementation
    protected static String LocIdToName2(int xLoc, int xSch) { return Regions.name(xLoc, xSch); }

    @Implementation
    protected static int LocNameToId(String sLoc) { return Regions.idOf(sLoc, false); }

    @Implementation
    protected static String SiteIdToName(int xSite) { return Regions.isSite(Regions.get(xSite)) ? Regions.get(xSite).name : ""; }

    @Implementation
    protected static int SiteNameToId(String sSite) { return Regions.idOf(sSite, true); }

    @Implementation
    protected static int SiteToLoc(int xSite) { return Regions.isSite(Regions.get(xSite)) ? Regions.get(xSite).id : 0; }

    @Implementation
    protected static String LocDist(int xLoc1, int xLoc2) { return Regions.dist(xLoc1, xLoc2); }

    @Implementation
    protected static String GetNear(int xLoc, int xCnt) { return Regions.near(xLoc, xCnt); }

    @Implementation
    protected static String GetLoc(int xLoc) { return Regions.children(xLoc, false); }

    @Implementation
    protected static String GetSite(int xSite) { return Regions.children(xSite, true); }
}
