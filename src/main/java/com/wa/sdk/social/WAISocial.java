package com.wa.sdk.social;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.social.model.WAFBGameRequestResult;
import com.wa.sdk.social.model.WAFBGraphObjectResult;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.social.model.WAGiftingResult;
import com.wa.sdk.social.model.WAGroupResult;
import com.wa.sdk.social.model.WAInviteResult;
import com.wa.sdk.social.model.WALoadAchievementResult;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WARankResult;
import com.wa.sdk.social.model.WARequestSendResult;
import com.wa.sdk.social.model.WAShareContent;
import com.wa.sdk.social.model.WAShareResult;
import com.wa.sdk.social.model.WAUpdateAchievementResult;

import java.util.Collection;
import java.util.List;

/**
 * Social module.
 * <p>
 * Base class for each platform to implement; every method defaults to doing nothing, and the
 * methods with a result answer "not supported" (400, false).
 */
public abstract class WAISocial {

    public void share(Activity activity, WAShareContent content, boolean allowInstance, String extInfo,
                      WACallback<WAShareResult> callback) {
    }

    public void appInvite(Activity activity, String contentUrl, String previewImageUrl, WACallback<WAResult> callback) {
    }

    public void queryInvitableFriends(Activity activity, long initDelayMills, WACallback<WAFriendsResult> callback) {
    }

    public void sendRequest(Activity activity, String requestType, String requestTitle, String requestMessage,
                            String extObj, List<String> toIds, WACallback<WARequestSendResult> callback, String extInfo) {
    }

    public void gameInvite(Activity activity, String title, String content, List<String> toIds,
                           WACallback<WAInviteResult> callback) {
    }

    public void createInviteRecord(String inviteId, Collection<String> friendIds, WACallback<WAResult> callback) {
    }

    public void inviteInstallReward(Activity activity, WACallback<WAResult> callback) {
    }

    public void inviteEventReward(String eventName, WACallback<WAResult> callback) {
    }

    public void queryFriends(Activity activity, WACallback<WAFriendsResult> callback) {
    }

    public void queryFBGraphObjects(Activity activity, String objectType, WACallback<WAFBGraphObjectResult> callback) {
    }

    public void fbSendGift(Activity activity, String title, String message, String extObj, List<String> toIds,
                           WACallback<WAGiftingResult> callback) {
    }

    public void fbAskForGift(Activity activity, String title, String message, String extObj, List<String> toIds,
                             WACallback<WAGiftingResult> callback) {
    }

    public void fbQueryReceivedGifts(Activity activity, WACallback<WAFBGameRequestResult> callback) {
    }

    public void fbQueryAskForGiftRequests(Activity activity, WACallback<WAFBGameRequestResult> callback) {
    }

    public void fbDeleteRequest(Activity activity, String requestId, WACallback<WAResult> callback) {
    }

    public void signInGame(Activity activity, WACallback<WAPlayer> callback) {
    }

    public void signOutGame() {
    }

    public void unlockAchievement(String achievementId, WACallback<WAUpdateAchievementResult> callback) {
    }

    public void increaseAchievement(String achievementId, int incOfSteps, WACallback<WAUpdateAchievementResult> callback) {
    }

    public int displayAchievement(Activity activity) {
        return 400;
    }

    public int displayAchievement(Activity activity, WACallback<WAResult> callback) {
        return 400;
    }

    public boolean isGameSignedIn() {
        return false;
    }

    public void setStepsAchievement(String achievementId, int numSteps, WACallback<WAUpdateAchievementResult> callback) {
    }

    public void revealAchievement(String achievementId, WACallback<WAUpdateAchievementResult> callback) {
    }

    public void loadAchievements(boolean forceReload, WACallback<WALoadAchievementResult> callback) {
    }

    public void getGroupByGid(Activity activity, String[] gids, String extInfo, WACallback<WAGroupResult> callback) {
    }

    public void getCurrentAppLinkedGroup(Activity activity, String extInfo, WACallback<WAGroupResult> callback) {
    }

    public void getCurrentUserGroup(Activity activity, String extInfo, WACallback<WAGroupResult> callback) {
    }

    public void isCurrentUserGroupMember(Activity activity, String groupId, String extInfo, WACallback<Boolean> callback) {
    }

    public void joinGroup(Activity activity, String id, String extInfo, WACallback<WAResult> callback) {
    }

    public void openGroupPage(Activity activity, String groupUrl, String extInfo) {
    }

    public void queryInitInfoIntent(Activity activity, WACallback<String> callback) {
    }

    public void queryUserDetail(Activity activity, String platformId, WACallback<String> callback) {
    }

    public void inviteFriendUI(Activity activity, String message, WACallback<WARequestSendResult> callback) {
    }

    public void uploadScore(Activity activity, int tableId, String data, WACallback<Integer> callback) {
    }

    public void queryRankFriend(Activity activity, int tableId, boolean orderDesc, WACallback<WARankResult> callback) {
    }

    public void queryGlobalRankList(Activity activity, int tableId, boolean orderDesc, WACallback<WARankResult> callback) {
    }

    public void queryGlobalRankListUI(Activity activity, int tableId, WACallback<Integer> callback) {
    }

    public void entryShareInit(Activity activity, Intent intent) {
    }
}
