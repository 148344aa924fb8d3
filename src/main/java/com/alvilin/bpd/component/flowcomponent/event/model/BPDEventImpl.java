/*
 * Event component named "Event" through the base class. It holds a type code that cannot change
 * and a list of actions that callers fill through the list they get back.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;

import java.util.ArrayList;
import java.util.List;

/*
 * Event component: its event type code (1 start, 2 end, 3 intermediate) and its actions.
 */
public class BPDEventImpl extends BPDFlowComponentModel {

   private Integer eventType;
   /**
    * Raw list that starts empty. getEventActions returns this same list, so any change a caller
    * makes changes the event.
    */
   private List eventActions = new ArrayList();

   public BPDEventImpl(Integer eventType) {
      super("Event");
      this.eventType = eventType;
   }

   public Integer getEventType() {
      return eventType;
   }

   public List getEventActions() {
      return eventActions;
   }
}
