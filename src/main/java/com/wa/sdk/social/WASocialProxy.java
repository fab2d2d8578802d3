/*
 * Routes social-feature calls from the game to a per-platform social component that
 * WAComponentFactory looks up under the module key "SOC" and that is cast to WAISocial. Each
 * routing method follows the same pattern. It looks the component up by platform name, or by the
 * fixed key "FACEBOOK" for the Facebook-only calls. It forwards the arguments to the matching
 * WAISocial method when a component exists, and otherwise reports the miss. How a miss is reported
 * varies: some methods call the callback's onError with code 400, some also or instead write an
 * error log, and the int and boolean queries return 400 or false. No state is held here; each call
 * does its own lookup, while getCurrChannel and entryShareInit walk all components registered for
 * "SOC" in WASdkProperties.
 */
package com.wa.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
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
import java.util.Map;

/**
 * Static facade with no fields. A lookup can only succeed if the components for "SOC" are already
 * known to WASdkProperties and WAComponentFactory.
 */
public class WASocialProxy {

    /**
     * Runs the same factory lookup the routing methods use and tests the result for null. A true
     * result means a later call with the same platform name goes to the component instead of the
     * not-found path, as long as the factory still answers the same way.
     */
    public static boolean isAvailable(String platform) {
        WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        return null != iSocial;
    }

    /**
     * Returns the platform name of the first registered social component that is not "WINGA",
     * scanning in the order the map's values iterate. Example: entries WINGA then FACEBOOK give
     * FACEBOOK. A map holding only WINGA gives WINGA, because curPlatform keeps the last name it
     * saw. An empty map gives the empty string it starts with.
     */
    public static String getCurrChannel() {
        String curPlatform = "";

        Map<String, WAComponent> supportedComponent = WASdkProperties.getInstance().getComponentsByModule("SOC");
        for (WAComponent component : supportedComponent.values()) {
            curPlatform = component.getPlaf();
            // A "WINGA" entry is skipped while the scan continues, so it can only be the answer
            // when no other platform name turns up.
            if (!curPlatform.equals("WINGA")) {
                return curPlatform;
            }
        }
        // Reached only when the loop found no other platform: holds the last scanned name, or ""
        // if nothing was registered for the module.
        return curPlatform;
    }

    /**
     * Forwards the share content to the platform's component; allowInstance and extInfo pass
     * through unchanged and are interpreted by the component. When the platform has no component,
     * a non-null callback gets onError with code 400 and a message naming the platform. With a
     * null callback the miss produces no signal at all.
     */
    public static void share(final Activity activity,
                             String platform,
                             WAShareContent content,
                             boolean allowInstance,
                             String extInfo,
                             final WACallback<WAShareResult> callback) {
        // Each call does a fresh factory lookup and nothing is cached in this class, so
        // availability is whatever the factory reports at the moment of the call.
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                // Code 400 with two null trailing arguments is the shape every callback-based
                // not-found report in this class uses, so handlers see one consistent form for
                // this case.
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.share(activity, content, allowInstance, extInfo, callback);
        }
    }

    /**
     * Same lookup-or-error routing as share, here for an app invitation given by a content URL and
     * a preview image URL. The message is built before the null-callback check but is only used
     * when a callback exists.
     */
    public static void appInvite(final Activity activity,
                                 String platform,
                                 String contentUrl,
                                 String previewImageUrl,
                                 final WACallback<WAResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            String errorMsg = "Platform \"" + platform +
                    "\" not found module named \"SOC\"";
            if (null != callback) {
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.appInvite(activity, contentUrl, previewImageUrl, callback);
        }
    }

    /**
     * initDelayMills is handed to the component untouched; any waiting it implies happens there,
     * not here. The result arrives through the callback as a WAFriendsResult.
     */
    public static void queryInvitableFriends(final Activity activity,
                                             String platform,
                                             long initDelayMills,
                                             final WACallback<WAFriendsResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.queryInvitableFriends(activity, initDelayMills, callback);
        }
    }

    /**
     * The callback comes before extInfo both in this signature and in the forwarded call. Several
     * adjacent String parameters are passed by position, so reordering either list would silently
     * swap values instead of failing to compile.
     */
    public static void sendRequest(final Activity activity,
                                   String platform,
                                   String requestType,
                                   String requestTitle,
                                   String requestMessage,
                                   String extObj,
                                   List<String> toIds,
                                   final WACallback<WARequestSendResult> callback,
                                   String extInfo) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.sendRequest(activity, requestType, requestTitle, requestMessage, extObj, toIds, callback, extInfo);
        }
    }

    /**
     * Routes a game invite with a title, content text and explicit recipient ids. A null or empty
     * toIds list is forwarded as is, with no check in this method.
     */
    public static void gameInvite(final Activity activity,
                                  String platform,
                                  String title,
                                  String content,
                                  List<String> toIds,
                                  final WACallback<WAInviteResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.gameInvite(activity, title, content, toIds, callback);
        }
    }

    /**
     * Routes an invite record for inviteId and its friend ids to the platform's component.
     * friendIds may be any Collection, so a Set arrives without duplicates while a List passes on
     * whatever repeats it holds.
     */
    public static void createInviteRecord(final Context context, String platform, String inviteId,
                                          Collection<String> friendIds,
                                          final WACallback<WAResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.createInviteRecord(inviteId, friendIds, callback);
        }
    }

    /**
     * Overload without a Context. It reaches the same component method with the same invite id,
     * friend ids and callback as the overload above, so a change to that component signature
     * touches both.
     */
    public static void createInviteRecord(String platform, String inviteId,
                                          Collection<String> friendIds,
                                          final WACallback<WAResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.createInviteRecord(inviteId, friendIds, callback);
        }
    }

    //用于注册注册的奖励邀请
    public static void inviteInstallReward(final Activity activity, String platform,
                                           final WACallback<WAResult> callback) {
        // The reward handling lives in the component; this method only resolves the platform and
        // hands over the activity and callback.
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.inviteInstallReward(activity, callback);
        }
    }

    //用于游戏事件后的奖励邀请
    public static void inviteEventReward(Activity activity,
                                         String platform,
                                         String eventName,
                                         final WACallback<WAResult> callback) {
        // Activity-taking overload of the event reward invitation. The component receives the
        // event name and callback, the same pair the overload below forwards.
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.inviteEventReward(eventName, callback);
        }
    }

    /**
     * Variant for callers without an Activity. A missing component is reported only through the
     * callback and leaves no log entry.
     */
    public static void inviteEventReward(String platform,
                                         String eventName,
                                         final WACallback<WAResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.inviteEventReward(eventName, callback);
        }
    }

    /**
     * Queries the user's friends on the given platform through the same lookup; unlike
     * queryInvitableFriends, no delay value is passed along.
     */
    public static void queryFriends(final Activity activity,
                                    String platform,
                                    final WACallback<WAFriendsResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.queryFriends(activity, callback);
        }
    }

    /**
     * The Facebook-only methods take no platform argument because the lookup key is fixed to
     * "FACEBOOK". They therefore take the not-found path whenever no Facebook social component can
     * be created, whatever getCurrChannel reports. objectType is forwarded unchanged.
     */
    public static void queryFBGraphObjects(final Activity activity,
                                           String objectType,
                                           final WACallback<WAFBGraphObjectResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                "FACEBOOK", "SOC");
        if (null == iSocial) {
            if (null != callback) {
                // The message is a literal because the platform is fixed. It reads exactly as the
                // text the platform-parameter methods would build for "FACEBOOK".
                String errorMsg = "Platform \"FACEBOOK\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.queryFBGraphObjects(activity, objectType, callback);
        }
    }

    /**
     * Routes a gift to toIds through the Facebook component. title, message and extObj are
     * positional Strings, so their order must stay in line with fbAskForGift and the component's
     * signature.
     */
    public static void fbSendGift(final Activity activity,
                                  String title,
                                  String message,
                                  String extObj,
                                  List<String> toIds,
                                  final WACallback<WAGiftingResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                "FACEBOOK", "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"FACEBOOK\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.fbSendGift(activity, title, message, extObj, toIds, callback);
        }
    }

    /**
     * Same argument list as fbSendGift, but routed to the component's fbAskForGift.
     */
    public static void fbAskForGift(final Activity activity,
                                    String title,
                                    String message,
                                    String extObj,
                                    List<String> toIds,
                                    final WACallback<WAGiftingResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                "FACEBOOK", "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"FACEBOOK\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.fbAskForGift(activity, title, message, extObj, toIds, callback);
        }
    }

    /**
     * Reads back received gifts. Its result type, WAFBGameRequestResult, is shared with
     * fbQueryAskForGiftRequests below.
     */
    public static void fbQueryReceivedGifts(final Activity activity,
                                            final WACallback<WAFBGameRequestResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                "FACEBOOK", "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"FACEBOOK\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.fbQueryReceivedGifts(activity, callback);
        }
    }

    /**
     * Same fixed Facebook lookup and error shape, routed to the component's ask-for-gift request
     * query.
     */
    public static void fbQueryAskForGiftRequests(final Activity activity,
                                                 final WACallback<WAFBGameRequestResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                "FACEBOOK", "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"FACEBOOK\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.fbQueryAskForGiftRequests(activity, callback);
        }
    }

    /**
     * requestId is forwarded without any check, so a null or empty id reaches the component
     * unchanged.
     */
    public static void fbDeleteRequest(final Activity activity,
                                       String requestId,
                                       final WACallback<WAResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                "FACEBOOK", "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"FACEBOOK\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
        } else {
            iSocial.fbDeleteRequest(activity, requestId, callback);
        }
    }

    /**
     * From here on, the game-service methods that take a callback report a miss twice: onError on
     * a non-null callback and an error log under the interface tag. A caller that passes a null
     * callback still leaves a trace in the log.
     */
    public static void signInGame(Activity activity,
                                  String platform,
                                  WACallback<WAPlayer> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
            // Logged whether or not a callback was notified, so the log records every failed
            // lookup on this path.
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Sign in game service failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.signInGame(activity, callback);
        }
    }

    /**
     * Sign-out has no callback, so a missing component is visible only in the error log. The
     * method returns normally either way and gives the caller no signal.
     */
    public static void signOutGame(String platform) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Sign out game service failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.signOutGame();
        }
    }

    /**
     * Unlocks one achievement by id. The outcome, including any failure on the component's side,
     * comes back through the callback as WAUpdateAchievementResult.
     */
    public static void unlockAchievement(String platform,
                                         String achievementId,
                                         WACallback<WAUpdateAchievementResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Unlock achievement failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.unlockAchievement(achievementId, callback);
        }
    }

    /**
     * incOfSteps is an int passed straight through. Zero or negative values are not filtered here,
     * and their effect is up to the component.
     */
    public static void increaseAchievement(String platform,
                                           String achievementId,
                                           int incOfSteps,
                                           WACallback<WAUpdateAchievementResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Increase achievement failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.increaseAchievement(achievementId, incOfSteps, callback);
        }
    }

    /**
     * Returns the component's int result, or 400 when no component exists, which is the same
     * number the callback paths use for not found. Example: an unknown platform name logs an error
     * and returns 400 without touching the activity.
     */
    public static int displayAchievement(Activity activity, String platform) {
        // 400 is kept only when the lookup fails. Any value the component returns replaces it,
        // including 400 itself, so a 400 result alone does not prove the component was absent.
        int rs = 400;
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Display achievement failed: Platform \"" + platform + "\" not found");
        } else {
            rs = iSocial.displayAchievement(activity);
        }
        return rs;
    }

    /**
     * Callback-taking overload. On a missing component it logs and returns 400 but does not call
     * the callback, so the caller must check the return value to detect that case.
     */
    public static int displayAchievement(Activity activity, String platform, WACallback<WAResult> callback) {
        int rs = 400;
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Display achievement failed: Platform \"" + platform + "\" not found");
        } else {
            rs = iSocial.displayAchievement(activity, callback);
        }
        return rs;
    }

    /**
     * false is also the answer for an unknown platform, so the result alone cannot tell a
     * signed-out state from a missing component. isAvailable separates the two.
     */
    public static boolean isGameSignedIn(String platform) {
        boolean rs = false;
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Display achievement failed: Platform \"" + platform + "\" not found");
        } else {
            rs = iSocial.isGameSignedIn();
        }
        return rs;
    }

    /**
     * Forwards achievementId and numSteps to the component unchanged. A miss is reported through
     * the callback (if non-null) and the log, as in the other achievement calls.
     */
    public static void setStepsAchievement(String platform,
                                           String achievementId,
                                           int numSteps,
                                           WACallback<WAUpdateAchievementResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Set achievement steps failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.setStepsAchievement(achievementId, numSteps, callback);
        }
    }

    /**
     * Uses the same lookup, error code and log pattern as the achievement calls above; only the
     * component method and the log text differ.
     */
    public static void revealAchievement(String platform,
                                         String achievementId,
                                         WACallback<WAUpdateAchievementResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Reveal achievement failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.revealAchievement(achievementId, callback);
        }
    }

    /**
     * forceReload is forwarded as given and interpreted by the component. The loaded list comes
     * back as WALoadAchievementResult through the callback.
     */
    public static void loadAchievements(String platform,
                                        boolean forceReload,
                                        WACallback<WALoadAchievementResult> callback) {
        final WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Load achievements failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.loadAchievements(forceReload, callback);
        }
    }

    /**
     * Start of the group calls. gids is an array forwarded as is, so a null or empty array reaches
     * the component without a check, and extInfo is passed through as an opaque string.
     */
    public static void getGroupByGid(Activity activity,
                                     String platform,
                                     String[] gids,
                                     String extInfo,
                                     WACallback<WAGroupResult> callback) {
        WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Get group by id failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.getGroupByGid(activity, gids, extInfo, callback);
        }
    }

    /**
     * Same routing, error code and logging as getGroupByGid. The component receives only the
     * activity, extInfo and callback.
     */
    public static void getCurrentAppLinkedGroup(Activity activity,
                                                String platform,
                                                String extInfo,
                                                WACallback<WAGroupResult> callback) {
        WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Get Current app linked group failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.getCurrentAppLinkedGroup(activity, extInfo, callback);
        }
    }

    /**
     * Same routing for the current user's group. Its result type, WAGroupResult, matches the two
     * group queries above.
     */
    public static void getCurrentUserGroup(Activity activity,
                                           String platform,
                                           String extInfo,
                                           WACallback<WAGroupResult> callback) {
        WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Get current user group failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.getCurrentUserGroup(activity, extInfo, callback);
        }
    }

    /**
     * The answer arrives as a Boolean through the callback, not as a return value. A missing
     * component produces onError and never a false answer.
     */
    public static void isCurrentUserGroupMember(Activity activity,
                                                String platform,
                                                String groupId,
                                                String extInfo,
                                                WACallback<Boolean> callback) {
        WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Get current user if member of group failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.isCurrentUserGroupMember(activity, groupId, extInfo, callback);
        }
    }

    /**
     * Routes the group id and extInfo to the component's joinGroup; a plain WAResult comes back
     * through the callback.
     */
    public static void joinGroup(Activity activity,
                                 String platform,
                                 String id,
                                 String extInfo,
                                 WACallback<WAResult> callback) {
        WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            if (null != callback) {
                String errorMsg = "Platform \"" + platform +
                        "\" not found module named \"SOC\"";
                callback.onError(400, errorMsg, null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Join group failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.joinGroup(activity, id, extInfo, callback);
        }
    }

    /**
     * Has no callback, so for an unknown platform the failure is only logged and the caller is not
     * told that nothing was opened.
     */
    public static void openGroupPage(Activity activity,
                                     String platform,
                                     String groupUrl,
                                     String extInfo) {
        WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Open group page failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.openGroupPage(activity, groupUrl, extInfo);
        }
    }

    /**
     * From here through the ranking calls, a missing component is only logged. The callback is not
     * invoked on that path, so a caller waiting on it receives no answer.
     */
    public static void queryInitInfoIntent(Activity activity,
                                           String platform, WACallback<String> callback) {
        WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Query Init Info Intent failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.queryInitInfoIntent(activity, callback);
        }
    }

    /**
     * platformId is forwarded with the activity and callback; the component delivers its result as
     * a String.
     */
    public static void queryUserDetail(Activity activity,
                                       String platform,
                                       String platformId,
                                       WACallback<String> callback) {
        WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Query User Detail failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.queryUserDetail(activity, platformId, callback);
        }
    }

    /**
     * message is the only content argument forwarded, and the outcome comes back as
     * WARequestSendResult. As with the neighbouring calls, the callback is skipped when the
     * platform has no component.
     */
    public static void inviteFriendUI(Activity activity,
                                      String platform,
                                      String message,
                                      WACallback<WARequestSendResult> callback) {
        WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Invite Friend UI failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.inviteFriendUI(activity, message, callback);
        }
    }

    /**
     * tableId and the String data are forwarded unparsed, and the Integer given to the callback
     * comes from the component.
     */
    public static void uploadScore(Activity activity,
                                   String platform,
                                   int tableId,
                                   String data,
                                   WACallback<Integer> callback) {
        WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Upload Score failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.uploadScore(activity, tableId, data, callback);
        }
    }

    /**
     * The friend and global ranking queries take the same tableId and orderDesc arguments and
     * return the same result type. They differ only in which component method they reach.
     */
    public static void queryRankFriend(Activity activity,
                                       String platform,
                                       int tableId,
                                       boolean orderDesc,
                                       WACallback<WARankResult> callback) {
        WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Query Rank Friend failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.queryRankFriend(activity, tableId, orderDesc, callback);
        }
    }

    public static void queryGlobalRankList(Activity activity,
                                           String platform,
                                           int tableId,
                                           boolean orderDesc,
                                           WACallback<WARankResult> callback) {
        WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Query Global Rank List failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.queryGlobalRankList(activity, tableId, orderDesc, callback);
        }
    }

    /**
     * The UI variant of the global ranking takes no orderDesc flag and reports an Integer through
     * the callback instead of a WARankResult.
     */
    public static void queryGlobalRankListUI(Activity activity,
                                             String platform,
                                             int tableId,
                                             WACallback<Integer> callback) {
        WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                platform, "SOC");
        if (null == iSocial) {
            LogUtil.e("WA_INTERFACE_3.6.1.2",
                    "Query Global Rank List UI failed: Platform \"" + platform + "\" not found");
        } else {
            iSocial.queryGlobalRankListUI(activity, tableId, callback);
        }
    }

    /**
     * Unlike the other entry points, this one is broadcast: each registered social component the
     * factory can build receives the activity and intent, in the map's iteration order. Entries
     * for which the factory returns null are skipped without a log, and an empty registry makes
     * the call a no-op.
     */
    public static void entryShareInit(Activity activity, Intent intent) {
        Map<String, WAComponent> supportedComponent = WASdkProperties.getInstance().getComponentsByModule("SOC");
        for (WAComponent component : supportedComponent.values()) {
            WAISocial iSocial = (WAISocial) WAComponentFactory.createComponent(
                    component.getPlaf(), component.getModule());
            if (null != iSocial) {
                iSocial.entryShareInit(activity, intent);
            }
        }
    }
}
