/*
 * Event sub-process implementation whose getType always returns the fixed code 12, which differs
 * from the embedded code 11.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity;

/*
 * Event sub-process implementation.
 */
public class BPDEventEmbeddedBpdActivityImpl implements BPDEventEmbeddedBpdActivity {

   public Integer getType() {
      return 12;
   }
}
