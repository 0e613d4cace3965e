package com.apps.calendar.utils;

/**
 * Declares no members and holds no state.
 */
public final class HolidayDetailsLoader$$ExternalSyntheticBackport0 {}
