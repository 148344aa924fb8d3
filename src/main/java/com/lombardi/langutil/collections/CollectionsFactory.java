package com.lombardi.langutil.collections;

import java.util.HashMap;

/*
 * Factory for collections with inferred type arguments.
 */
public class CollectionsFactory {

   public static <K, V> HashMap<K, V> newHashMap() {
      return new HashMap<K, V>();
   }
}
