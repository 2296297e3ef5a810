package com.tordafen.odisia.enterprise.ui.notification;

/**
 * This enum represents the levels of messages one may use for a UserNotification.
 *
 */
public enum NotificationMessageLevel {
    /**
     * Listed from least to most severe; reordering changes each constant's ordinal.
     */
    OK,
    INFO,
    WARN,
    ERROR,
    FATAL
}
