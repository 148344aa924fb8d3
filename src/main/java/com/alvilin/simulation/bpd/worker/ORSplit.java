package com.alvilin.simulation.bpd.worker;

/*
 * Simulated OR split.
 */
public class ORSplit extends Split {
}
