/*
 * Declares an empty event type with no fields or behaviour.
 */
package com.unicom.wotv.event;

public class LeftMenuEvent {
}
