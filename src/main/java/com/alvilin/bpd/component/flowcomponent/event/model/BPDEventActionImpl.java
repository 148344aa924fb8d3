package com.alvilin.bpd.component.flowcomponent.event.model;

/*
 * Action of an event, by its action type code.
 */
public class BPDEventActionImpl {

   private int actionType;

   public BPDEventActionImpl(int actionType) {
      this.actionType = actionType;
   }

   public int getActionType() {
      return actionType;
   }
}
