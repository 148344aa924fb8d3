package com.alvilin.simulation.bpd.worker;

/*
 * Simulated activity that runs a sub-process.
 */
public class SubProcessActivity extends Activity {
}
