package com.alvilin.simulation.bpd.worker;

/*
 * Simulated event sub-process.
 */
public class EventSubProcessActivity extends SubProcessActivity {
}
