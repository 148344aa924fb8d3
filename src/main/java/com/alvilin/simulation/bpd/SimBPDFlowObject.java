package com.alvilin.simulation.bpd;

import java.util.ArrayList;
import java.util.List;

/*
 * Simulated flow object: the worker of its kind and the flows into and out of it.
 */
public class SimBPDFlowObject extends SimBPDElement {

   private SimBPDFlowObjectWorker worker;
   private List incomingFlows = new ArrayList();
   private List outgoingFlows = new ArrayList();

   public void setWorker(SimBPDFlowObjectWorker worker) {
      this.worker = worker;
      worker.setFlowObject(this);
   }

   public SimBPDFlowObjectWorker getWorker() {
      return worker;
   }

   public void addIncomingFlow(SimBPDFlow flow) {
      incomingFlows.add(flow);
   }

   /*
    * A flow that leaves through an attached event stays with that event, not among the normal outgoing flows.
    */
   public void addOutgoingFlow(SimBPDFlow flow, boolean throughAttachedEvent) {
      if (!throughAttachedEvent) {
         outgoingFlows.add(flow);
      }
   }

   public List getIncomingFlows() {
      return incomingFlows;
   }

   public List getOutgoingFlows() {
      return outgoingFlows;
   }
}
