package com.alvilin.bpd.model.impl;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.ArrayList;
import java.util.List;

/*
 * Lane of a pool, holding flow objects and performed by its attached participant.
 */
public class BPDLaneImpl {

   private Reference<POType.Participant> attachedParticipant;
   private boolean systemLane;
   private List flowObjects = new ArrayList();

   public BPDLaneImpl(Reference<POType.Participant> attachedParticipant, boolean systemLane) {
      this.attachedParticipant = attachedParticipant;
      this.systemLane = systemLane;
   }

   /*
    * Adds the flow object to this lane, which becomes its lane and parent.
    */
   public void addFlowObject(BPDFlowObjectImpl flowObject) {
      flowObject.lane = this;
      flowObject.flowObjectParent = this;
      flowObjects.add(flowObject);
   }

   public List getFlowObjects() {
      return flowObjects;
   }

   public Reference<POType.Participant> getAttachedParticipant() {
      return attachedParticipant;
   }

   public boolean getSystemLane() {
      return systemLane;
   }
}
