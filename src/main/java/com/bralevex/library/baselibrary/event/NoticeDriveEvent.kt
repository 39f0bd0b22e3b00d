package com.bralevex.library.baselibrary.event

/**
 * Posted when a blocking step before driving is done (e.g. today's health report was submitted):
 * the home page runs its start-work checks again.
 */
class NoticeDriveEvent
