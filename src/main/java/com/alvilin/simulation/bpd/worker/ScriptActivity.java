package com.alvilin.simulation.bpd.worker;

/*
 * Simulated script activity.
 */
public class ScriptActivity extends Activity {
}
