package com.mivinia.africafoot.push;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * FCM topic subscriptions; the favourite team's identifier is its topic.
 */
public class TopicManager {

    public void subscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public void unsubscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }
}
