package com.alvilin.simulation.bpd.worker;

/*
 * Simulated task, or null activity.
 */
public class TaskActivity extends Activity {
}
