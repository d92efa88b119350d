package com.telrolia.framework.event;

/**
 * Carries no data; the referral URL to share is in GameState when this arrives.
 */
public class UrlToShareReceivedEvent {

}
