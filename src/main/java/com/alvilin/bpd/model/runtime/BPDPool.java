package com.alvilin.bpd.model.runtime;

import java.util.ArrayList;
import java.util.List;

/*
 * Pool of a diagram, holding its lanes.
 */
public class BPDPool {

   private List lanes = new ArrayList();

   public List getLanes() {
      return lanes;
   }
}
