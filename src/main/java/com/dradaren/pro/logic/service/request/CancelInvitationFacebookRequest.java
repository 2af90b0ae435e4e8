/*
 * Builds a request that cancels an invitation. It carries only the invited person's social id,
 * read from the invite record.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.social.InviteFriendsServer;
import com.google.gson.annotations.SerializedName;

public class CancelInvitationFacebookRequest {

    @SerializedName("social_id")
    private String socialId;

    private CancelInvitationFacebookRequest() {
    }

    public static CancelInvitationFacebookRequest createCancelInvitationRequest(InviteFriendsServer inviteFriendsServer) {
        CancelInvitationFacebookRequest result = new CancelInvitationFacebookRequest();

        // The value is taken as-is, so a null social id stays null in the request.
        result.socialId = inviteFriendsServer.getSocialId();

        return result;
    }

}
