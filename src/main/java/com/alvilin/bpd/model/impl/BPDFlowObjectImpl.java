package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.BpmnObjectId;

import java.util.ArrayList;
import java.util.List;

/*
 * Flow object of a diagram: an activity, gateway or event, held by a lane or, when an attached event, by an activity.
 */
public class BPDFlowObjectImpl {

   private BpmnObjectId bpmnId;
   private String trackingId;
   private String name;
   private BPDFlowComponentModel component;
   private List attachedEvents = new ArrayList();
   private List incomingFlows = new ArrayList();
   private List outgoingFlows = new ArrayList();
   BPDLaneImpl lane;
   Object flowObjectParent;

   public BPDFlowObjectImpl(BpmnObjectId bpmnId, String trackingId, String name, BPDFlowComponentModel component) {
      this.bpmnId = bpmnId;
      this.trackingId = trackingId;
      this.name = name;
      this.component = component;
      component.setFlowObject(this);
   }

   /*
    * Attaches the flow object of an event to the boundary of this activity, which becomes its parent.
    */
   public void addAttachedEvent(BPDFlowObjectImpl attached) {
      attached.flowObjectParent = this;
      attachedEvents.add(attached);
   }

   public BpmnObjectId getBpmnId() {
      return bpmnId;
   }

   public String getTrackingId() {
      return trackingId;
   }

   public String getName() {
      return name;
   }

   public BPDFlowComponentModel getComponent() {
      return component;
   }

   public List getAttachedEvents() {
      return attachedEvents;
   }

   public BPDLaneImpl getLane() {
      return lane;
   }

   public Object getFlowObjectParent() {
      return flowObjectParent;
   }

   public List getIncomingFlows() {
      return incomingFlows;
   }

   public List getOutgoingFlows() {
      return outgoingFlows;
   }
}
