/*
 * Screen corners for notifications; NotifyWindow places every window top right regardless.
 */
package com.telvozo.pos.notify;

/**
 * The corner of the screen where a notification shows.
 */
public enum NPosition {

    TOP_RIGHT
}
