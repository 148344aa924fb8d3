package com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;

/*
 * Implementation of an activity that runs a sub-process embedded in its diagram.
 */
public interface BPDEmbeddedBpdActivity extends BPDActivityImplementation {
}
