/*
 * Gateway component named "Gateway", holding a split code and a join code that are both set once
 * at construction. The base class gets its flow object when the BPDFlowObjectImpl constructor
 * links itself to this component.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;

/*
 * Gateway component: its split and join type codes (1 AND, 2 OR, 3 XOR).
 */
public class BPDGatewayImpl extends BPDFlowComponentModel implements BPDGateway {

   private int splitType;
   private int joinType;

   public BPDGatewayImpl(int splitType, int joinType) {
      super("Gateway");
      this.splitType = splitType;
      this.joinType = joinType;
   }

   public int getSplitType() {
      return splitType;
   }

   public int getJoinType() {
      return joinType;
   }
}
