/*
 * View contract for invitations: load failure, total and checked counts, and lists shown fresh or
 * appended.
 */
package com.cyderia.user.common.view;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.Invitation;

import java.util.List;

public interface InvitationView extends UIApi {

    void showLoadFailed();


    void showCounts(int total, int checked);

    void showInvitations(List<Invitation.InvitationData> invitations);

    void appendInvitations(List<Invitation.InvitationData> invitations);

}
