/*
 * Gateway view that exposes only the flow object that owns it.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;

/*
 * Gateway of a diagram.
 */
public interface BPDGateway {

   public BPDFlowObjectImpl getFlowObject();
}
