package com.alvilin.simulation.bpd.worker;

/*
 * Simulated XOR join.
 */
public class XORJoin extends Join {
}
