/*
 * Embedded sub-process implementation whose getType always returns the fixed code 11.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity;

/*
 * Embedded sub-process implementation.
 */
public class BPDEmbeddedBpdActivityImpl implements BPDEmbeddedBpdActivity {

   public Integer getType() {
      return 11;
   }
}
