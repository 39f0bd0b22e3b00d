package com.torsavio.module.basecommon.event;

/**
 * Asks the home page to reload its data (today's summary).
 */
public final class HomePageDataEvent {
}
