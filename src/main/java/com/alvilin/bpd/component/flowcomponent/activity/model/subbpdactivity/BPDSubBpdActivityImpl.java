/*
 * Linked-BPD implementation of an activity. getType returns the fixed code 2, and the held
 * reference names the diagram to run, which is later resolved against a versioning context.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/*
 * Implementation of an activity that runs a linked BPD.
 */
public class BPDSubBpdActivityImpl implements BPDActivityImplementation {

   /**
    * Set once by the constructor and never checked, so it may hold a reference with no target,
    * which Reference.getTargetId reports as broken.
    */
   private Reference<POType.BPD> attachedProcess;

   public BPDSubBpdActivityImpl(Reference<POType.BPD> attachedProcess) {
      this.attachedProcess = attachedProcess;
   }

   public Integer getType() {
      return 2;
   }

   public Reference<POType.BPD> getAttachedProcess() {
      return attachedProcess;
   }
}
