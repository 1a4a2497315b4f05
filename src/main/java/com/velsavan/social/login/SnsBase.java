package com.velsavan.social.login;

/**
 * A platform's social graph: the signed-in user and their friends.
 */
public interface SnsBase {
    void getFriendsInfo(SocialCallback callback);

    void getUserInfo(SocialCallback callback);
}
