/*
 * Activity component that pairs an integer implementation type code with an optional
 * implementation object. The constructor sets both values and names the component "Activity"
 * through the base class, and neither value can change afterwards.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;

/*
 * Activity component, by its implementation type code; tasks and null activities have no implementation.
 */
public class BPDActivityImpl extends BPDFlowComponentModel implements BPDActivity {

   /**
    * This code is kept apart from implementation because implementation may be null while the code
    * still says what kind of activity this is.
    */
   private int implementationType;
   private BPDActivityImplementation implementation;

   public BPDActivityImpl(int implementationType, BPDActivityImplementation implementation) {
      super("Activity");
      this.implementationType = implementationType;
      this.implementation = implementation;
   }

   public int getImplementationType() {
      return implementationType;
   }

   public BPDActivityImplementation getImplementation() {
      return implementation;
   }
}
