package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;

/*
 * Component of a flow object: what kind of activity, gateway or event it is.
 */
public abstract class BPDFlowComponentModel {

   private String componentType;
   private BPDFlowObjectImpl flowObject;

   protected BPDFlowComponentModel(String componentType) {
      this.componentType = componentType;
   }

   public String getComponentType() {
      return componentType;
   }

   public BPDFlowObjectImpl getFlowObject() {
      return flowObject;
   }

   public void setFlowObject(BPDFlowObjectImpl flowObject) {
      this.flowObject = flowObject;
   }
}
