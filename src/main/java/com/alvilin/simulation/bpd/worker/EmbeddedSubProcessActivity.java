package com.alvilin.simulation.bpd.worker;

/*
 * Simulated embedded sub-process.
 */
public class EmbeddedSubProcessActivity extends SubProcessActivity {
}
