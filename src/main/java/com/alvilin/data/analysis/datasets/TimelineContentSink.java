package com.alvilin.data.analysis.datasets;

/*
 * Receives the results of a simulation; supplied by the caller of the simulation.
 */
public interface TimelineContentSink {
}
