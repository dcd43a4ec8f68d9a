package com.zendarix.myappointments;

/**
 * Address lookup for a position. Locato only creates one on each location change and reads
 * nothing from it.
 */
public class LocationAddress {
}
