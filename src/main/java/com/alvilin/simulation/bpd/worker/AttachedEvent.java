package com.alvilin.simulation.bpd.worker;

import com.alvilin.bpd.model.BpmnObjectId;
import com.alvilin.simulation.bpd.SimBPDFlow;

/*
 * Simulated event attached to the boundary of an activity, with the flow that leaves through it.
 */
public abstract class AttachedEvent {

   private BpmnObjectId bpmnId;
   private String trackingId;
   private SimBPDFlow outFlow;

   public void setBpmnId(BpmnObjectId bpmnId) {
      this.bpmnId = bpmnId;
   }

   public BpmnObjectId getBpmnId() {
      return bpmnId;
   }

   public void setTrackingId(String trackingId) {
      this.trackingId = trackingId;
   }

   public void setOutFlow(SimBPDFlow outFlow) {
      this.outFlow = outFlow;
   }

   public SimBPDFlow getOutFlow() {
      return outFlow;
   }
}
