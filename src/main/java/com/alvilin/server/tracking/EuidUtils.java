package com.alvilin.server.tracking;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/*
 * Generates the ids under which tracking data is recorded.
 */
public class EuidUtils {

   public static String generateActivityPrePostEuid(String guid, String objectId, boolean pre) {
      String name = guid + "/" + objectId + (pre ? "/pre" : "/post");
      return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
   }
}
