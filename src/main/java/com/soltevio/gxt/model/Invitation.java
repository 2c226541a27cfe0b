/*
 * One page of invitation results, with total, page count and current page. Each row keeps its
 * prefixed field names exactly as written, and all row values are strings, including the times and
 * the check state.
 */
package com.soltevio.gxt.model;

import java.util.List;

public class Invitation {
    public int total;
    public int pagecount;
    public int absolutepage;
    public List<InvitationData> rows;

    public static class InvitationData {
        public String UseExt_LastLocation;
        public String UseExt_LastLocTime;
        public String Use_MobileNo;
        public String UseExt_Checkstate;
        public String Use_LastLogin;
        public String Use_CreateTime;
    }
}
