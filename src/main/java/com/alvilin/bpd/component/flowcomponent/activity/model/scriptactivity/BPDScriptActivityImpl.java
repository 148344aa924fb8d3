package com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;

/*
 * Implementation of an activity that runs a script.
 */
public class BPDScriptActivityImpl implements BPDActivityImplementation {

   public Integer getType() {
      return 3;
   }
}
